/*
 * Draws two pill halves side by side, green on the left and blue on the right, each with a centred
 * white label, and reports which half a finished touch lands in. onDraw builds both shapes in one
 * reused Path, gives them a soft edge with a solid blur, and records each half of the view as a
 * Region. onTouchEvent tests the lift point against those regions and calls the registered
 * ExamLookCallback. The regions are only filled in onDraw, so a touch before the first draw
 * matches neither.
 */
package com.ixvetor.jstudy.lessondetail.examinfo;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 查看签名 / 查看拍照记录 左右两个按钮
 */
public class LessonExamLookView extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mBtnPath;
    private Region mLeftBtn;
    private Region mRightBtn;
    private Paint.FontMetrics mMetrics;
    /**
     * 1.5dp, used both as the blur radius and as the inset that keeps the shapes off the bottom
     * and outer edges so the halo has room.
     */
    private float mBluerWidth;
    private MaskFilter mMasterFilter;
    private ExamLookCallback mCallback;

    public interface ExamLookCallback {
        void onClickLeft();

        void onClickRight();
    }

    private RectF mRectF;

    public LessonExamLookView(Context context) {
        this(context, null);
    }

    public LessonExamLookView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LessonExamLookView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setFakeBoldText(true);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        mBtnPath = new Path();
        mRectF = new RectF();

        mMetrics = new Paint.FontMetrics();
        mPaint.getFontMetrics(mMetrics);

        mBluerWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, context.getResources().getDisplayMetrics());
        mMasterFilter = new BlurMaskFilter(mBluerWidth, BlurMaskFilter.Blur.SOLID);

        mLeftBtn = new Region();
        mRightBtn = new Region();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        mBtnPath.reset();

        mBtnPath.moveTo(height - mBluerWidth, height - mBluerWidth);
        mRectF.set(mBluerWidth, 0, height - mBluerWidth, height - mBluerWidth);
        mLeftBtn.set(0, 0, width/2, height);
        // The arc starts at 90 degrees, the oval's bottom, and sweeps 180 clockwise through its
        // leftmost point to its top, forming the rounded left end. arcTo first joins the start
        // point to the arc's start with a line.
        mBtnPath.arcTo(mRectF, 90, 180);
        mBtnPath.lineTo(width / 2f, 0);
        // The seam runs from (width/2, 0) to (width/2 - blur, height - blur), and the right shape
        // reuses this segment so the halves meet. The open path is closed implicitly by the fill.
        mBtnPath.lineTo(width / 2f - mBluerWidth, height - mBluerWidth);
        mBtnPath.lineTo(height / 2f - mBluerWidth, height - mBluerWidth);


        mPaint.setColor(Color.parseColor("#30b871"));
        mPaint.setMaskFilter(mMasterFilter);
        canvas.drawPath(mBtnPath, mPaint);

        mBtnPath.reset();


        int btnRight = width - height;
        mBtnPath.moveTo(btnRight + mBluerWidth, height - mBluerWidth);
        mRectF.set(btnRight + mBluerWidth, 0, width - mBluerWidth, height - mBluerWidth);

        mRightBtn.set(width/2, 0, width, height);
        mBtnPath.arcTo(mRectF, 90, -180);
        mBtnPath.lineTo(width / 2f, 0);
        mBtnPath.lineTo(width / 2f - mBluerWidth, height - mBluerWidth);
        mBtnPath.lineTo(width - height / 2f + mBluerWidth, height - mBluerWidth);


        mPaint.setColor(Color.parseColor("#46AEF7"));
        canvas.drawPath(mBtnPath, mPaint);

        mPaint.setColor(Color.WHITE);
        // The blur set before the left shape also applied to the right one, and is cleared here so
        // the labels draw crisp.
        mPaint.setMaskFilter(null);

        float textHeight = mMetrics.bottom - mMetrics.top;
        String textLeft = "查看签名";
        float textWidth = mPaint.measureText(textLeft);
        // Centres the text line within the shape's height minus blur: height 100 and blur 3 give a
        // centre at 48.5. Horizontally each label centres on its half's midpoint, width/4 or
        // 3width/4.
        canvas.drawText(textLeft, width / 4f - textWidth / 2f, (height - mBluerWidth) / 2f + textHeight / 2f - mMetrics.descent, mPaint);


        String textRight = "查看拍照记录";
        textWidth = mPaint.measureText(textRight);
        canvas.drawText(textRight, width * 3 / 4f - textWidth / 2f, (height - mBluerWidth) / 2f + textHeight / 2f - mMetrics.descent, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mCallback != null) {
                if (mLeftBtn.contains(x, y)) {
                    mCallback.onClickLeft();
                } else if (mRightBtn.contains(x, y)) {
                    mCallback.onClickRight();
                }
            }
        }

        // Consuming every event, ACTION_DOWN included, is what lets the later ACTION_UP reach this
        // view.
        return true;
    }

    public void setExamListener(ExamLookCallback callback) {
        mCallback = callback;
    }
}
