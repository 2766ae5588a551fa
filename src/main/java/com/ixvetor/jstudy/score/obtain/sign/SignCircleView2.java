/*
 * Fills one circle that sits against the view's left and bottom edges, sized from the measured
 * width.
 */
package com.ixvetor.jstudy.score.obtain.sign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class SignCircleView2 extends View {
    private Paint mPaint = new Paint();

    public SignCircleView2(Context context) {
        this(context, null);
    }

    public SignCircleView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignCircleView2(Context context
            , @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#0dffffff"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The radius is two thirds of the width, so the circle is wider than the view. With width
        // 300 the radius is 200 and the centre is (200, height-200), so the circle reaches x=400,
        // past the right edge.
        float radius = width*2/3f;
        canvas.drawCircle(radius, height-radius, radius,mPaint);
    }
}
