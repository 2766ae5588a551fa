/*
 * Draws a progress ring: a full circle in the ring colour, with an arc of the progress colour on
 * top. The arc starts at the top and sweeps mProgress / mMax of a full turn. Both setProgress
 * overloads end in the int one, which clamps and stores the values and requests a redraw; onDraw
 * reads them.
 */
package com.ixvetor.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixvetor.core.R;

/**
 * A ring that fills clockwise from the top with progress / max.
 */
public class RoundProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mRingColor;
    private final int mProgressColor;
    private final float mRingWidth;
    private int mProgress;
    private int mMax = 100;

    public RoundProgressView(Context context) {
        this(context, null);
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressView, defStyleAttr, 0);
        mRingColor = a.getColor(R.styleable.RoundProgressView_rpv_ring_color, Color.parseColor("#E5E5E5"));
        mProgressColor = a.getColor(R.styleable.RoundProgressView_rpv_progress_color, Color.parseColor("#30B871"));
        mRingWidth = a.getDimension(R.styleable.RoundProgressView_rpv_ring_width, 3 * context.getResources().getDisplayMetrics().density);
        a.recycle();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(int progress, int max) {
        // A zero or negative max becomes 1, so onDraw never divides by zero. Progress is then
        // clamped to 0..max.
        mMax = max <= 0 ? 1 : max;
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    /** For byte counts (downloads): the ring shows the same fraction. */
    public void setProgress(long progress, long max) {
        if (max <= 0) {
            setProgress(0, 1);
        } else {
            // Long byte counts are scaled to thousandths so they fit in an int: 512 of 2048 gives
            // 250 of 1000, a quarter turn.
            setProgress((int) (Math.max(0, Math.min(progress, max)) * 1000 / max), 1000);
        }
    }

    public int getProgress() {
        return mProgress;
    }

    public int getMax() {
        return mMax;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mRingWidth / 2;
        // Insetting the oval by half the stroke width keeps the whole stroke inside the padded
        // area.
        mRect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setColor(mRingColor);
        canvas.drawOval(mRect, mPaint);
        mPaint.setColor(mProgressColor);
        // -90 degrees is the top, and the sweep runs clockwise. For 25 of 100 the sweep is 90
        // degrees.
        canvas.drawArc(mRect, -90, 360f * mProgress / mMax, false, mPaint);
    }
}
