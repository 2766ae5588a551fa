/*
 * Fills a circle centered on the view's left edge at mid-height, with a radius equal to the width,
 * so inside the bounds it shows as a half-disc bulging toward the right edge, the mirror of
 * InvateHalCircleViewR.
 */
package com.ixvetor.jstudy.activity.invatedl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * <p>
 * 说明：左原型
 */
public class InvateHalCircleViewl extends View {
    private Paint mPaint;

    public InvateHalCircleViewl(Context context) {
        this(context, null);
    }

    public InvateHalCircleViewl(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvateHalCircleViewl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#30B871"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // E.g. 20 by 40px gives center (0, 20) and radius 20, reaching the right edge only at y
        // 20; a height above twice the width leaves bands at the top and bottom unfilled.
        canvas.drawCircle(0f, measuredHeight / 2f, measuredWidth, mPaint);
    }
}
