/*
 * Draws a capsule-shaped label: a rounded rectangle filled with mGreenColor when the view is
 * selected and mGrayColor otherwise, with the text centered on it. setLabelName stores the text
 * and the selection. onMeasure fixes the height from the big font's metrics and takes the width
 * from the parent's spec. onDraw shrinks the text to fit, first by font size and then by cutting
 * characters.
 */
package com.ixvetor.jstudy.activity.gradation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

public class GradationLabelView extends View {
    private String mText;
    private Paint mPaint;
    private int mGreenColor;
    private int mGrayColor;
    private int mHeight;
    private RectF mBgRect;
    private Paint.FontMetrics mFontMetrics;
    private float mBigTextSize;
    private float mLittleTextSize;
    private float mPaddingHor;

    public GradationLabelView(Context context) {
        this(context, null);
    }

    public GradationLabelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradationLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGrayColor = Color.parseColor("#F2F2F2");
        mGreenColor = Color.parseColor("#31B871");
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBigTextSize = sp2px(15);
        mLittleTextSize = sp2px(13);
        mPaint.setTextSize(mBigTextSize);

        mFontMetrics = new Paint.FontMetrics();
        mPaint.getFontMetrics(mFontMetrics);
        // Height is the full font box at the big size plus 19dp of vertical room; it is fixed
        // here, so later text size changes do not alter it.
        mHeight = (int) (mFontMetrics.bottom - mFontMetrics.top + dp2px(19));

        mBgRect = new RectF();
        mPaddingHor = dp2px(13);
    }

    /**
     * Redraws with the new name: setSelected alone redraws only when the selected state changes.
     */
    public void setLabelName(String labelName, boolean isSelected) {
        this.mText = labelName;
        setSelected(isSelected);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size part of the spec is used, whatever its mode, so under wrap_content the
        // label takes all the width offered.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The background rect is sized here, so onDraw relies on a measure pass having run first.
        mBgRect.set(0, 0, width, mHeight);
        setMeasuredDimension(width, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        // Text must fit inside the width minus mPaddingHor on each side; e.g. a 200px view with
        // 26px padding leaves 148px.
        float realTextWidth = width - mPaddingHor * 2;
        boolean selected = isSelected();
        mPaint.setColor(selected ? mGreenColor : mGrayColor);
        // A corner radius of half the height turns both ends of the rectangle into semicircles.
        canvas.drawRoundRect(mBgRect, mHeight / 2f, mHeight / 2f, mPaint);
        if (mText != null) {
            mPaint.setColor(selected ? Color.WHITE : Color.BLACK);
            mPaint.setFakeBoldText(selected);
            // Reset to the big size on every draw because an earlier draw may have left the shared
            // paint at the small size.
            mPaint.setTextSize(mBigTextSize);
            float textWidth = mPaint.measureText(mText);
            if (textWidth <= realTextWidth) {
                drawText(canvas, width, textWidth);
            } else {
                // Second try at the smaller size; if the text still overflows, it is cut to its
                // first six characters and drawn at the small size.
                mPaint.setTextSize(mLittleTextSize);
                textWidth = mPaint.measureText(mText);
                if (textWidth <= realTextWidth) {
                    drawText(canvas, width, textWidth);
                } else {
                    if (mText.length() > 6) {
                        mText = mText.substring(0, 6);
                    }
                    drawText(canvas, width, mPaint.measureText(mText));
                }
            }
        }
    }

    private void drawText(Canvas canvas, int width, float textWidth) {
        // Metrics are read again because the text size may have changed since the constructor
        // filled them at the big size.
        mPaint.getFontMetrics(mFontMetrics);
        // The x value centers the measured text; e.g. with mHeight 73, top -28, bottom 7 and
        // descent 6, the baseline lands at (73 + 35) / 2 - 6 = 48.
        canvas.drawText(mText, width / 2f - textWidth / 2, (mHeight + mFontMetrics.bottom - mFontMetrics.top) / 2f - mFontMetrics.descent, mPaint);
    }

    /**
     * 转换sp->px.
     */
    private float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
