/*
 * Draws a row of rounded vertical bars with random heights and can animate them by rotating their
 * order. onSizeChanged builds a fresh set of random heights for the new width, and onDraw paints
 * each bar centred vertically. startMove(true) starts a handler loop that moves the last height to
 * the front every 150 ms and redraws. startMove(false) only clears the flag, and the loop stops at
 * its next message.
 */
package com.ixvetor.jstudy.view.lesson;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.LinkedList;

public class AudioVoiceView extends View {

    private Paint mPaint;
    private float mStrokWidth;
    private float mSpaceWidth;
    private SecureRandom mRandom;
    /**
     * Bar heights in px, left to right; MyHandler rotates this list in place.
     */
    private LinkedList<Float> mHeights = new LinkedList<>();
    private boolean mIsMove;
    private MyHandler mHandler;

    public AudioVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mStrokWidth = dp2px(3);
        mSpaceWidth = dp2px(5);
        mPaint.setStrokeWidth(mStrokWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mRandom = new SecureRandom();
    }

    public AudioVoiceView(Context context) {
        this(context, null);
    }

    public AudioVoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void startMove(boolean move) {
        mIsMove = move;
        if (move) {
            if (mHandler == null) {
                mHandler = new MyHandler(this);
            }
            // Posting only when no message 100 is queued keeps a single loop running however often
            // startMove(true) is called.
            if (!mHandler.hasMessages(100)) {
                mHandler.sendEmptyMessage(100);
            }
        }
    }

    public void setLineColor(int color) {
        // Changes the shared paint, so every bar takes the new colour on the next draw.
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeights.clear();
        for (float i = mStrokWidth / 2; i < w - mStrokWidth; i = i + mSpaceWidth) {
            // Heights fall between 20% and 70% of the view height, since nextFloat returns a value
            // in [0, 1).
            float height = h * (0.2f + mRandom.nextFloat() / 2f);
            mHeights.add(height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float viewHeight = this.getMeasuredHeight();
        int size = mHeights.size();
        for (int i = 0; i < size; i++) {
            Float height = mHeights.get(i);

            // Bar centres are stroke + space apart (8dp), with the first centre half a stroke in
            // from the left.
            float stopX = i * (mStrokWidth + mSpaceWidth) + mStrokWidth / 2;
            float startY = viewHeight / 2f - height / 2f;
            float stopY = viewHeight / 2f + height / 2f;
            canvas.drawLine(stopX, startY, stopX, stopY, mPaint);
        }
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Static, holding only a weak reference, so queued messages do not keep the view alive; once
     * the view is collected the loop ends.
     */
    private static class MyHandler extends Handler {
        private WeakReference<AudioVoiceView> mWeakReference;

        private MyHandler(AudioVoiceView view) {
            mWeakReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AudioVoiceView view = mWeakReference.get();
            if (view != null) {
                // Returns without re-posting, which is what ends the loop after startMove(false).
                if (!view.mIsMove) {
                    return;
                }
                if (msg.what == 100) {
                    if (!view.mHeights.isEmpty()) {
                        // Moving the last height to the front shifts the pattern one bar to the
                        // right per tick.
                        Float last = view.mHeights.pollLast();
                        view.mHeights.addFirst(last);
                        view.invalidate();
                    }
                    // Re-posted even when there are no heights, so the loop keeps ticking until
                    // stopped.
                    sendEmptyMessageDelayed(100, 150);
                }
            }
        }
    }
}
