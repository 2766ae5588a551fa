/*
 * Draws a rounded green bar at the left edge, then bold text padded three bar widths to the right
 * of it.
 */
package com.ixvetor.jstudy.fragment.study.home

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Section title of the study home: the text with a short green flag bar on its left.
 */
class StudyHomeFlagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val mFlagPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#2BB673") }
    /**
     * 4dp in pixels; at density 3 this gives a 12px bar and 36px of left padding.
     */
    private val mFlagWidth = 4 * resources.displayMetrics.density

    init {
        setPadding((mFlagWidth * 3).toInt(), paddingTop, paddingRight, paddingBottom)
        paint.isFakeBoldText = true
    }

    fun setText(text: String) {
        super.setText(text)
    }

    override fun onDraw(canvas: Canvas) {
        // The bar spans the middle 60% of the height; a 50px tall view draws it from 10px to 40px.
        val top = height * 0.2f
        canvas.drawRoundRect(0f, top, mFlagWidth, height - top, mFlagWidth / 2, mFlagWidth / 2, mFlagPaint)
        super.onDraw(canvas)
    }
}
