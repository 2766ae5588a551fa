/*
 * Text field that draws a character counter in its bottom-right corner: the current length in
 * green, then a fixed "/1000" in black, at 12sp. The counter sits 10dp from the bottom and right
 * edges, and onDraw paints it over the normal EditText drawing on every frame.
 */
package com.ixvetor.jstudy.learnshare.publish;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.ixvetor.jstudy.R;

/**
 * 发布学习分享输入框
 */
public class LearnShareLimitLengthView extends AppCompatEditText {

    private int mGreenColor = Color.parseColor("#30b871");
    private String mMaxLength = "/1000";
    private Paint mTextPaint;
    private float mMaxTextWidth;
    private float mMarginBottom;

    /**
     * Paint, text size and the width of "/1000" are computed once here because that label never
     * changes. The other constructors route through this one, passing editTextStyle as the default
     * style.
     */
    public LearnShareLimitLengthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mMaxTextWidth = mTextPaint.measureText(mMaxLength);
        mMarginBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
    }

    public LearnShareLimitLengthView(Context context) {
        this(context, null);
    }

    public LearnShareLimitLengthView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Adding the scroll offsets keeps the counter in the visible corner while the text content
        // scrolls.
        int width = getMeasuredWidth() + getScrollX();
        int height = getMeasuredHeight();
        float maxTextBaseLineY = height - mMarginBottom + getScrollY();
        mTextPaint.setColor(Color.BLACK);
        // The same 10dp margin also serves as the right-edge gap.
        canvas.drawText(mMaxLength, width - mMaxTextWidth - mMarginBottom, maxTextBaseLineY, mTextPaint);
        Editable editableText = getText();
        int currentLength = editableText != null ? editableText.length() : 0;
        mTextPaint.setColor(mGreenColor);
        String currentText = String.valueOf(currentLength);
        float currentTextWidth = mTextPaint.measureText(currentText);
        // The count sits directly left of "/1000" and grows leftwards as its digits increase; for
        // example, 25 characters reads "25/1000".
        canvas.drawText(currentText, width - mMaxTextWidth - currentTextWidth - mMarginBottom, maxTextBaseLineY, mTextPaint);
    }
}
