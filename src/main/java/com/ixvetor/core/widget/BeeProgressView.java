/*
 * Draws a pale rounded track across the width inside the padding and, over it, a darker rounded
 * bar whose width is progress / max of the track; setProgress redraws.
 */
package com.ixvetor.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded horizontal bar filled from the left with progress / max.
 */
public class BeeProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;
    private int mMax = 100;

    public BeeProgressView(Context context) {
        this(context, null);
    }

    public BeeProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeeProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgress(int progress, int max) {
        // A max of zero or below becomes 1, so the division in onDraw never divides by zero, and
        // progress is clamped into 0..max.
        mMax = max <= 0 ? 1 : max;
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // A corner radius of half the height makes the ends fully round.
        float radius = (bottom - top) / 2;
        mPaint.setColor(Color.parseColor("#FFF1D6"));
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // At zero progress only the track is drawn.
        if (mProgress > 0) {
            mPaint.setColor(Color.parseColor("#FFB51E"));
            // The float product keeps fractions: a 200 px track at 30 of 100 fills 60 px.
            mRect.set(left, top, left + (right - left) * mProgress / mMax, bottom);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
    }
}
