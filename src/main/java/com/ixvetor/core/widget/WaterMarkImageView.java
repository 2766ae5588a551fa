/*
 * Draws the image normally, then covers it with the watermark text tiled on a grid rotated 30
 * degrees counterclockwise about the centre. setWaterMark stores the text and redraws. Null or
 * empty text draws the image alone.
 */
package com.ixvetor.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView with a faint watermark text repeated across it at an angle.
 */
public class WaterMarkImageView extends AppCompatImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence mWaterMark;

    public WaterMarkImageView(Context context) {
        this(context, null);
    }

    public WaterMarkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterMarkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#33999999"));
        // The text size is 14 sp, scaled by the user's font size setting through scaledDensity.
        mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setWaterMark(CharSequence waterMark) {
        mWaterMark = waterMark;
        invalidate();
    }

    public CharSequence getWaterMark() {
        return mWaterMark;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(mWaterMark)) return;
        String text = mWaterMark.toString();
        float textWidth = mPaint.measureText(text);
        // Each grid cell is one text width plus three text sizes wide, and five text sizes tall. A
        // 200 px text at 42 px size steps 326 px across and 210 px down.
        float stepX = textWidth + mPaint.getTextSize() * 3;
        float stepY = mPaint.getTextSize() * 5;
        int w = getWidth();
        int h = getHeight();
        canvas.save();
        // A negative angle rotates counterclockwise on screen.
        canvas.rotate(-30, w / 2f, h / 2f);
        // The rotated grid must still cover the corners, so it reaches one diagonal beyond.
        int diag = (int) Math.hypot(w, h);
        for (float y = -diag / 2f; y < h + diag / 2f; y += stepY) {
            for (float x = -diag / 2f; x < w + diag / 2f; x += stepX) {
                canvas.drawText(text, x, y, mPaint);
            }
        }
        canvas.restore();
    }
}
