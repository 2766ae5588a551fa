/*
 * Paints a soft glow centred on the view's top-left corner. The glow is an oval of radii w and h
 * around (0,0), filled by a radial gradient that fades a light tint to zero alpha, so only the
 * quarter inside the view's bounds shows.
 */
package com.ixvetor.jstudy.fragment.me;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class MeLightView extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();

    public MeLightView(Context context) {
        this(context, null);
    }

    public MeLightView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeLightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mRect.set(-w, -h, w, h);
        // Rebuilt on every size change because its radius is the height. CLAMP holds the
        // transparent end colour beyond radius h, so when w exceeds h the oval's outer part stays
        // clear.
        RadialGradient radialGradient = new RadialGradient(0, 0, h, Color.parseColor("#99E7F1FD"), Color.parseColor("#00E7F1FD"), Shader.TileMode.CLAMP);
        mPaint.setShader(radialGradient);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawOval(mRect, mPaint);
    }

}
