/*
 * Fills a circle centered on the view's right edge at mid-height, with a radius equal to the
 * view's width, so inside the bounds only its left half shows: a half-disc bulging toward the left
 * edge.
 */
package com.ixvetor.jstudy.activity.invatedl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class InvateHalCircleViewR extends View {
    private Paint mPaint;

    public InvateHalCircleViewR(Context context) {
        this(context, null);
    }

    public InvateHalCircleViewR(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvateHalCircleViewR(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#30B871"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // E.g. 20 by 40px gives center (20, 20) and radius 20, touching the left edge at y 20; a
        // height above twice the width leaves bands at the top and bottom unfilled.
        canvas.drawCircle(measuredWidth, measuredHeight / 2f, measuredWidth, mPaint);
    }
}
