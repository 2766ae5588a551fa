/*
 * Draws a round audio button made of a translucent ring, a filled inner disc, and either a play
 * triangle or two pause bars. setPlayStatus stores the selected and playing flags and invalidates.
 * Selection swaps the disc and icon colours between green and white. onSizeChanged rebuilds the
 * triangle path for the new size. onDraw reuses one Paint and resets its effect, cap, style and
 * width on each pass.
 */
package com.ixvetor.jstudy.view.lesson;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixvetor.jstudy.R;

public class AudioControllView extends View {
    /**
     * Ring colours for the unselected and selected states, 20% opaque versions of white and of
     * mGreen.
     */
    private int mHalftWhite = Color.parseColor("#33ffffff");
    private int mHalftGreen = Color.parseColor("#3330b871");
    private int mGreen = Color.parseColor("#30b871");

    private CornerPathEffect mEffect;
    private float mBordWidth;
    private Paint mPaint;
    private Path mPath;
    private boolean mIsSelected;
    private boolean mIsPlaying;

    public AudioControllView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioControllView);
        // 3px is used when it is not set.
        mBordWidth = typedArray.getDimension(R.styleable.AudioControllView_acv_border_width, 3);
        typedArray.recycle();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Rounds the triangle's corners with a 10px radius; it is applied only while the path is
        // drawn.
        mEffect = new CornerPathEffect(10);
        mPath = new Path();
    }

    public AudioControllView(Context context) {
        this(context, null);
    }

    public AudioControllView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //选中-绿底白前景；未选中-白底绿前景；播放中画暂停图标，否则画播放三角形
    public void setPlayStatus(boolean isSelect, boolean isPlaying) {
        mIsSelected = isSelect;
        mIsPlaying = isPlaying;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //播放按钮三角形边长为内圆直径的1/2.2
        float trangleSide = 2 * (w / 2f - mBordWidth) / 2.2f;
        mPath.reset();
        // The left edge is shifted 5px right of the centred square and its upper point 5px higher.
        mPath.moveTo(w / 2f - trangleSide / 2f + 5, h / 2f - trangleSide / 2f - 5);
        mPath.lineTo(w / 2f - trangleSide / 2f + 5, h / 2f + trangleSide / 2f);
        mPath.lineTo(w / 2f + trangleSide / 2f + 2, h / 2f);//顶点往右偏2个像素
        mPath.lineTo(w / 2f - trangleSide / 2f + 5, h / 2f - trangleSide / 2f - 5);
        mPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        // The shared Paint may still carry the corner effect and round cap from the previous draw,
        // so both are reset before the circles.
        mPaint.setPathEffect(null);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBordWidth);
        if (mIsSelected) {
            mPaint.setColor(mHalftGreen);
        } else {
            mPaint.setColor(mHalftWhite);
        }
        // A radius of w/2 - border/2 keeps the centred stroke inside the view; the radius is taken
        // from the width only.
        canvas.drawCircle(width / 2f, height / 2f, width / 2f - mBordWidth / 2f, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        if (mIsSelected) {
            mPaint.setColor(mGreen);
        } else {
            mPaint.setColor(Color.WHITE);
        }
        // The disc ends at the ring's inner edge.
        canvas.drawCircle(width / 2f, height / 2f, width / 2f - mBordWidth, mPaint);
        if (mIsSelected) {
            mPaint.setColor(Color.WHITE);
        } else {
            mPaint.setColor(mGreen);
        }
        if (mIsPlaying) {
            float width1 = dp2px(4);
            // Bars span 40% of the height less the border, centred vertically.
            float height1 = (height - mBordWidth) * 0.4f;
            float margin = dp2px(4);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mBordWidth);
            // Bar centres sit margin/2 + width1/2 = 4dp either side of the middle; width1 sets
            // only this offset, and the bar thickness is the border width.
            float leftLeft = width / 2f - margin / 2f - width1 / 2f;
            canvas.drawLine(leftLeft, height / 2f - height1 / 2f, leftLeft, height / 2f + height1 / 2f, mPaint);
            float rightLeft = width / 2f + margin / 2f + width1 / 2f;
            canvas.drawLine(rightLeft, height / 2f - height1 / 2f, rightLeft, height / 2f + height1 / 2f, mPaint);
        } else {
            // Style is still FILL here, so the triangle is filled, with rounded corners.
            mPaint.setPathEffect(mEffect);
            canvas.drawPath(mPath, mPaint);//画三角形
        }
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
