/*
 * Shows a one-button message dialog. Text set before display is stored and applied in onCreate,
 * and text set afterwards also goes straight to the views. Pressing the button closes the dialog
 * and then notifies the registered callback. Colors are not stored, so they take effect only once
 * onCreate has looked up the views.
 */
package com.ixvetor.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvetor.core.base.BaseDialog;

public class SingleMessageDialog extends BaseDialog implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvBtn;
    private CharSequence mTitle;
    private CharSequence mContent;
    private CharSequence mBtnText;

    public SingleMessageDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_single);
        //让背景透明
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(colorDrawable);
        }
        mTvTitle = findViewById(R.id.common_tv_single_title);
        mTvContent = findViewById(R.id.common_tv_single_content);
        mTvBtn = findViewById(R.id.common_tv_single_confirm);
        mTvBtn.setOnClickListener(this);
        // An empty or null title leaves whatever the layout already shows in the title view.
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }
        mTvContent.setText(mContent);
        mTvBtn.setText(mBtnText);
    }

    public void setSingleTitle(CharSequence title) {
        mTitle = title;
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    public void setSingleContent(CharSequence content) {
        mContent = content;
        if (mTvContent != null) {
            mTvContent.setText(content);
        }
    }

    /**
     * This applies only when the view exists, which is after onCreate; before the first show the
     * call does nothing.
     */
    public void setSingleContentTextColor(int color) {
        if (mTvContent != null) {
            mTvContent.setTextColor(color);
        }
    }

    public void setSingleBtn(CharSequence text) {
        mBtnText = text;
        if (mTvBtn != null) {
            mTvBtn.setText(text);
        }
    }
    public void setSingleBtnColor(int color) {
        if (mTvBtn != null) {
            mTvBtn.setTextColor(color);
        }
    }

    public TextView getContentTv() {
        return mTvContent;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the callback runs with the dialog already closed, and the
        // callback still fires if the dialog was not showing.
        if (isShowing()) {
            dismiss();
        }
        if (mCallback != null) {
            mCallback.singleMsgCallback();
        }
    }

    @Override
    public void showDialog() {
        // Guards against a second show call while the dialog is visible.
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null turns notification off.
     */
    public void setSingMsgListener(SingleMessageCallback callback) {
        mCallback = callback;
    }

    /**
     * 单按钮信息提示回调
     */
    public interface SingleMessageCallback {
        void singleMsgCallback();
    }

    private SingleMessageCallback mCallback;
}
