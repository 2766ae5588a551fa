/*
 * Draws the values as a polyline through dots. setData copies each entry's watchTime as a float
 * and asks for a redraw. onDraw spreads the points evenly across the padded width and maps each
 * value linearly from the bottom (zero) to the top (the largest value).
 */
package com.ixvetor.jstudy.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.ixvetor.jstudy.bean.course.StudyReport

/**
 * Line chart of the daily study time: one point per day, scaled to the largest day.
 */
class LearnReportLineView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val mValues = ArrayList<Float>()
    private val mPath = Path()
    private val mLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#30B871")
        style = Paint.Style.STROKE
        strokeWidth = Views.dp2px(context, 2f).toFloat()
    }
    private val mDotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#30B871") }

    /**
     * One point per entry, watchTime in seconds.
     */
    fun setData(data: List<StudyReport.UserStudy>?) {
        mValues.clear()
        data?.forEach { mValues.add(it.watchTime.toFloat()) }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mValues.isEmpty()) return
        // If the largest value is zero or less, 1 is used instead, which avoids dividing by zero
        // when every day is 0.
        val max = mValues.maxOrNull()?.takeIf { it > 0f } ?: 1f
        val radius = Views.dp2px(context, 3f).toFloat()
        val left = paddingLeft + radius
        // The dot radius is kept clear on each side so the dots at the edges are not clipped.
        val usableW = width - paddingRight - radius - left
        val top = paddingTop + radius
        val usableH = height - paddingBottom - radius - top
        // A single value has a step of 0 and is drawn at the left edge.
        val step = if (mValues.size > 1) usableW / (mValues.size - 1) else 0f
        mPath.reset()
        mValues.forEachIndexed { i, v ->
            val x = left + step * i
            // Example: usableH 100, max 60 and value 30 give y = top + 50, the vertical middle.
            val y = top + usableH * (1 - v / max)
            if (i == 0) mPath.moveTo(x, y) else mPath.lineTo(x, y)
            canvas.drawCircle(x, y, radius, mDotPaint)
        }
        canvas.drawPath(mPath, mLinePaint)
    }
}
