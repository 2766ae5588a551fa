package com.ixvetor.jstudy.view.ability;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：手写签名板，每一笔保留自己的颜色和粗细
 */
public class AbilityHandSignView extends View {

    private final List<Path> mPaths = new ArrayList<>();
    private final List<Paint> mPaints = new ArrayList<>();
    private int mPenColor = Color.BLACK;
    private float mPaintWidth;
    private boolean mTouched;

    public AbilityHandSignView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaintWidth = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setPenColor(int color) {
        mPenColor = color;
    }

    public void setPaintWidth(float width) {
        mPaintWidth = width;
    }

    /** Whether anything was drawn since the last clear. */
    public boolean getTouched() {
        return mTouched;
    }

    public void clear() {
        mPaths.clear();
        mPaints.clear();
        mTouched = false;
        invalidate();
    }

    /** The strokes on a transparent bitmap of the view's size. */
    public Bitmap getSignBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setColor(mPenColor);
                paint.setStrokeWidth(mPaintWidth);
                Path path = new Path();
                path.moveTo(event.getX(), event.getY());
                mPaths.add(path);
                mPaints.add(paint);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (mPaths.isEmpty()) return false;
                mPaths.get(mPaths.size() - 1).lineTo(event.getX(), event.getY());
                mTouched = true;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mPaths.size(); i++) {
            canvas.drawPath(mPaths.get(i), mPaints.get(i));
        }
    }
}
