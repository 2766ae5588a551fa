/*
 * Draws a diamond whose corners are the midpoints of the view's edges, either filled green or
 * outlined 1 px with a top-to-bottom yellow-to-red gradient. The mode starts as outline and is
 * switched by setSquarMode, which triggers a redraw.
 */
package com.ixvetor.jstudy.view.course;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Desc: 菱形, 可切换为填充或渐变描边
 */
public class SquarView extends View {

    private Paint mPaint;
    private Path mPath;
    private Shader mShader;
    private boolean mIsFull;

    public SquarView(Context context) {
        this(context, null);
    }

    public SquarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPath = new Path();
    }

    // true: 完全模式( 填充绿色)
    public void setSquarMode(boolean isFull) {
        mIsFull = isFull;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient spans exactly the view height, so it is rebuilt on every size change.
        mShader = new LinearGradient(0, 0, 0, h, Color.parseColor("#FAD126"), Color.parseColor("#FF544F"), Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // The path is rebuilt every draw, so it follows the current measured size.
        mPath.reset();
        mPath.moveTo(w / 2f, 0);
        mPath.lineTo(0, h / 2f);
        mPath.lineTo(w / 2f, h);
        mPath.lineTo(w, h / 2f);
        mPath.close();
        if (mIsFull) {
            // A shader would override the paint color, so it is cleared for the fill mode.
            mPaint.setShader(null);
            mPaint.setColor(Color.parseColor("#98E05F"));
            mPaint.setStyle(Paint.Style.FILL);
        } else {
            mPaint.setShader(mShader);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(1);
        }
        canvas.drawPath(mPath, mPaint);
    }
}
