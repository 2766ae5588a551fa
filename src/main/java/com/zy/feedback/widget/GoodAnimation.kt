package com.zy.feedback.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

import com.zy.feedback.R

/**
 * The like animation: the thumb pops up and settles in the like button (isCenter false), or pops up big in the
 * middle of the item and fades away (isCenter true). Set it on an ImageView and start it.
 */
class GoodAnimation(context: Context, private val isCenter: Boolean) : Drawable(), Animatable {

    private val mBitmap: Bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.fee_ic_good)
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val mDst = Rect()
    private var mProgress = 1f

    private val mAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = if (isCenter) 900L else 600L
        addUpdateListener {
            mProgress = it.animatedValue as Float
            invalidateSelf()
        }
    }

    override fun draw(canvas: Canvas) {
        val p = mProgress
        // grows past its size in the first half, settles in the second
        val scale = if (p < 0.5f) p * 2 * 1.3f else 1.3f - (p - 0.5f) * 2 * 0.3f
        mPaint.alpha = if (isCenter && p > 0.6f) ((1f - p) / 0.4f * 255).toInt() else 255
        val b = bounds
        val size = Math.min(b.width(), b.height()) * scale / (if (isCenter) 1f else 1.3f)
        val cx = b.exactCenterX()
        val cy = b.exactCenterY()
        mDst.set((cx - size / 2).toInt(), (cy - size / 2).toInt(), (cx + size / 2).toInt(), (cy + size / 2).toInt())
        canvas.drawBitmap(mBitmap, null, mDst, mPaint)
    }

    override fun start() {
        mProgress = 0f
        mAnimator.start()
    }

    override fun stop() {
        mAnimator.cancel()
    }

    override fun isRunning(): Boolean = mAnimator.isRunning

    override fun getIntrinsicWidth(): Int = mBitmap.width

    override fun getIntrinsicHeight(): Int = mBitmap.height

    override fun setAlpha(alpha: Int) {
        mPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        mPaint.colorFilter = colorFilter
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
