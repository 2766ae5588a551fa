/*
 * Custom view that draws one calendar day cell. setCurrentDay stores the day text and a state
 * flag, then invalidates the view, and onDraw paints the centred day, plus a green rounded
 * background with small start or end labels for flags 1 to 3. A single Paint fills the background
 * and draws all text, so colour and size are set again before each draw. Nothing is drawn until
 * day text is set.
 */
package com.ixvetor.jstudy.learnshare.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class LSCalendarDayView extends View {

    private Paint mTextPaint;
    private String mDayString;

    public LSCalendarDayView(Context context) {
        this(context, null);
    }

    public LSCalendarDayView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public LSCalendarDayView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * These initialisers run after the super constructor, so getResources is available. The text
     * sizes use the sp unit and scale with the user's font setting.
     */
    private float mSubTextSize = dp2sp(8);
    private float mNormalTextSize = dp2sp(16);
    private RectF mRectF = new RectF();
    private int mFlag;
    private float mRoundCorner = dp2px(5);

    /**
     * A showState of 1 marks a start day, 2 an end day and 3 both; any other value draws only the
     * day in black.
     */
    public void setCurrentDay(String day, int showState) {
        mDayString = day;
        mFlag = showState;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDayString == null) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The rect covers the whole measured view, so the background fills the cell and all text
        // is centred on its width.
        mRectF.set(0, 0, width, height);
        if (mFlag == 1) {
            drawBackGroundAndSubText(canvas, "开始");
        } else if (mFlag == 2) {
            drawBackGroundAndSubText(canvas, "结束");
        } else if (mFlag == 3) {
            drawBackGroundAndSubText(canvas, "开始");
            String endText = "结束";
            // Still uses the small white size set by drawBackGroundAndSubText, and its baseline
            // 3dp above the bottom puts the end label at the bottom while the start label sits at
            // the top.
            measureText(endText);
            canvas.drawText(endText,
                    (mRectF.width() / 2) - (mTextBound.width() / 2),
                    height - dp2px(3),
                    mTextPaint);
        } else {
            mTextPaint.setColor(Color.BLACK);
        }
        //绘制日期
        mTextPaint.setTextSize(mNormalTextSize);
        // Centres the day: x is half the width minus half the text width, and the baseline is half
        // the height plus half the text height. For example, a 48px cell with 20px-high text gives
        // a baseline of 34. For flags 1 to 3 the paint stays white.
        measureText(mDayString);
        canvas.drawText(mDayString,
                (mRectF.width() / 2) - (mTextBound.width() / 2),
                (mRectF.height() / 2) + mTextBound.height() / 2,
                mTextPaint);
    }

    /**
     * Fills the rounded rect first, then switches to white and the small size; the label baseline
     * at the text height plus 2dp keeps the label near the top edge.
     */
    private void drawBackGroundAndSubText(Canvas canvas, String text) {
        mTextPaint.setColor(getGreenColor());
        canvas.drawRoundRect(mRectF, mRoundCorner, mRoundCorner, mTextPaint);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(mSubTextSize);
        measureText(text);
        canvas.drawText(text,
                (mRectF.width() / 2) - (mTextBound.width() / 2),
                mTextBound.height() + dp2px(2),
                mTextPaint);
    }

    /**
     * Reused on every draw; measureText with null leaves the previous bounds in place.
     */
    private Rect mTextBound = new Rect();

    private void measureText(String textString) {
        if (textString != null) {
            mTextPaint.getTextBounds(textString, 0, textString.length(), mTextBound);
        }
    }

    private int getGreenColor() {
        return Color.parseColor("#30b871");
    }

    private float dp2px(final float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    /**
     * Converts with the sp unit, so the result follows the font-scale setting.
     */
    private float dp2sp(final float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dpValue, getResources().getDisplayMetrics());
    }
}
