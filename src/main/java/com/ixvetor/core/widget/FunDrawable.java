/*
 * Draws three filled dots of the given colour in a horizontal row about the centre of its bounds,
 * sized from the screen density. Alpha and colour filter are applied to the paint.
 */
package com.ixvetor.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * The "more functions" mark: three dots in a row, centred, in one colour.
 */
public class FunDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The dot radius: 2 dp in pixels.
     */
    private final float mDot;

    public FunDrawable(Context context, int color) {
        mPaint.setColor(color);
        mDot = 2 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect b = getBounds();
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        // Dot centres sit three radii apart, so the row is 16 dp wide: at density 3, 6 px dots at
        // 18 px spacing cover 48 px.
        float gap = mDot * 3;
        canvas.drawCircle(cx - gap, cy, mDot, mPaint);
        canvas.drawCircle(cx, cy, mDot, mPaint);
        canvas.drawCircle(cx + gap, cy, mDot, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because only the dots cover the bounds.
        return PixelFormat.TRANSLUCENT;
    }
}
