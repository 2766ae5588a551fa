/*
 * Draws a rounded background and clips its children to the same rounded outline. onDraw paints the
 * background with mPaint, and dispatchDraw then clips the canvas to a rounded path before drawing
 * the children. Both rebuild the view-sized rectangle in the shared mRect on every frame, so size
 * changes need no extra handling.
 */
package com.ixvetor.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixvetor.core.R;

/**
 * A FrameLayout on a background colour with rounded corners ({@code rcv_radius}); its children
 * are clipped to the same corners.
 */
public class RoundCornerView extends FrameLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;

    public RoundCornerView(Context context) {
        this(context, null);
    }

    public RoundCornerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerView, defStyleAttr, 0);
        // Without rcv_radius the corners are 8 dp, converted here to pixels: at density 3 that is
        // 24 px.
        mRadius = a.getDimension(R.styleable.RoundCornerView_rcv_radius, 8 * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(a.getColor(R.styleable.RoundCornerView_rcv_bg_color, Color.WHITE));
        a.recycle();
        // A ViewGroup skips onDraw by default, so without this the background would never be
        // painted.
        setWillNotDraw(false);
    }

    public void setBgColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // The save and restore pair limits the clip to the children, so anything drawn after
        // dispatchDraw, such as a foreground, is not clipped.
        canvas.save();
        canvas.clipPath(mPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
