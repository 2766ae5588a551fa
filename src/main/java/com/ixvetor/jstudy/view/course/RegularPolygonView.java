/*
 * Draws a regular pentagon centred in the view: strokes five spokes and five edges, then fills
 * five centre-to-edge triangles on a radius 5 px smaller so the fill sits inside the outline.
 * onSizeChanged sets the centre and radius that onDraw relies on.
 */
package com.ixvetor.jstudy.view.course;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Desc: 正五边形
 */
public class RegularPolygonView extends View {

    private static final int mN = 5;
    /**
     * 72 degrees between neighbouring vertices, the step each rotated copy of the spoke and edge
     * is turned by.
     */
    private static final float DEGREES_UNIT = 360f / mN;

    private Paint mPaint;
    private Path mPath;
    private float mCx;
    private float mCy;
    private float mR;

    public RegularPolygonView(Context context) {
        this(context, null);
    }

    public RegularPolygonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegularPolygonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#30b871"));
        mPath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float w2 = getMeasuredWidth();
        float h2 = getMeasuredHeight();
        mCx = w2 / 2;
        mCy = h2 / 2;
        // Three quarters of half the shorter side, e.g. a 400x300 view gives centre (200,150) and
        // radius 112.5.
        mR = Math.min(mCx, mCy) / 4 * 3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 画5条线
        mPaint.setStyle(Paint.Style.STROKE);
        // x1 is the side length, the chord 2R·sin36 spanning one 72-degree step; y1 is the top
        // vertex.
        float x1 = (float) (2 * mR * Math.sin(Math.toRadians(36)));
        float y1 = mCy - mR;
        // (x0,y0) is R from the centre and x1 from the top vertex; subtracting the two circle
        // equations gives y0, and the positive root picks the right-hand vertex. With R=60,
        // cy=100: y1=40, x1≈70.53, y0≈81.46, x0≈cx+57.06.
        float y0 = (mCy * mCy + x1 * x1 - y1 * y1 - mR * mR) / ((mCy - y1) * 2);
        float x0 = (float) (mCx + Math.sqrt(-y1 * y1 + 2 * y1 * y0 + x1 * x1 - y0 * y0));
        for (int i = 0; i < mN; i++) {
            canvas.save();
            // save/restore keeps each rotation about the centre from adding to the next.
            canvas.rotate(i * DEGREES_UNIT, mCx, mCy);
            canvas.drawLine(mCx, mCy, mCx, y1, mPaint);
            canvas.drawLine(mCx, y1, x0, y0, mPaint);
            canvas.restore();
        }

        // 画小五边形
        mPaint.setStyle(Paint.Style.FILL);
        mR -= 5;
        // Recomputed for the smaller radius so the filled triangles stay inside the stroked lines.
        x1 = (float) (2 * mR * Math.sin(Math.toRadians(36)));
        y1 = mCy - mR;
        y0 = (mCy * mCy + x1 * x1 - y1 * y1 - mR * mR) / ((mCy - y1) * 2);
        x0 = (float) (mCx + Math.sqrt(-y1 * y1 + 2 * y1 * y0 + x1 * x1 - y0 * y0));
        for (int i = 0; i < mN; i++) {
            canvas.save();
            canvas.rotate(i * DEGREES_UNIT, mCx, mCy);
            mPath.reset();
            mPath.moveTo(mCx, y1);
            mPath.lineTo(x0, y0);
            mPath.lineTo(mCx, mCy);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
            canvas.restore();
        }
        // 恢复半径, 避免每次重绘都缩小
        mR += 5;
    }
}
