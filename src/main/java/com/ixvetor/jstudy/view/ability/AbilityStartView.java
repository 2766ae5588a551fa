/*
 * A text button drawn as a pill with a soft outer glow. onDraw paints the glow with a blur-masked
 * paint, then an inner pill, which is white when selected and green otherwise, then lets the
 * TextView draw its text on top. setSelect also swaps the text color so it contrasts with the
 * fill. setFullBackColor replaces the green used for the glow and the fill.
 */
package com.ixvetor.jstudy.view.ability;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvetor.jstudy.R;

/**
 * 描述：自定义测试开始view
 */
public class AbilityStartView extends AppCompatTextView {

    private RectF mRect;
    private Paint mPaint;
    private Paint mInnerPaint;
    private int mGreenColor;
    private float mShadeRadius;
    private boolean mIsSelected;

    public AbilityStartView(Context context) {
        this(context, null);
    }

    public AbilityStartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbilityStartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AbilityStartView);
        // The green comes from an XML attribute, with a fixed fallback color.
        mGreenColor = ta.getColor(R.styleable.AbilityStartView_asv_green_color, Color.parseColor("#30B871"));
        ta.recycle();

        mShadeRadius = dp2px(2);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // An OUTER blur draws only a halo about 2dp wide outside the shape; BlurMaskFilter is not
        // supported by hardware-accelerated drawing, hence the software layer.
        mPaint.setMaskFilter(new BlurMaskFilter(mShadeRadius, BlurMaskFilter.Blur.OUTER));
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mInnerPaint = new Paint();
        mInnerPaint.setAntiAlias(true);

        mRect = new RectF();
    }

    public void setFullBackColor(int color) {
        this.mGreenColor = color;
        invalidate();
    }

    public void setSelect(boolean select) {
        mIsSelected = select;
        invalidate();

        // When selected, the text is green on a white fill; otherwise it is white on the green
        // fill.
        setTextColor(mIsSelected ? mGreenColor : Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // A corner radius of half the height gives the pill its semicircular ends.
        float radius = height / 2.0f;

        // The shape is inset by the blur radius so the halo stays inside the view bounds.
        mRect.set(mShadeRadius, mShadeRadius, width - mShadeRadius, height - mShadeRadius);
        mPaint.setColor(mGreenColor);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        if (mIsSelected) {
            mInnerPaint.setColor(Color.WHITE);
        } else {
            mInnerPaint.setColor(mGreenColor);
        }
        mRect.set(mShadeRadius, mShadeRadius, width - mShadeRadius, height - mShadeRadius);
        // The corner radius is reduced by the inset so the ends stay round; with height 44 and an
        // inset of 2, the rect is 40 tall and the radius is 20.
        canvas.drawRoundRect(mRect, radius - mShadeRadius, radius - mShadeRadius, mInnerPaint);

        // The TextView draws last so the label sits above both painted layers.
        super.onDraw(canvas);
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getContext().getResources().getDisplayMetrics());
    }
}
