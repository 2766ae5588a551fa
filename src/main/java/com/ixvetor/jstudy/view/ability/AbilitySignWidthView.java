/*
 * Shows a sample pen stroke at a given width for a stroke-width picker. setSignWidth changes the
 * paint's stroke width, and chooseThisWidth toggles the selected state, both followed by a redraw.
 * When selected, a green rounded background fills the bounds and the curve is drawn in white.
 * Otherwise only a black curve is drawn.
 */
package com.ixvetor.jstudy.view.ability;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 描述：画笔宽度选择
 */
public class AbilitySignWidthView extends View {

    /**
     * The default of 2px is also applied to the paint in the constructor, so the sample and the
     * getter agree.
     */
    private float mStrikeWidth = 2.0f;
    private boolean mIsSelected;
    private Paint mPaint;
    private Path mPath;
    private int mBgColor = Color.parseColor("#30B871");
    private RectF mRect;

    public AbilitySignWidthView(Context context) {
        this(context, null);
    }

    public AbilitySignWidthView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbilitySignWidthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Round caps give the curve's ends a rounded finish.
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStrikeWidth);
        mPath = new Path();

        mRect = new RectF();
    }

    /**
     * 选中当前view
     */
    public void chooseThisWidth(boolean select) {
        this.mIsSelected = select;
        invalidate();
    }

    /**
     * 设置画笔粗细
     */
    public void setSignWidth(float strikeWidth) {
        this.mStrikeWidth = strikeWidth;

        mPaint.setStrokeWidth(strikeWidth);
        invalidate();
    }

    /**
     * 返回当前的笔画粗细
     */
    public float getStrikeWidth() {
        return this.mStrikeWidth;
    }

    /**
     * 返回当前是否选择了此笔画粗细
     */
    public boolean isThisWidth() {
        return this.mIsSelected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        if (mIsSelected) {
            // The background fills the whole bounds with 5dp corners, and then the color switches
            // to white for the curve.
            mPaint.setStyle(Paint.Style.FILL);
            mRect.set(0, 0, width, height);
            float bgR = dp2px(5);
            mPaint.setColor(mBgColor);
            canvas.drawRoundRect(mRect, bgR, bgR, mPaint);
            mPaint.setColor(Color.WHITE);
        } else {
            mPaint.setColor(Color.BLACK);
        }

        // The paint is set back to STROKE after the fill, so the path draws as a line rather than
        // a filled shape.
        mPaint.setStyle(Paint.Style.STROKE);
        // The path is cleared so each pass draws only one curve.
        mPath.reset();
        // An S-shaped cubic runs from (w/3, 5w/34) to (w/2, 30w/34) with control points (0, 2w/3)
        // and (w, w/3); at width 34 it starts at about (11.3, 5) and ends at (17, 30).
        mPath.moveTo(width / 3.0f, width * 5 / 34.0f);
        mPath.cubicTo(0, width * 2 / 3.0f, width, width / 3.0f, width / 2.0f, width * 30 / 34.0f);
        canvas.drawPath(mPath, mPaint);
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getContext().getResources().getDisplayMetrics());
    }
}
