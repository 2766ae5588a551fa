package com.ixvetor.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvetor.core.R;

/**
 * A TextView on a rounded background that is either filled ({@link #setFullStatus}) or only
 * outlined ({@link #setStrikeStatus}). Without {@code rbtv_radius} the ends are fully round.
 */
public class RoundBgTextView extends AppCompatTextView {

    private final GradientDrawable mBg = new GradientDrawable();
    private final int mStrokeWidth;
    private float mRadius;
    private int mStatusBgColor;

    public RoundBgTextView(Context context) {
        this(context, null);
    }

    public RoundBgTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundBgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStrokeWidth = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundBgTextView, defStyleAttr, 0);
        mRadius = a.getDimension(R.styleable.RoundBgTextView_rbtv_radius, -1f);
        int color = a.getColor(R.styleable.RoundBgTextView_rbtv_color, Color.TRANSPARENT);
        boolean stroke = a.getBoolean(R.styleable.RoundBgTextView_rbtv_stroke, false);
        a.recycle();
        if (mRadius >= 0) {
            mBg.setCornerRadius(mRadius);
        }
        setBackground(mBg);
        if (stroke) {
            setStrikeStatus(color);
        } else {
            setFullStatus(color);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mRadius < 0) {
            mBg.setCornerRadius(h / 2f);
        }
    }

    /** Fills the background with the colour. */
    public void setFullStatus(int color) {
        mStatusBgColor = color;
        mBg.setColor(color);
        mBg.setStroke(0, Color.TRANSPARENT);
        invalidate();
    }

    /** Clears the background and outlines it in the colour. */
    public void setStrikeStatus(int color) {
        mStatusBgColor = color;
        mBg.setColor(Color.TRANSPARENT);
        mBg.setStroke(mStrokeWidth, color);
        invalidate();
    }

    /** The colour given to the last setFullStatus or setStrikeStatus. */
    public int getStatusBgColor() {
        return mStatusBgColor;
    }
}
