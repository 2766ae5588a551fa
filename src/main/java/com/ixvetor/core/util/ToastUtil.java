package com.ixvetor.core.util;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.ixvetor.core.base.CoreApp;

/**
 * Toasts on the application context; empty messages are not shown.
 */
public class ToastUtil {

    public static void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        Toast.makeText(CoreApp.appContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A toast in the middle of the screen.
     */
    public static void showCustomToast(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        Toast toast = Toast.makeText(CoreApp.appContext, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
