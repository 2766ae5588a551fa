/*
 * Draws a circular score badge: a thin stroked circle holding either the score followed by "分" in
 * the chosen color, or a short grey dash when no score is set. showScore stores the score and an
 * optional color, then redraws. onDraw uses a single paint and switches it between fill and stroke
 * styles within each pass.
 */
package com.ixvetor.jstudy.view.ability;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Desc:
 * 能力成绩的圆圈
 */
public class AbilityScoreView extends View {
    private int mTextColor = Color.parseColor("#30B871");
    private int mDefaultColor = Color.parseColor("#757575");
    private Paint mTextPaint;
    private Rect mTextBound;
    /**
     * A null score means no score, so onDraw draws the dash instead of text.
     */
    private Integer mScore;

    public AbilityScoreView(Context context) {
        this(context, null);
    }

    public AbilityScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbilityScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);

        mTextBound = new Rect();
    }

    public void showScore(Integer score, String color) {
        this.mScore = score;

        // The color is parsed only when it is non-empty and starts with "#"; otherwise, or if
        // parsing throws, the previous text color stays, while the score is updated in every case.
        if (TextUtils.isEmpty(color) || !color.startsWith("#")) {
        } else {
            try {
                this.mTextColor = Color.parseColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        invalidate();
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        float centerX = width / 2.0f;
        float strokeWidth = dp2px(0.5f);
        // The previous pass ended with the paint set to STROKE, so it is reset before the text is
        // drawn.
        mTextPaint.setStyle(Paint.Style.FILL);

        if (this.mScore != null) {
            mTextPaint.setColor(mTextColor);
            String text = mScore + "分";

            mTextPaint.setFakeBoldText(true);
            mTextPaint.setTextSize(dp2sp(14));
            mTextPaint.getTextBounds(text, 0, text.length(), mTextBound);

            // Centers the text using its measured bounds: x starts half the text width left of the
            // center, and the baseline sits half the text height below the vertical middle.
            canvas.drawText(text, centerX - mTextBound.width() / 2.0f,
                    height / 2.0f + mTextBound.height() / 2.0f, mTextPaint);
        } else {
            mTextPaint.setColor(mDefaultColor);

            // The dash covers the middle third of the width, at the vertical center raised by half
            // the stroke width.
            canvas.drawLine(
                    width / 3.0f,
                    height / 2.0f - strokeWidth / 2.0f,
                    width * 2 / 3.0f,
                    height / 2.0f - strokeWidth / 2.0f,
                    mTextPaint);
        }

        mTextPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setStrokeWidth(strokeWidth);
        // The circle is centered at (w/2, w/2), and the radius is inset by half the stroke so the
        // outer edge touches the view edge; with width 40 and a 1px stroke, the radius is 19.5.
        canvas.drawCircle(centerX, centerX, centerX - strokeWidth / 2.0f, mTextPaint);
    }

    /**
     * The value is converted as sp units, so the label follows the user's font scale.
     */
    private float dp2sp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                dp, getContext().getResources().getDisplayMetrics());
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getContext().getResources().getDisplayMetrics());
    }
}
