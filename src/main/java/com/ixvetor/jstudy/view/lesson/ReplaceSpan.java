/*
 * Draws a fixed-size rounded box with a light gray fill in place of the text range it covers, with
 * a bold label inside and a thin border when selected. The width comes from the bounds of one
 * sample character plus padding on both sides, so it does not change with mText. getSize stores
 * that width in textWidth, and draw reads it back, so draw relies on the span having been measured
 * first.
 */
package com.ixvetor.jstudy.view.lesson;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvetor.core.util.DisplayUtil;

public class ReplaceSpan extends ReplacementSpan {

    public String mText;
    private final Paint mTextPaint;
    private Rect mTextBound;
    private RectF mBlankRectF;
    private float mRadius;
    private Paint mFillBgPaint;
    private Paint mStrikBgPaint;
    private float mPaddingLeft;
    private int textWidth = 0;
    private boolean mIsSelected;
    private float mHalfStrike;

    public int id = 0;

    public ReplaceSpan(Context context, Paint paint) {
        // The Paint passed in is kept by reference, so setting bold here and the color in
        // setDrawTextColor change the caller's Paint object.
        mTextPaint = paint;
        mTextPaint.setFakeBoldText(true);   //设置粗体字
        mPaddingLeft = DisplayUtil.dp2px(context, 7);

        mTextBound = new Rect();
        mBlankRectF = new RectF();
        // Bounds of a single character set the box size for every span, whatever text it later
        // shows.
        mTextPaint.getTextBounds("测", 0, 1, mTextBound);

        //圆角半径
        mRadius = DisplayUtil.dp2px(context, 5);
        mFillBgPaint = new Paint();
        mFillBgPaint.setAntiAlias(true);//设置抗锯齿
        mFillBgPaint.setColor(Color.parseColor("#F2F2F2"));

        //边框描边画笔
        mStrikBgPaint = new Paint();
        mStrikBgPaint.setAntiAlias(true);
        mStrikBgPaint.setColor(Color.parseColor("#30b871"));
        mStrikBgPaint.setStyle(Paint.Style.STROKE);
        float strokeWidth = DisplayUtil.dp2px(context, 0.5f);
        mStrikBgPaint.setStrokeWidth(strokeWidth);
        // Half the stroke width is kept so the border can be inset by that amount and its whole
        // line falls inside the fill.
        mHalfStrike = strokeWidth / 2;
    }

    public void setString(@Nullable CharSequence text) {
        mText = text != null ? text.toString() : null;
    }

    public void setString(@Nullable String text) {
        mText = text;
    }

    public void setSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    public String getBlankString() {
        return mText;
    }

    /**
     * Recolors the label and the border together; the gray fill keeps its color.
     */
    public void setDrawTextColor(int color) {
        mTextPaint.setColor(color);
        mStrikBgPaint.setColor(color);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence charSequence, int i, int i1, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        // The cast applies to the padding before doubling. For example, a 40px character with
        // 21.5px padding gives 40 + 21 * 2 = 82.
        textWidth = mTextBound.width() + (int) mPaddingLeft * 2;
        return textWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int baseline, int bottom, @NonNull Paint paint) {

        // The fill reaches half a radius above the line top and a quarter radius below the bottom,
        // so the box stands slightly taller than the text line.
        mBlankRectF.set(x, top - mRadius / 2, textWidth + x, bottom + mRadius / 4);
        canvas.drawRoundRect(mBlankRectF, mRadius, mRadius, mFillBgPaint);

        if (mIsSelected) {
            // The border rectangle is inset by half the stroke width on each side and shifted a
            // quarter radius vertically, keeping the stroke inside the filled box.
            mBlankRectF.set(x + mHalfStrike, top + mHalfStrike - mRadius / 4, textWidth + x - mHalfStrike, bottom - mHalfStrike + mRadius / 4);
            canvas.drawRoundRect(mBlankRectF, mRadius, mRadius, mStrikBgPaint);
        }

        if (null != mText) {
            // The label starts one padding in from the box's left edge and sits on the line's
            // baseline.
            canvas.drawText(mText, 0, mText.length(), x + mPaddingLeft, baseline, mTextPaint);
        }
    }

}
