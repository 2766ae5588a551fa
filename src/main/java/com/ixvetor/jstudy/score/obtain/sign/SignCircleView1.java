/*
 * Fills a shape bounded by the left edge and a quadratic curve that bows toward the bottom-left,
 * using the measured size each draw; one Path is reset and rebuilt every pass.
 */
package com.ixvetor.jstudy.score.obtain.sign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

public class SignCircleView1 extends View {
    private Paint mPaint = new Paint();
    private Path mPath;

    public SignCircleView1(Context context) {
        this(context, null);
    }

    public SignCircleView1(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignCircleView1(Context context
            , @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#0dffffff"));

        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        mPath.reset();
        mPath.moveTo(0,0);
        mPath.lineTo(0,height);
        // The curve uses the bottom centre as control point and ends on the top edge 30dp short of
        // the right edge. For example, with width 300px, a density of 2 and height h, it runs from
        // (0,h) toward (150,h) and ends at (240,0).
        mPath.quadTo(width /2f,height,width-dp2px(30),0);
        // Closes back to the origin so the fill covers the area between the left edge and the
        // curve.
        mPath.lineTo(0,0);

        canvas.drawPath(mPath,mPaint);
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                , dp, getResources().getDisplayMetrics());
    }
}
