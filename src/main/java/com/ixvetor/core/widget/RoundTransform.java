/*
 * A Glide bitmap transformation that rounds corners with a radius given in dp. The radius is the
 * only state. equals, hashCode and updateDiskCacheKey all derive from it plus ID, so Glide caches
 * one result per radius, and the three must change together.
 */
package com.ixvetor.core.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation rounding the image's corners by a radius in dp.
 */
public class RoundTransform extends BitmapTransformation {

    private static final String ID = "com.ixvetor.core.widget.RoundTransform";
    private final int mRadiusDp;

    public RoundTransform(int radiusDp) {
        mRadiusDp = radiusDp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Pixels come from the system display density at transform time, so 4 dp at density 3 is
        // 12 px. A result below 1 is raised to 1.
        int radius = Math.round(mRadiusDp * Resources.getSystem().getDisplayMetrics().density);
        return TransformationUtils.roundedCorners(pool, toTransform, Math.max(radius, 1));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundTransform && ((RoundTransform) o).mRadiusDp == mRadiusDp;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + mRadiusDp;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        messageDigest.update(ByteBuffer.allocate(4).putInt(mRadiusDp).array());
    }
}
