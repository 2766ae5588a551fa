/*
 * Draws the text as usual, then a light grey line one dp thick across the full width at the bottom
 * edge.
 */
package com.zy.mentor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text with a thin line under its whole width, as a filled-in form field.
 */
class WithUnderLineTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#DDDDDD")
        strokeWidth = resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Setting the line's centre half a stroke above the bottom keeps it all inside the view;
        // drawn at height itself, half of it would fall outside.
        val y = height - mPaint.strokeWidth / 2
        canvas.drawLine(0f, y, width.toFloat(), y, mPaint)
    }
}
