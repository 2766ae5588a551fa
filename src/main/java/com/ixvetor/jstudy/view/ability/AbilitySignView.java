/*
 * Draws a placeholder for adding a signature. It shows a grey label at the bottom, a light plus
 * sign made of two rounded bars, and a dashed rounded border. The plus sign and border sit in the
 * top width-by-width square. The label's bounds are measured once in the constructor, because the
 * text and size never change. onDraw reuses one paint and one rect, resetting the style and path
 * effect on each pass.
 */
package com.ixvetor.jstudy.view.ability;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 描述：签名view
 */
public class AbilitySignView extends View {

    /**
     * The label is measured only in the constructor, so changing it would also require remeasuring
     * mTextBound.
     */
    private String mSign = "添加签名";
    private Paint mPaint;
    private DashPathEffect mEffect;
    private Rect mTextBound;
    private RectF mCenterLine;
    private float mLineWith, mDashWidth;

    public AbilitySignView(Context context) {
        this(context, null);
    }

    public AbilitySignView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbilitySignView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                16, context.getResources().getDisplayMetrics()));
        // The dash pattern is 10px drawn, then 5px skipped.
        mEffect = new DashPathEffect(new float[]{10, 5}, 0);

        mTextBound = new Rect();
        mPaint.getTextBounds(mSign, 0, mSign.length(), mTextBound);

        mCenterLine = new RectF();
        mLineWith = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, context.getResources().getDisplayMetrics());
        mDashWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0.5f, context.getResources().getDisplayMetrics());

        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        mPaint.setStyle(Paint.Style.FILL);
        // Clears the dash effect and stroke style left by the previous pass's border, so the text
        // and bars draw solid.
        mPaint.setPathEffect(null);
        int textColor = Color.parseColor("#757575");
        mPaint.setColor(textColor);
        // The label is centered horizontally, with its baseline 4px above the bottom edge.
        canvas.drawText(mSign, width / 2.0f - mTextBound.width() / 2.0f, height - 4, mPaint);

        mPaint.setColor(Color.parseColor("#EAEDEC"));
        // The horizontal bar spans 1/6 to 5/6 of the width and is mLineWith thick around y =
        // width/2; all vertical positions use the width, so the plus is centered in the top
        // square.
        mCenterLine.set(width / 6.0f, width / 2.0f - mLineWith / 2.0f, width * 5 / 6.0f, width / 2.0f + mLineWith / 2.0f);
        canvas.drawRoundRect(mCenterLine, mLineWith / 2.0f, mLineWith / 2.0f, mPaint);

        mCenterLine.set(width / 2.0f - mLineWith / 2.0f, width / 6.0f, width / 2.0f + mLineWith / 2.0f, width * 5 / 6.0f);
        canvas.drawRoundRect(mCenterLine, mLineWith / 2.0f, mLineWith / 2.0f, mPaint);

        mPaint.setPathEffect(mEffect);
        mPaint.setColor(textColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDashWidth);
        // Insetting by half the stroke keeps the dashed border inside the square; its corners use
        // the same radius as the bars.
        mCenterLine.set(mDashWidth / 2.0f, mDashWidth / 2.0f, width - mDashWidth / 2.0f, width - mDashWidth / 2.0f);
        canvas.drawRoundRect(mCenterLine, mLineWith / 2.0f, mLineWith / 2.0f, mPaint);
    }
}
