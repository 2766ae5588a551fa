/*
 * Draws a "signed" marker behind a text view's own text: a filled circle plus a white check mark,
 * shown only while the sign flag is true. The Paint and Path are created on the first signed draw
 * and reused, and the text is drawn last so it stays on top.
 */
package com.ixvetor.jstudy.score.obtain.sign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class SignDateView extends AppCompatTextView {
    private boolean mIsSign;
    private Paint mPaint;
    private Path mPath;

    public SignDateView(Context context) {
        this(context,null);
    }

    public SignDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Invalidating makes the next onDraw pick up the new flag.
     */
    public void setSignStatus(boolean isSign) {
        mIsSign = isSign;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIsSign) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            // Created lazily, so a view that is never signed never allocates a Paint or Path.
            if (mPaint == null) {
                mPaint = new Paint();
                mPaint.setAntiAlias(true);
            }
            // The shared Paint ends each pass in white STROKE mode, so the fill style and colour
            // must be set again before the circle.
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setColor(Color.parseColor("#FFB32B"));
            float radius = Math.min(width, height)/2f;
            canvas.drawCircle(width / 2f, height / 2f, radius, mPaint);

            if (mPath == null) {
                mPath = new Path();
            }
            mPath.reset();
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp2px(1.5f));
            // The three check-mark points are offset from the bottom edge, not from the circle.
            // With density 2 and a 60x60 view they are (20,44), (26,50) and (42,40).
            mPath.moveTo((width /2f) - dp2px(5),height - dp2px(8));
            mPath.lineTo((width /2f) - dp2px(2),height - dp2px(5));
            mPath.lineTo((width /2f) + dp2px(6),height - dp2px(10));
            canvas.drawPath(mPath,mPaint);
        }

        super.onDraw(canvas);
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                ,dp, getResources().getDisplayMetrics());
    }
}
