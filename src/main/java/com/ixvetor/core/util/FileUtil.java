/*
 * Manages named app folders and writes data into them. Each path getter goes through dir, which
 * picks the external files folder, or the internal files folder when external is unavailable, and
 * tries to create the subfolder. The save methods write bitmaps as JPEG at quality 100 to a file
 * or to the MediaStore gallery, and saveFile writes raw bytes. getFolderSize walks a tree
 * recursively, getFormatSize turns the byte count into KB/MB/GB text, and deleteFolderFile removes
 * a tree depth-first.
 */
package com.ixvetor.core.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;

/**
 * The app's folders (under its external files folder, or its files folder when there is none)
 * and saving of images and files.
 */
public class FileUtil {

    private static String dir(Context context, String name) {
        // getExternalFilesDir returns null when shared storage is not available, which is what
        // triggers the internal fallback.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        // Every getter call can create the folder, so callers can build file paths under it
        // straight away.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getImagePath(Context context) {
        return dir(context, "images");
    }

    public static String getPolicyPath(Context context) {
        return dir(context, "policy");
    }

    public static String getLessonDataPath(Context context) {
        return dir(context, "lessondata");
    }

    public static String getMusicCachePath(Context context) {
        return dir(context, "music");
    }

    public static String getImageDownloadPath(Context context) {
        return dir(context, "download");
    }

    /**
     * Writes the bitmap as a JPEG named name into getImagePath; returns the file, or null on failure.
     */
    public static File saveBitmap(Context context, Bitmap bitmap, String name) {
        // The name is used as given, with no extension added. FileOutputStream truncates any
        // existing file of that name.
        File file = new File(getImagePath(context), name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the bitmap as name.jpg into the download folder and tells the gallery about it.
     */
    public static File saveBmp2Gallery(Context context, Bitmap bitmap, String name) {
        // Appends ".jpg" to the name, unlike saveBitmap.
        File file = new File(getImageDownloadPath(context), name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Reached only when the write succeeded, since the catch returns first. The scan broadcast
        // asks the media scanner to index the file by its file Uri.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
        return file;
    }

    /**
     * Adds the bitmap to the system gallery under the given title.
     */
    public static Uri insertFileToSystem(Context context, Bitmap bitmap, String title) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title + ".jpg");
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The insert creates the gallery row first, and the image bytes are then streamed into
        // that uri.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return null;
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            if (out != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a write error the row just inserted is removed, so no empty gallery entry is left
            // behind.
            context.getContentResolver().delete(uri, null, null);
            return null;
        }
        return uri;
    }

    /**
     * Unlike the bitmap savers, this one lets IOException reach the caller. It creates dirPath
     * when missing and overwrites any file with the same name.
     */
    public static File saveFile(byte[] bytes, String dirPath, String name) throws IOException {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            out.flush();
        }
        return file;
    }

    public static long getFolderSize(File file) {
        long size = 0;
        // listFiles returns null for a plain file or an unreadable path; a plain file then counts
        // its own length and anything else counts 0.
        File[] files = file.listFiles();
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    public static String getFormatSize(long size) {
        return getFormatSize((double) size);
    }

    /**
     * 1536 -> "1.50KB"; below 1KB "0K".
     */
    public static String getFormatSize(double size) {
        // Worked values: 500 bytes gives "0K", 1536 gives "1.50KB", and 3145728 gives "3.00MB". GB
        // is the top unit, so 2048GB prints as "2048.00GB".
        double kb = size / 1024;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            // The double is rounded half-up to two places, and toPlainString avoids exponent
            // notation.
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }

    /**
     * Deletes the folder's contents, and the folder itself when deleteThisPath is true.
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null || filePath.isEmpty()) return;
        File file = new File(filePath);
        // Null for a non-directory, so a file path skips straight to the delete check.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Children are always deleted, including their own folders, whatever the flag
                // says.
                deleteFolderFile(f.getAbsolutePath(), true);
            }
        }
        // With deleteThisPath false, only a directory survives as an empty folder; a plain-file
        // path is still deleted.
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }
}
