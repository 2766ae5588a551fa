/*
 * Text view that draws a green rounded bar along its bottom edge while it is selected; the bar is
 * painted after the normal text and spans the width between the left and right padding.
 */
package com.ixvetor.jstudy.activity.achieve.knownlege;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class AchieveTitleSelectView extends AppCompatTextView {


    private Paint mPaint;
    private float lineHeight;
    private RectF mRectF;

    public AchieveTitleSelectView(Context context) {
        this(context,null);
    }

    public AchieveTitleSelectView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AchieveTitleSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint=new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#30B871"));
        mRectF=new RectF();
        // Bar thickness is fixed once at 5dp; its corner radius is half of it, so the ends come
        // out fully rounded.
        lineHeight=dp2px(5);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Selection state is read on each draw, so toggling setSelected must trigger a redraw for
        // the bar to appear or vanish.
        if(isSelected()){
            int height = getMeasuredHeight();
            // The bar sits inside the bottom 5dp of the measured height, over any bottom padding
            // rather than above it.
            mRectF.set(getPaddingLeft(),height-lineHeight,getMeasuredWidth()-getPaddingRight(),height);
            canvas.drawRoundRect(mRectF,lineHeight/2,lineHeight/2,mPaint);
        }
    }

    private float dp2px(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }
}
