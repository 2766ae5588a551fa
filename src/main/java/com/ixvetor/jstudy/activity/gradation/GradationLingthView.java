/*
 * Fills a gradient trapezoid whose top edge spans the full width 30dp below the top and whose
 * bottom edge is a 100dp segment centered on the bottom of the view. onSizeChanged builds the
 * vertical gradient shader for the current height, and onDraw rebuilds the path from the measured
 * size on every draw.
 */
package com.ixvetor.jstudy.activity.gradation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

public class GradationLingthView extends View {
    private Paint mPaint;
    private Path mPath;

    public GradationLingthView(Context context) {
        this(context, null);
    }

    public GradationLingthView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradationLingthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs from color 0 at the top to the parsed color at y = h, clamped beyond;
        // it depends on the height, so it is rebuilt whenever the size changes.
        mPaint.setShader(new LinearGradient(0f, 0f, 0f, h, 0, Color.parseColor("#0D30B871"), Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The same Path object is reused, so the previous draw's shape must be cleared first.
        mPath.reset();
        mPath.moveTo(0, dp2px(30));
        mPath.lineTo(width / 2f - dp2px(50), height);
        mPath.lineTo(width / 2f + dp2px(50), height);
        mPath.lineTo(width, dp2px(30));
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
