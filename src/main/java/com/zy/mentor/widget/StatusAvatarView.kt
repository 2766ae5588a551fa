/*
 * Draws the round avatar through the base image view first, then, if a status text is set, paints
 * a translucent rounded strip along the bottom edge and centres the text in it. setStatusText only
 * stores the text and invalidates, so the change appears on the next onDraw; null or empty text
 * leaves the plain avatar.
 */
package com.zy.mentor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.ixvetor.core.widget.CircleImageView

/**
 * A round avatar that can carry a short status badge ("离职", "关系解除") across its lower part;
 * setStatusText(null) removes the badge.
 */
class StatusAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CircleImageView(context, attrs, defStyleAttr) {

    private var mStatusText: String? = null
    private val density = resources.displayMetrics.density
    private val mBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#99000000") }
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 10 * density
        textAlign = Paint.Align.CENTER
    }
    private val mRect = RectF()

    fun setStatusText(text: String?) {
        mStatusText = text
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val text = mStatusText
        if (text.isNullOrEmpty()) return
        // The strip is the text size plus 4 dp tall, e.g. at density 2 it is 20 + 8 = 28 px, and
        // half of that as corner radius rounds its ends fully.
        val badgeHeight = mTextPaint.textSize + 4 * density
        mRect.set(0f, height - badgeHeight, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(mRect, badgeHeight / 2, badgeHeight / 2, mBgPaint)
        // ascent is negative, so taking half of descent plus ascent away from the strip's centre
        // lowers the baseline until the glyphs sit vertically centred.
        canvas.drawText(text, width / 2f, mRect.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint)
    }
}
