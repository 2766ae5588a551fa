/*
 * Shows a non-cancelable, untitled dialog with a transparent window background and a loading
 * message taken from a stored string.
 */
package com.ixvetor.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class CommonLoadingDialog extends Dialog {
    private String mContent;

    public CommonLoadingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because the window rejects feature requests once
        // content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_dialog_loading);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        getWindow().setBackgroundDrawable(colorDrawable);	///让背景透明
        // The back button and outside touches cannot close it, so the caller has to call dismiss.
        setCancelable(false);
        TextView tvContent = findViewById(R.id.tips_loading_msg);
        tvContent.setText(mContent);
    }

    /**
     * The text is copied into the view only in onCreate, so set it before the first show; later
     * calls change only the stored value.
     */
    public void setContentMsg(String content) {
        mContent = content;
    }

    public String getContentMsg() {
        return mContent;
    }
}
