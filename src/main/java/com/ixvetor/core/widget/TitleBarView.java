/*
 * A title bar built from an inflated layout; the constructor wires its four child views from XML
 * attributes. A click on the back icon goes to the listener given to setTitleBarListener when one
 * is set. Otherwise it finishes the Activity found by unwrapping the view's Context. By default
 * the top padding grows by the system status bar height, so the content sits below a transparent
 * status bar; hideStatusBar sets it back to 0. The setters change the child views directly, and
 * setting the right icon or text makes that view visible.
 */
package com.ixvetor.core.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvetor.core.R;

/**
 * The screens' title bar: back button, title, and an icon or a text on the right. The back button
 * finishes the Activity unless a {@link TitleBackCallback} is set. The bar sits under a
 * transparent status bar, so it keeps the status bar's height free at its top
 * ({@link #hideStatusBar()} gives it back).
 */
public class TitleBarView extends ConstraintLayout {

    private final ImageView mLeftIv;
    private final TextView mTitleTv;
    private final ImageView mRightIv;
    private final TextView mRightTv;
    private TitleBackCallback mCallback;

    public interface TitleBackCallback {
        void titleCallback();
    }

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with this as root and attached, so the layout's views become children here and
        // the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.common_widget_title_bar, this, true);
        mLeftIv = findViewById(R.id.iv_title_left);
        mTitleTv = findViewById(R.id.tv_title_name);
        mRightIv = findViewById(R.id.iv_title_right);
        mRightTv = findViewById(R.id.tv_title_right);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView, defStyleAttr, 0);
        mTitleTv.setText(a.getString(R.styleable.TitleBarView_tbv_title));
        mTitleTv.setTextColor(a.getColor(R.styleable.TitleBarView_tbv_title_color, Color.parseColor("#292929")));
        int left = a.getResourceId(R.styleable.TitleBarView_tbv_left_icon, 0);
        // A resource id of 0 means the attribute is absent, and the icon is then left as it is.
        if (left != 0) mLeftIv.setImageResource(left);
        int right = a.getResourceId(R.styleable.TitleBarView_tbv_right_icon, 0);
        // Going through setRightIv and setRightTv also makes these views visible.
        if (right != 0) setRightIv(right);
        String rightText = a.getString(R.styleable.TitleBarView_tbv_right_text);
        if (!TextUtils.isEmpty(rightText)) setRightTv(rightText);
        // Defaults to true, so a bar leaves room for the status bar unless the attribute turns
        // this off.
        boolean statusBar = a.getBoolean(R.styleable.TitleBarView_tbv_status_bar, true);
        a.recycle();

        if (statusBar) {
            // The height is added to the XML top padding rather than replacing it.
            setPadding(getPaddingLeft(), getPaddingTop() + statusBarHeight(), getPaddingRight(), getPaddingBottom());
        }
        mLeftIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set callback replaces the default, and finishing is skipped whenever one is
                // present.
                if (mCallback != null) {
                    mCallback.titleCallback();
                } else {
                    Activity activity = findActivity(getContext());
                    // With no Activity anywhere in the Context chain, the click does nothing.
                    if (activity != null) activity.finish();
                }
            }
        });
    }

    private int statusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name. If the lookup fails, 0 is
        // returned and no space is added.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    private static Activity findActivity(Context context) {
        // A view may hold a wrapper such as a ContextThemeWrapper. Base contexts are followed
        // until an Activity appears or the chain leaves ContextWrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Drops the status bar space at the top. */
    public void hideStatusBar() {
        // Sets the top padding to 0, which also drops any top padding from XML, not only the
        // status bar height.
        setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
    }

    public void setTitleBarListener(TitleBackCallback callback) {
        mCallback = callback;
    }

    public CharSequence getTitleName() {
        return mTitleTv.getText();
    }

    public void setTitleName(CharSequence title) {
        mTitleTv.setText(title);
    }

    public void setTitleColor(int color) {
        mTitleTv.setTextColor(color);
    }

    /** Background colour as "#RRGGBB". */
    public void setTitleBackground(String colorHex) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        setBackgroundColor(Color.parseColor(colorHex));
    }

    public ImageView getLeftIv() {
        return mLeftIv;
    }

    public void setLeftIv(@DrawableRes int resId) {
        mLeftIv.setImageResource(resId);
    }

    public ImageView getRightIv() {
        return mRightIv;
    }

    public void setRightIv(@DrawableRes int resId) {
        mRightIv.setImageResource(resId);
        mRightIv.setVisibility(VISIBLE);
    }

    public void setRightIv(@DrawableRes int resId, OnClickListener listener) {
        setRightIv(resId);
        // The listener replaces any earlier one on the icon.
        mRightIv.setOnClickListener(listener);
    }

    public TextView getRightTv() {
        return mRightTv;
    }

    public void setRightTv(String text) {
        mRightTv.setText(text);
        mRightTv.setVisibility(VISIBLE);
    }

    public void setRightTv(String text, OnClickListener listener) {
        setRightTv(text);
        mRightTv.setOnClickListener(listener);
    }
}
