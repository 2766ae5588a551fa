/*
 * Tab-style text view that turns its text bold and draws a 2dp green rounded bar along the full
 * bottom edge while it is selected. Both effects read isSelected during onDraw, so they follow the
 * selection on each redraw.
 */
package com.ixvetor.jstudy.activity.dynamic.personinfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class PersonTitleSelectView extends AppCompatTextView {

    private Paint mPaint;
    private RectF mRectF;

    public PersonTitleSelectView(Context context) {
        this(context,null);
    }

    public PersonTitleSelectView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PersonTitleSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint=new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#30B871"));
        mRectF=new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Must run before super.onDraw, since that is where the text is painted with this paint.
        getPaint().setFakeBoldText(isSelected());
        super.onDraw(canvas);
        if(isSelected()){
            int height = getMeasuredHeight();
            // Converted on every draw; at 2dp the corner radius of 1dp makes the bar ends fully
            // rounded.
            float lineHeight = dp2px(2);
            // Spans the full measured width, with padding ignored.
            mRectF.set(0,height-lineHeight,getMeasuredWidth(),height);
            canvas.drawRoundRect(mRectF,lineHeight/2.0f,lineHeight/2.0f,mPaint);
        }
    }

    private float dp2px(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }
}
