/*
 * Draws a numbered answer marker centred in the view: a circle in a set colour, either outlined
 * with the number in that colour or filled with the number in white. setAnswerInfo stores the
 * mode, colour and a one-based label, then invalidates. Until it is called mPosition is null, so
 * only the circle is drawn, in colour 0, which is fully transparent.
 */
package com.ixvetor.jstudy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

public class ExamAnswerView extends View {

    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor;
    private boolean mIsFill;

    private Paint.FontMetrics mMetrics;
    private String mPosition;

    private float mCircleWidth;

    public ExamAnswerView(Context context) {
        this(context, null);
    }

    public ExamAnswerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamAnswerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics()));
        mCircleWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        mMetrics = new Paint.FontMetrics();
        mTextPaint.getFontMetrics(mMetrics);
    }

    public void setAnswerInfo(boolean isFill, int position, int color) {
        mIsFill = isFill;
        // Labels are one-based: position 0 shows "1".
        mPosition = String.valueOf(position + 1);
        mColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both spec sizes are taken regardless of mode, so wrap_content receives the parent's full
        // available size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        mTextPaint.setColor(mColor);
        if (!mIsFill) {
            mTextPaint.setStrokeWidth(mCircleWidth);
            mTextPaint.setStyle(Paint.Style.STROKE);
            // The radius is reduced by half the stroke width so the 1dp ring stays inside the
            // width. The circle's size follows width only, so a view shorter than it is wide cuts
            // the circle off.
            canvas.drawCircle(width / 2f, height / 2f, width / 2f - mCircleWidth / 2f, mTextPaint);
            // Restored to FILL so the number is drawn solid rather than outlined.
            mTextPaint.setStyle(Paint.Style.FILL);
        } else {
            mTextPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(width / 2f, height / 2f, width / 2f, mTextPaint);
            mTextPaint.setColor(Color.WHITE);
        }

        if (mPosition == null) return;

        float textWidth = mTextPaint.measureText(mPosition);

        // The baseline is the vertical centre plus half the line height minus descent, which
        // centres the line box on the circle.
        canvas.drawText(mPosition, width / 2f - textWidth / 2f, height / 2f  + (mMetrics.bottom - mMetrics.top) / 2f - mMetrics.descent, mTextPaint);
    }
}
