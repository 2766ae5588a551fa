package com.ixvetor.core.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.ixvetor.core.util.DialogSeqManager;

/**
 * Base of the app's dialogs. level is the dialog's place in DialogSeqManager's queue (lower shows
 * first); dismissing a queued dialog lets the manager show the next one.
 */
public class BaseDialog extends Dialog {
    private int level = 1;

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Shows the dialog unless it is already showing; DialogSeqManager shows queued dialogs through it.
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Full width, wrap-content height; at the bottom of the screen when bottom is true, centred otherwise.
     */
    protected void setWidthAndHeight(boolean bottom) {
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = bottom ? Gravity.BOTTOM : Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * Centred, with the given part of the screen width.
     */
    protected void setWidthRatio(float ratio) {
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * ratio);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        DialogSeqManager.getInstance().onDialogDismissed(this);
    }
}
