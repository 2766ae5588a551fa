/*
 * Extends BlurView and, when selected, adds a solid green rounded rectangle on top of the base
 * view's drawing. setSelected stores the flag and requests a redraw. onDraw lets BlurView draw
 * first, then fills the rectangle inset by the base class's shadow radius, with its corner radius.
 */
package com.ixvetor.jstudy.view.ability;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ixvetor.core.widget.BlurView;

/**
 * 描述：列表详情的绿色背景
 */
public class AbilityListBgView extends BlurView {

    private int mGreenColor = Color.parseColor("#30B871");
    private boolean mIsSelected;
    private Paint mPaint;
    private RectF mRect;

    public AbilityListBgView(Context context) {
        this(context, null);
    }

    public AbilityListBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbilityListBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mGreenColor);

        mRect = new RectF();
    }

    /**
     * This does not call super, so only mIsSelected controls whether the green fill is drawn.
     */
    @Override
    public void setSelected(boolean select) {
        mIsSelected = select;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mIsSelected) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // With a shadow radius of 10 and a width of 200, the fill runs from x=10 to x=180,
            // because the right edge subtracts twice the radius.
            mRect.set(getShadRadius(), getShadRadius(), width - getShadRadius() * 2.0f, height - getShadRadius() * 2.0f);
            canvas.drawRoundRect(mRect, getRectRadius(), getRectRadius(), mPaint);
        }
    }
}
