/*
 * A color swatch for choosing a pen color. It draws a filled circle in its own color and, when
 * selected, a ring in the selection color around it. Colors and ring width come from XML
 * attributes. setThisColor toggles the selection and redraws, and the getters let a caller read
 * back the swatch's color and state.
 */
package com.ixvetor.jstudy.view.ability;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixvetor.jstudy.R;

/**
 * 描述：颜色选择view
 */
public class AbilitySignSelectView extends View {

    private int mCircleColor, mSelectColor;
    private float mCircleWidth, mSpaceWidth;
    private Paint mPaint;
    private boolean mIsSelected;

    public AbilitySignSelectView(Context context) {
        this(context, null);
    }

    public AbilitySignSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbilitySignSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults when the attribute is absent: a black circle, a green ring, and a ring width of
        // 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AbilitySignSelectView);
        mCircleColor = ta.getColor(R.styleable.AbilitySignSelectView_assv_circle_color, Color.BLACK);
        mSelectColor = ta.getColor(R.styleable.AbilitySignSelectView_assv_select_color, Color.parseColor("#30B871"));
        mCircleWidth = ta.getDimension(R.styleable.AbilitySignSelectView_assv_border_width, 0);
        ta.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // A fixed 4dp gap separates the filled circle from the ring.
        mSpaceWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
    }

    /**
     * 是否选中当前颜色
     */
    public void setThisColor(boolean isSelect) {
        this.mIsSelected = isSelect;
        invalidate();
    }

    /**
     * 是否此颜色被选中
     */
    public boolean isSelectThisColor() {
        return this.mIsSelected;
    }

    /**
     * 返回当前颜色基数
     */
    public int getCurrentColor() {
        return this.mCircleColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Nothing is drawn unless the view was measured as a square.
        if (width != height) return;

        float centerX = width / 2.0f;
        // The radius is half the width minus the gap minus the ring width; with width 40, gap 4
        // and ring 2, the fill ends at 14 and the ring covers 18 to 20, leaving a 4px gap.
        float cirR = centerX - mSpaceWidth - mCircleWidth;
        mPaint.setColor(mCircleColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerX, cirR, mPaint);

        if (mIsSelected) {
            mPaint.setColor(mSelectColor);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mCircleWidth);
            // The stroke is centered half a ring width inside the edge, so the ring's outer edge
            // meets the view bounds.
            canvas.drawCircle(centerX, centerX, centerX - mCircleWidth / 2.0f, mPaint);
        }
    }
}
