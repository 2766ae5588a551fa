package com.ixvetor.jstudy.view.course

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A rounded bar filled in proportion to the lessons done.
 */
class CourseStudyProgressView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 0..1
    private var mRatio = 0f

    fun setProgress(done: Int, total: Int) {
        mRatio = if (total <= 0) 0f else (done.coerceIn(0, total).toFloat() / total)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        mPaint.color = Color.parseColor("#EEEEEE")
        canvas.drawRoundRect(0f, 0f, width.toFloat(), h, h / 2, h / 2, mPaint)
        if (mRatio > 0f) {
            mPaint.color = Color.parseColor("#30B871")
            canvas.drawRoundRect(0f, 0f, width * mRatio, h, h / 2, h / 2, mPaint)
        }
    }
}
