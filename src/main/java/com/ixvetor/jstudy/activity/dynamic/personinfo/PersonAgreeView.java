/*
 * Custom view that draws one line reading label, count, grey dot, label, count, with the two
 * counts supplied by setTrData. onMeasure gives it a height of one line of 12sp text unless the
 * parent fixes it. onDraw lays items out left to right, moving an x cursor by each measured width,
 * and setTextBold switches the shared paint between grey normal labels and black bold counts.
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

public class PersonAgreeView extends View {

    private static final String mTrString="已赞同";
    private static final String mAnswerString="已反对";
    /**
     * Counts start as "0" so the view draws sensibly before setTrData is called.
     */
    private String mTr="0";
    private String mAnswerCount="0";
    private int mDefTextColor= Color.parseColor("#757575");
    private int mDotColor=Color.parseColor("#D8D8D8");
    private Paint mPaint;
    private float mSpaceWidth;
    private float mDotWidth;
    private float mTextSpaceWidth;

    public PersonAgreeView(Context context) {
        this(context,null);
    }

    public PersonAgreeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PersonAgreeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint=new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,12,context.getResources().getDisplayMetrics()));
        mSpaceWidth=dp2px(10);
        mDotWidth=dp2px(4);
        mTextSpaceWidth=dp2px(3);
    }


    /**
     * Only invalidates, not requestLayout, because the measured height depends on the font alone
     * and not on the text.
     */
    public void setTrData(long tr,long answer){
        mTr= NumberUtil.formatNumber(tr);
        mAnswerCount=NumberUtil.formatNumber(answer);
        invalidate();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode=MeasureSpec.getMode(heightMeasureSpec);
        // Width is taken straight from the spec size whatever its mode, so the view fills whatever
        // width it is offered.
        int widthSize=MeasureSpec.getSize(widthMeasureSpec);
        float height=0;
        if(heightMode==MeasureSpec.EXACTLY){
            height=MeasureSpec.getSize(heightMeasureSpec);
        }else{
            // When not EXACTLY, height is one font line from top to bottom, truncated by the int
            // cast.
            Paint.FontMetrics fontMetrics=mPaint.getFontMetrics();
            height=fontMetrics.bottom-fontMetrics.top;
        }
        setMeasuredDimension(widthSize,(int)height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int measuredHeight = getMeasuredHeight();
        float centerHeight = measuredHeight / 2.0f;
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Centres the text box vertically: with height 25, top -20, bottom 5 and descent 4,
        // baseline = 12.5 + 12.5 - 4 = 21.
        float baseLine = centerHeight + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.descent;
        // Each drawText is preceded by setTextBold so colour and weight are reset; the dot's
        // colour would otherwise carry over to the next label.
        setTextBold(false);
        float currentWidth = 0;
        canvas.drawText(mTrString,currentWidth,baseLine,mPaint);
        currentWidth += mPaint.measureText(mTrString) + mTextSpaceWidth;
        setTextBold(true);
        canvas.drawText(mTr,currentWidth,baseLine,mPaint);
        currentWidth += mPaint.measureText(mTr) + mSpaceWidth;
        float radius = mDotWidth / 2.0f;
        // Dot colour is set directly on the shared paint and lasts until the following setTextBold
        // call replaces it.
        mPaint.setColor(mDotColor);
        canvas.drawCircle(currentWidth + radius,centerHeight,radius,mPaint);
        currentWidth += mDotWidth + mSpaceWidth;
        setTextBold(false);
        canvas.drawText(mAnswerString,currentWidth,baseLine,mPaint);
        currentWidth += mPaint.measureText(mAnswerString) + mTextSpaceWidth;
        setTextBold(true);
        canvas.drawText(mAnswerCount,currentWidth,baseLine,mPaint);
    }

    private float dp2px(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }


    /**
     * Sets both fake bold and colour together, so callers switch style with one call.
     */
    private void setTextBold(boolean isBold){
        mPaint.setFakeBoldText(isBold);
        mPaint.setColor(isBold ? Color.BLACK : mDefTextColor);
    }
}
