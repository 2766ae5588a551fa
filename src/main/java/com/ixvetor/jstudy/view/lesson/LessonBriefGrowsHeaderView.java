/*
 * Inflates a fixed layout holding a title, a play count, a comment count, an image container and
 * three comment-sort buttons. Callers fill it through initTitleView, initCommentCount and
 * loadLongImage. loadLongImage downloads an image file and shows it in a SubsamplingScaleImageView
 * that is added on first use. Tapping a sort button restyles all three buttons and reports a mark
 * string through the optional LessonBriefCallback set with setBriefListener.
 */
package com.ixvetor.jstudy.view.lesson;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixvetor.core.util.NumberUtil;
import com.ixvetor.core.widget.RoundBgTextView;
import com.ixvetor.jstudy.R;

import java.io.File;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class LessonBriefGrowsHeaderView extends LinearLayout implements View.OnClickListener {
    private TextView mTitle;
    private TextView mTrView;
    private TextView mCommentCount;
    private LinearLayout mLongImgParent;
    private SubsamplingScaleImageView mLongImageView;
    private int mGrayTextColor;
    private int mGreenColor;
    private RoundBgTextView mTvCommentLatest;
    private RoundBgTextView mTvCommentNewest;
    private RoundBgTextView mTvCommentHotest;
    private LessonBriefCallback mCallback;

    public LessonBriefGrowsHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Unselected text colour and selected fill colour for the sort buttons.
        mGrayTextColor = Color.parseColor("#757575");
        mGreenColor = Color.parseColor("#30B871");
        LayoutInflater.from(context).inflate(R.layout.widget_lesson_brief_grows_header, this);
        mTitle = findViewById(R.id.tv_brief_title);
        mTrView = findViewById(R.id.tv_brief_tr);
        mCommentCount = findViewById(R.id.tv_lesson_com_count);
        mLongImgParent = findViewById(R.id.ll_long_image_parent);
        mTvCommentLatest = findViewById(R.id.rgv_lesson_latest);
        mTvCommentNewest = findViewById(R.id.rgv_lesson_newest);
        mTvCommentHotest = findViewById(R.id.rgv_lesson_hotest);
        // All three buttons share this view's onClick, which tells them apart by id.
        mTvCommentLatest.setOnClickListener(this);
        mTvCommentNewest.setOnClickListener(this);
        mTvCommentHotest.setOnClickListener(this);
    }

    public LessonBriefGrowsHeaderView(Context context) {
        this(context, null);
    }

    public LessonBriefGrowsHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initTitleView(String title, int clickCount) {
        mTitle.setText(title);
        // The icon switches at 10000: 9999 keeps the normal icon and 10000 gets the red one.
        mTrView.setText(NumberUtil.formatNumber(clickCount));
        if (clickCount < 10000) {
            mTrView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.cour_play_hot, 0, 0, 0);
        } else {
            mTrView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.cour_play_hot_red, 0, 0, 0);
        }
    }

    public void initCommentCount(int count) {
        // Shown in brackets, so 12 becomes "(12)".
        mCommentCount.setText("(" + count + ")");
    }

    @SuppressLint("CheckResult")
    public void loadLongImage(String url, Context context) {
        // The image view is created and added only once; later calls reuse it and load a new file
        // into it.
        if (mLongImageView == null) {
            mLongImageView = new SubsamplingScaleImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // 15dp side margins, converted with the indicator library's helper.
            layoutParams.leftMargin = UIUtil.dip2px(getContext(), 15);
            layoutParams.rightMargin = UIUtil.dip2px(getContext(), 15);
            mLongImgParent.addView(mLongImageView, layoutParams);
        }
        // downloadOnly fetches the image as a file rather than a decoded bitmap, and the view then
        // reads it from disk; the application context ties the request to the app's lifetime
        // rather than to a screen.
        Glide.with(context.getApplicationContext()).load(url).downloadOnly(
                new ViewTarget<SubsamplingScaleImageView, File>(mLongImageView) {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        // Zoom is turned off each time an image arrives, so the image cannot be
                        // pinch-zoomed.
                        mLongImageView.setZoomEnabled(false);
                        mLongImageView.setImage(ImageSource.uri(Uri.fromFile(resource)));

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Exactly one of the three buttons is highlighted with a green fill and white text; the
        // other two get no fill and grey text. The callback is optional and receives "3", "2" or
        // "1".
        if (v.getId() == R.id.rgv_lesson_latest) {
            setTextTag(mTvCommentLatest, mGreenColor, Color.WHITE);
            setTextTag(mTvCommentNewest, Color.TRANSPARENT, mGrayTextColor);
            setTextTag(mTvCommentHotest, Color.TRANSPARENT, mGrayTextColor);
            if (mCallback != null) {
                mCallback.onChangeMark("3");
            }
        } else if (v.getId() == R.id.rgv_lesson_newest) {
            setTextTag(mTvCommentLatest, Color.TRANSPARENT, mGrayTextColor);
            setTextTag(mTvCommentNewest, mGreenColor, Color.WHITE);
            setTextTag(mTvCommentHotest, Color.TRANSPARENT, mGrayTextColor);
            if (mCallback != null) {
                mCallback.onChangeMark("2");
            }
        } else if (v.getId() == R.id.rgv_lesson_hotest) {
            setTextTag(mTvCommentLatest, Color.TRANSPARENT, mGrayTextColor);
            setTextTag(mTvCommentNewest, Color.TRANSPARENT, mGrayTextColor);
            setTextTag(mTvCommentHotest, mGreenColor, Color.WHITE);
            if (mCallback != null) {
                mCallback.onChangeMark("1");
            }
        }
    }

    /**
     * Sets the text colour and passes the fill colour to setFullStatus; TRANSPARENT is used for
     * the unselected look.
     */
    private void setTextTag(RoundBgTextView roundBgTextView, int fullColor, int textColor) {
        roundBgTextView.setTextColor(textColor);
        roundBgTextView.setFullStatus(fullColor);
    }

    /**
     * Replaces any earlier callback; null is allowed because onClick checks for it.
     */
    public void setBriefListener(LessonBriefCallback callback) {
        mCallback = callback;
    }

    /**
     * rgv_lesson_latest reports "3", rgv_lesson_newest "2" and rgv_lesson_hotest "1".
     */
    public interface LessonBriefCallback {
        void onChangeMark(String mark);
    }
}
