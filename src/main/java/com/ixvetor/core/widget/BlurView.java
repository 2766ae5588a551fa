/*
 * Draws a filled rounded rectangle with a drop shadow, sized from styled attributes that are read
 * once in the constructor; only the fill colour can change later. The shadow comes from a paint
 * shadow layer, which is why the view draws in software.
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
 * A rounded card with a soft shadow around it: the card is inset by the shadow radius
 * ({@code bv_shad_radius}) on each side so the shadow fits into the view.
 */
public class BlurView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mShadRadius;
    private final float mRectRadius;
    private final int mShadColor;

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BlurView, defStyleAttr, 0);
        // The defaults are 5 dp of shadow, 8 dp corners, a translucent black shadow and a white
        // fill.
        mShadRadius = a.getDimension(R.styleable.BlurView_bv_shad_radius, 5 * density);
        mRectRadius = a.getDimension(R.styleable.BlurView_bv_rect_radius, 8 * density);
        mShadColor = a.getColor(R.styleable.BlurView_bv_shad_color, Color.parseColor("#33000000"));
        mPaint.setColor(a.getColor(R.styleable.BlurView_bv_solid_color, Color.WHITE));
        a.recycle();
        // Shadow layers on shapes need software drawing.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public float getShadRadius() {
        return mShadRadius;
    }

    public float getRectRadius() {
        return mRectRadius;
    }

    public void setSolidColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shadow blurs by the shadow radius and falls a third of that radius downwards, so a 6
        // px radius gives a 2 px drop.
        mPaint.setShadowLayer(mShadRadius, 0, mShadRadius / 3, mShadColor);
        // For example, a 100 x 60 px view with a 5 px shadow radius draws the card from (5, 5) to
        // (95, 55).
        mRect.set(mShadRadius, mShadRadius, getWidth() - mShadRadius, getHeight() - mShadRadius);
        canvas.drawRoundRect(mRect, mRectRadius, mRectRadius, mPaint);
    }
}
