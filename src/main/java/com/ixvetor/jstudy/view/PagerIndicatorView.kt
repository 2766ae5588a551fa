package com.ixvetor.jstudy.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Page dots: one per page, the selected one green and wider.
 */
open class PagerIndicatorView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var mCount = 0
    private var mSelected = 0
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mDot = Views.dp2px(context, 6f).toFloat()
    private val mGap = Views.dp2px(context, 5f).toFloat()

    fun initIndicator(count: Int) {
        mCount = count
        mSelected = 0
        requestLayout()
        invalidate()
    }

    fun selectIndicator(position: Int) {
        if (position < 0 || position >= mCount) return
        mSelected = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = if (mCount == 0) 0f else mCount * mDot + mDot + (mCount - 1) * mGap
        setMeasuredDimension(resolveSize((width + paddingLeft + paddingRight).toInt(), widthMeasureSpec),
                resolveSize((mDot + paddingTop + paddingBottom).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var left = paddingLeft.toFloat()
        val top = (height - mDot) / 2
        for (i in 0 until mCount) {
            val w = if (i == mSelected) mDot * 2 else mDot
            mPaint.color = if (i == mSelected) Color.parseColor("#30B871") else Color.parseColor("#DDDDDD")
            canvas.drawRoundRect(left, top, left + w, top + mDot, mDot / 2, mDot / 2, mPaint)
            left += w + mGap
        }
    }
}
