package com.ixvetor.core.util;

import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

public class OpenFileByOtherUtil {

    /**
     * Offers the file to other apps through the system share chooser, as a content URI of the
     * app's FileProvider (a file URI throws on Android 7 and newer).
     */
    public static void shareFile(Context context, String path) {
        if (context == null || path == null) return;
        File file = new File(path);
        if (!file.exists()) {
            ToastUtil.showToast("文件不存在");
            return;
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type == null ? "*/*" : type);
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享文件"));
    }
}
