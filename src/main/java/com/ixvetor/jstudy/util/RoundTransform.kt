package com.ixvetor.jstudy.util

import android.content.res.Resources
import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Glide transformation: crops the image to the target size and rounds its corners by [radiusDp] dp.
 */
class RoundTransform(private val radiusDp: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val radiusPx = (radiusDp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        return TransformationUtils.roundedCorners(pool, cropped, radiusPx)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update((ID + radiusDp).toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is RoundTransform && other.radiusDp == radiusDp

    override fun hashCode(): Int = ID.hashCode() + radiusDp

    companion object {
        private const val ID = "com.ixvetor.jstudy.util.RoundTransform"
    }
}
