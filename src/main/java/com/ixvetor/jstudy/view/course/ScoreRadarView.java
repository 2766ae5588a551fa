/*
 * Draws a radar backdrop of five grey bands that grow more opaque toward the centre, then places
 * each label from setRadarInfo at an even angle around it, starting at the top and going
 * clockwise. Sizes come from the view height: room for one text line and a padding above and
 * below, the rest split into five bands. Font metrics are measured once in the constructor for the
 * 11sp text size.
 */
package com.ixvetor.jstudy.view.course;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Desc: 分数雷达图
 */
public class ScoreRadarView extends View {

    private Paint mPaint;
    private Path mScorePath;
    private List<String> mScoreFlags;
    private float mDescent;
    private float mTextHeight;

    public ScoreRadarView(Context context) {
        this(context, null);
    }

    public ScoreRadarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreRadarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, context.getResources().getDisplayMetrics()));

        mScorePath = new Path();

        Paint.FontMetrics metrics = new Paint.FontMetrics();
        mPaint.getFontMetrics(metrics);
        mDescent = metrics.descent;
        // Full line height from top to bottom, used both to reserve room above and below the
        // circle and to centre labels vertically.
        mTextHeight = metrics.bottom - metrics.top;
    }

    public void setRadarInfo(List<String> scoreFlags) {
        // The list is kept by reference, so later changes to it show on the next redraw.
        mScoreFlags = scoreFlags;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        float padding = dp2px(8);
        // Radius of the outer band edge; e.g. h=300, text height 30, padding 16 gives margin 104
        // and bandWidth 20.8.
        float margin = (h - mTextHeight * 2 - padding * 2) / 2;
        float bandWidth = margin / 5;

        // 画5个圆同心圆
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(bandWidth);
        mPaint.setColor(Color.parseColor("#33DCDCDC"));
        // Each ring is centred half a band in from its outer edge, so its stroke exactly covers
        // one band and the rings meet without gaps.
        canvas.drawCircle(w / 2f, h / 2f, margin - bandWidth / 2, mPaint);
        mPaint.setColor(Color.parseColor("#66DCDCDC"));
        canvas.drawCircle(w / 2f, h / 2f, margin - bandWidth - bandWidth / 2, mPaint);
        mPaint.setColor(Color.parseColor("#99DCDCDC"));
        canvas.drawCircle(w / 2f, h / 2f, margin - bandWidth * 2 - bandWidth / 2, mPaint);
        mPaint.setColor(Color.parseColor("#CCDCDCDC"));
        canvas.drawCircle(w / 2f, h / 2f, margin - bandWidth * 3 - bandWidth / 2, mPaint);
        mPaint.setColor(Color.parseColor("#DCDCDC"));
        // A stroke of width bandWidth at radius bandWidth/2 fills a solid disc of radius bandWidth.
        canvas.drawCircle(w / 2f, h / 2f, bandWidth / 2, mPaint);
        // With no labels the bands are still drawn and only the labels are skipped.
        if (mScoreFlags == null || mScoreFlags.isEmpty()) {
            return;
        }
        // 画指标
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);
        // This is float division, so 7 labels give about 51.43 degrees and the slots make a full
        // turn.
        float delta = 360f / mScoreFlags.size();
        int count = mScoreFlags.size();
        for (int i = 0; i < count; i++) {
            String flag = mScoreFlags.get(i);
            if (TextUtils.isEmpty(flag)) {
                // An empty label keeps its slot, so the remaining labels stay at the same angles.
                continue;
            }
            float textLeft = mPaint.measureText(flag) / 2;
            // Half the text width is subtracted to centre it, then added to the sine offset so a
            // label at the side starts clear of the circle rather than overlapping it.
            float textX = w / 2f - textLeft + (float) Math.sin(Math.toRadians(delta * i)) * (padding + margin + textLeft);
            // Adding half the line height and subtracting descent centres the text on h/2; cosine
            // lifts it above the circle at angle 0 and drops it below at 180.
            float textY = (mTextHeight / 2) + h / 2f - mDescent - (float) Math.cos(Math.toRadians(delta * i)) * (mTextHeight / 2 + padding + margin);
            canvas.drawText(flag, textX, textY, mPaint);
        }
    }

    private float dp2px(float dps) {
        Resources res = getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, res.getDisplayMetrics());
    }
}
