/*
 * Custom view that draws one line made of a bold count, a label, a dot, a second bold count and a
 * label, fed by setTrData. onMeasure sizes the height to one line of 12sp text unless the parent
 * fixes it. onDraw moves an x cursor by each measured width, and setTextBold switches the one
 * shared paint between black bold counts and grey normal labels.
 */
package com.ixvetor.jstudy.activity.dynamic.personinfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixvetor.core.util.NumberUtil;

public class PersonAskTrView extends View {

    private static final String mTrString="人浏览";
    private static final String mAnswerString="个回答";
    /**
     * Starts as "0" so the view shows a value before setTrData is first called.
     */
    private String mTr="0";
    private String mAnswerCount="0";
    private int mDefTextColor= Color.parseColor("#757575");
    private Paint mPaint;
    private float mSpaceWidth;
    private float mDotWidth;

    public PersonAskTrView(Context context) {
        this(context,null);
    }

    public PersonAskTrView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PersonAskTrView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint=new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,12,context.getResources().getDisplayMetrics()));
        mSpaceWidth=dp2px(10);
        mDotWidth=dp2px(4);
    }


    /**
     * Stores both counts as formatted strings and invalidates; no relayout is needed since the
     * height does not depend on the text.
     */
    public void setTrData(long tr,long answer){
        mTr= NumberUtil.formatNumber(tr);
        mAnswerCount=NumberUtil.formatNumber(answer);
        invalidate();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode=MeasureSpec.getMode(heightMeasureSpec);
        // Width always comes from the spec size, whatever the measure mode.
        int widthSize=MeasureSpec.getSize(widthMeasureSpec);
        float height=0;
        if(heightMode==MeasureSpec.EXACTLY){
            height=MeasureSpec.getSize(heightMeasureSpec);
        }else{
            Paint.FontMetrics fontMetrics=mPaint.getFontMetrics();
            // Without an EXACTLY height, one font line from top to bottom is used, truncated to
            // int.
            height=fontMetrics.bottom-fontMetrics.top;
        }
        setMeasuredDimension(widthSize,(int)height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int measuredHeight = getMeasuredHeight();
        float centerHeight = measuredHeight / 2.0f;
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Places the text box midway down the view: height 25, top -20, bottom 5, descent 4 gives
        // baseline 12.5 + 12.5 - 4 = 21.
        float baseLine = centerHeight + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.descent;
        setTextBold(true);
        float currentWidth = 0;
        canvas.drawText(mTr,currentWidth,baseLine,mPaint);
        // No gap is added after a count, so each count touches the label that follows it.
        currentWidth += mPaint.measureText(mTr);
        setTextBold(false);
        canvas.drawText(mTrString,currentWidth,baseLine,mPaint);
        currentWidth += mPaint.measureText(mTrString) + mSpaceWidth;
        float radius = mDotWidth / 2.0f;
        // The dot is drawn with the grey label colour left on the paint by the previous
        // setTextBold(false).
        canvas.drawCircle(currentWidth + radius,centerHeight,radius,mPaint);
        currentWidth += mDotWidth + mSpaceWidth;
        setTextBold(true);
        canvas.drawText(mAnswerCount,currentWidth,baseLine,mPaint);
        currentWidth += mPaint.measureText(mAnswerCount);
        setTextBold(false);
        canvas.drawText(mAnswerString,currentWidth,baseLine,mPaint);
    }

    private float dp2px(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }


    /**
     * Changes the weight and the colour together on the shared paint.
     */
    private void setTextBold(boolean isBold){
        mPaint.setFakeBoldText(isBold);
        mPaint.setColor(isBold ? Color.BLACK : mDefTextColor);
    }
}
