package com.ixvetor.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PermissionUtil {

    /**
     * Whether every one of the permissions is granted.
     */
    public boolean checkPermission(Context context, String[] permissions) {
        if (context == null) return false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions not granted yet; the callback gets whether all of them are granted.
     */
    public void requestPermission(FragmentActivity activity, Consumer<Boolean> callback, String[] permissions) {
        new RxPermissions(activity).request(permissions).subscribe(callback);
    }
}
