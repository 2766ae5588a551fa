/*
 * Reads this app's name and version from the package manager, and keeps the version code in
 * AppSetting so that a start after an update can be told apart from an ordinary one. Ask
 * isNewVersion before updateVersion, because updateVersion stores the current code.
 */
package com.ixvetor.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixvetor.core.info.AppSetting;

public class PackageUtil {

    /**
     * Looks up this app's own package. It returns null when the lookup fails, and the getters
     * below turn that into "" and 0.
     */
    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = info(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = info(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Whether this version differs from the one recorded by updateVersion (a first start counts as new).
     */
    public static boolean isNewVersion(Context context) {
        return AppSetting.Companion.getInst().isNewVersion(getVersionCode(context));
    }

    public static void updateVersion(Context context) {
        AppSetting.Companion.getInst().putCurrentVersion(getVersionCode(context));
    }
}
