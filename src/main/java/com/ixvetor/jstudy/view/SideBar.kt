package com.ixvetor.jstudy.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A–Z index bar. Touching or dragging over it reports the letter under the finger, once per
 * change of letter.
 */
class SideBar @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    fun interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(s: String)
    }

    private var mListener: OnTouchingLetterChangedListener? = null

    // -1 while nothing is touched.
    private var mChoose = -1

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = Views.dp2px(context, 11f).toFloat()
        typeface = Typeface.DEFAULT_BOLD
    }

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener?) {
        mListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val singleHeight = height.toFloat() / LETTERS.size
        for (i in LETTERS.indices) {
            mPaint.color = if (i == mChoose) Color.parseColor("#30B871") else Color.parseColor("#757575")
            val x = width / 2f - mPaint.measureText(LETTERS[i]) / 2
            val y = singleHeight * i + singleHeight
            canvas.drawText(LETTERS[i], x, y, mPaint)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val index = (event.y / height * LETTERS.size).toInt()
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mChoose = -1
                invalidate()
            }
            else -> if (index != mChoose && index >= 0 && index < LETTERS.size) {
                mChoose = index
                mListener?.onTouchingLetterChanged(LETTERS[index])
                invalidate()
            }
        }
        return true
    }

    companion object {
        val LETTERS = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
                "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#")
    }
}
