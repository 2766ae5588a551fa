/*
 * Replaces its text with a bitmap and takes exactly the bitmap's width. With no bitmap it takes no
 * width and draws nothing.
 */
package com.ixvetor.jstudy.postbar.postlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 用一张图片替换所覆盖的文字, 图片在行高内垂直居中绘制.
 */
public class PostBarHotAnswerSpan2 extends ReplacementSpan {

    private Bitmap mBitmap;

    public PostBarHotAnswerSpan2(Context context, int resId) {
        // A resource id of 0 leaves mBitmap null, which getSize and draw both treat as an empty
        // span.
        if (resId != 0) {
            mBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        }
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {

        // fm is left untouched, so the bitmap never changes the line height. A bitmap taller than
        // the line extends past top and bottom.
        return mBitmap != null ? mBitmap.getWidth() : 0;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int height = bottom - top;
        if (mBitmap != null) {
            // For example, bottom - top = 40 and a 24px-tall bitmap give y = top + 20 - 12 = top + 8.
            canvas.drawBitmap(mBitmap, x, top + height/2f - mBitmap.getHeight()/2f, null);
        }
    }
}
