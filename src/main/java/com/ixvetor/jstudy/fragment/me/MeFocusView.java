/*
 * Draws a two-line, horizontally centred label: a large bold count on top and a smaller plain
 * caption under it. One shared Paint is reset to each line's size and weight before that line is
 * drawn. The constructor adds up the line heights of both font setups into a fixed height that
 * onMeasure reports, so the height never depends on the texts or the parent's height spec. The
 * setters therefore only store text and invalidate.
 */
package com.ixvetor.jstudy.fragment.me;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixvetor.core.util.NumberUtil;

public class MeFocusView extends View {

    private String mTypeString = "关注";
    private String mCount = "0";

    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint.FontMetrics mMetrics;

    /**
     * Sum of bottom minus top for the 19sp bold metrics and for the 11sp plain metrics, fixed once
     * in the constructor.
     */
    private float mHeight;


    public MeFocusView(Context context) {
        this(context, null);
    }

    public MeFocusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeFocusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setColor(Color.BLACK);
        mMetrics = new Paint.FontMetrics();

        mTextPaint.setTextSize(sp2px(19));
        mTextPaint.setFakeBoldText(true);
        mTextPaint.getFontMetrics(mMetrics);
        mHeight += mMetrics.bottom - mMetrics.top;

        mTextPaint.setTextSize(sp2px(11));
        mTextPaint.setFakeBoldText(false);
        mTextPaint.getFontMetrics(mMetrics);
        mHeight += mMetrics.bottom - mMetrics.top;
    }

    public void setTypeString(String typeString) {
        this.mTypeString = typeString;
        invalidate();
    }

    public void setTypeCount(long count) {
        mCount = NumberUtil.formatNumber(count);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Width takes the spec's size whatever its mode, while the spec's height is ignored in
        // favour of the precomputed mHeight.
        int heightSize = (int) mHeight;
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();

        float textWidth;
        if (mCount != null) {
            mTextPaint.setTextSize(sp2px(19));
            mTextPaint.setFakeBoldText(true);
            mTextPaint.getFontMetrics(mMetrics);
            textWidth = mTextPaint.measureText(mCount);
            // A baseline of bottom - top - descent keeps the count inside the first line's height:
            // with top -20, bottom 5 and descent 4 the baseline is 21, so the tallest glyphs reach
            // y = 1.
            canvas.drawText(mCount, width / 2f - textWidth / 2f, mMetrics.bottom - mMetrics.top - mMetrics.descent, mTextPaint);
        }

        if (mTypeString != null) {
            mTextPaint.setTextSize(sp2px(11));
            mTextPaint.setFakeBoldText(false);
            mTextPaint.getFontMetrics(mMetrics);
            textWidth = mTextPaint.measureText(mTypeString);
            // A baseline of mHeight - descent puts the caption's descent line on the view's bottom
            // edge, directly under the count's line.
            canvas.drawText(mTypeString, width / 2f - textWidth / 2f, mHeight - mMetrics.descent, mTextPaint);
        }
    }

    private float sp2px(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
