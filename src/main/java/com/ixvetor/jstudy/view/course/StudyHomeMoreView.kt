/*
 * A TextView that draws three green dots in place of its text while its mode is not -1. The mode
 * comes from the shmv_mode attribute and defaults to -1, which keeps normal text drawing.
 * setShowMoreMoede switches to dot mode at runtime.
 */
package com.ixvetor.jstudy.view.course

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

import com.ixvetor.jstudy.R

/**
 * 描述：绘制三个点的更多视图
 */
class StudyHomeMoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var mPaint: Paint? = null
    /**
     * -1 draws the text normally; any other value draws the dots.
     */
    private var mMode: Int = -1

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.StudyHomeMoreView)
        mMode = array.getInteger(R.styleable.StudyHomeMoreView_shmv_mode, -1)
        array.recycle()

        mPaint = Paint()
        mPaint?.isAntiAlias = true
        mPaint?.color = Color.parseColor("#31B871")
    }

    fun setShowMoreMoede() {
        mMode = 1
        // Redraws at once so the dots replace the text.
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        // In dot mode super.onDraw is skipped, so the text itself is not drawn.
        if (mMode == -1) {
            super.onDraw(canvas)
        } else {
            val width = measuredWidth
            val height = measuredHeight

            // Centres sit 2.5dp, 10.5dp and 18.5dp from the right edge. At density 2 with a 100px
            // width, the centres are at 95, 79 and 63px with a 5px radius, leaving 6px gaps.
            val radius = dp2px(2.5f)

            canvas?.drawCircle(width - radius, height / 2f, radius, mPaint)
            canvas?.drawCircle(width - dp2px(10.5f), height / 2f, radius, mPaint)
            canvas?.drawCircle(width - dp2px(18.5f), height / 2f, radius, mPaint)
        }
    }

    /**
     * Converts dp to pixels using the current display density.
     */
    private fun dp2px(dp: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
