/*
 * The output depends only on the pixel radius, computed once from radiusDp. transform hands both
 * steps to TransformationUtils using Glide's bitmap pool. The cache key, equals and hashCode are
 * all derived from that same radius.
 */
package com.ixvetor.jstudy.view

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Centre-crops the image, then rounds its corners by radiusDp.
 */
class GlideRoundTransform(context: Context, radiusDp: Int) : BitmapTransformation() {

    private val mRadius = Views.dp2px(context, radiusDp.toFloat())

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        return TransformationUtils.roundedCorners(pool, cropped, mRadius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Mixing the class id with the pixel radius keeps images cached with a different radius
        // from being reused.
        messageDigest.update((ID + mRadius).toByteArray(CHARSET))
    }

    /**
     * Two instances with the same pixel radius count as the same transformation, matching hashCode
     * and the cache key.
     */
    override fun equals(other: Any?): Boolean = other is GlideRoundTransform && other.mRadius == mRadius

    override fun hashCode(): Int = ID.hashCode() + mRadius

    companion object {
        private const val ID = "com.ixvetor.jstudy.view.GlideRoundTransform"
    }
}
