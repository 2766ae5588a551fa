/*
 * Reads the device model, brand and Android release from Build, and checks for or starts another
 * installed app by package name.
 */
package com.ixvetor.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public class SystemUtil {

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Whether the app with this package name is installed.
     */
    public static boolean checkPackInfo(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) return false;
        try {
            // Only whether the lookup throws matters; the returned info is not used.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchOtherApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) return;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // The intent is null when the package is missing or has no launcher activity. NEW_TASK
        // lets a context that is not an activity start it.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
