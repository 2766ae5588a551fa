/*
 * Zoomable photo view that draws a repeated, tilted text watermark over the image. A caller sets
 * the text with setWaterMark and then the image's original size with setOriginalInfo, which
 * computes eleven anchor points from tenths of that size. onDraw paints the photo first and then
 * the text at each point. The order matters: positions are only computed when the text is already
 * set and the size actually changes, so text set afterwards shows no marks until a new size
 * arrives.
 */
package com.ixvetor.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.github.chrisbanes.photoview.PhotoView;

public class WaterPhotoView extends PhotoView {

    private int originalWidth;
    private int originalHeight;

    private TextPaint mTextPaint;
    private String mWaterMark;
    private Rect mTextBound;

    private float[] mX;
    private float[] mY;

    public WaterPhotoView(Context context) {
        this(context, null);
    }

    public WaterPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOriginalInfo(int originalWidth, int originalHeight) {
        if (this.originalHeight != originalHeight || this.originalWidth != originalWidth) {
            this.originalWidth = originalWidth;
            this.originalHeight = originalHeight;
            if (!TextUtils.isEmpty(mWaterMark)) {
                // Example: for a 1000x800 image, itemX is 100 and itemY is 80, so the first mark
                // sits at (0, 80) and the second at (100, 240).
                float itemX = originalWidth / 10f;
                float itemY = originalHeight / 10f;
                mX = new float[]{0, itemX, itemX * 5,
                        0, itemX * 4, itemX * 8,
                        itemX, itemX * 5, itemX * 9,
                        itemX * 4, itemX * 8};
                mY = new float[]{itemY, itemY * 3, itemY * 3 / 2,
                        itemY * 6, itemY * 9 / 2, itemY * 3,
                        itemY * 17 / 2, itemY * 7, itemY * 11 / 2,
                        itemY * 10, itemY * 17 / 2};
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWaterMark(canvas);
    }

    private void drawWaterMark(Canvas canvas) {
        if (TextUtils.isEmpty(mWaterMark)) {
            return;
        }
        // The paint and text bounds are built on the first draw and then reused, so the bounds
        // keep the text measured at that time even if setWaterMark changes it later.
        if (mTextPaint == null) {
            mTextPaint = new TextPaint();
            mTextPaint.setColor(Color.parseColor("#E7E6E6"));
            mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
            mTextPaint.setAntiAlias(true);
            mTextBound = new Rect();
            mTextPaint.getTextBounds(mWaterMark, 0, mWaterMark.length(), mTextBound);
        }
        if (mX == null || mY == null) {
            return;
        }
        // count is fixed at 11, matching the length of both position arrays.
        for (int i = 0, count = 11; i < count; i++) {
            canvas.save();
            canvas.translate(mX[i], mY[i]);
            // Rotating after translating tilts each string 30 degrees counter-clockwise about its
            // own anchor, and save/restore keeps one mark's transform from carrying into the next.
            canvas.rotate(-30);
            // Using the bounds height as the baseline puts the top of the glyphs near the anchor
            // instead of above it.
            canvas.drawText(mWaterMark, 0, mTextBound.height(), mTextPaint);
            canvas.restore();
        }
    }

    public void setWaterMark(CharSequence waterMark) {
        // A null argument is ignored and keeps the previous text. Nothing is invalidated here.
        if (waterMark != null) {
            mWaterMark = waterMark.toString();
        }
    }
}
