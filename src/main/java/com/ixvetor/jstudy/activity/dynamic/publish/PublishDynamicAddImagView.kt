/*
 * An image view that, once flagged as the add button, replaces its normal drawing with a light
 * grey filled rectangle and a plus sign made of two rounded bars, and otherwise draws like a plain
 * AppCompatImageView. isAddImageBtn sets the flag and invalidates, so the next onDraw picks the
 * branch.
 */
package com.ixvetor.jstudy.activity.dynamic.publish

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView

class PublishDynamicAddImagView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
    , defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val mPaint = Paint()
    private val mCenterLine = RectF()
    private var mLineWith = 0f
    private var mDrawAddBg = false
    init {
        mPaint.isAntiAlias = true
        // Bar thickness is fixed at 5dp, converted once when the view is built.
        mLineWith = dp2px(5.0f)
    }

    //是否绘制加号背景
    fun isAddImageBtn(isAddBtn: Boolean) {
        mDrawAddBg = isAddBtn
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        if (mDrawAddBg) { //绘制加号背景和线条
            val width = this.measuredWidth
            val height = this.measuredHeight
            mPaint.color = Color.parseColor("#F7F7F7")
            // The background fills the measured size, and one RectF is reused for all three
            // shapes.
            mCenterLine.set(0.0f, 0.0f, width * 1.0f, height * 1.0f)
            canvas?.drawRect(mCenterLine, mPaint)

            // Both bars use width alone for position and length, so the plus is centred vertically
            // only when height equals width. Example: width 120 px gives bars from 20 to 100
            // crossing at 60.
            val radio = dp2px(1.5f)
            mPaint.color = Color.parseColor("#DCDCDC")
            //横线和竖线
            mCenterLine.set(
                width / 6.0f,
                width / 2.0f - mLineWith / 2,
                width * 5.0f / 6,
                width / 2.0f + mLineWith / 2
            )
            // This is the horizontal bar, and the vertical one below swaps its x and y spans.
            canvas?.drawRoundRect(mCenterLine, radio, radio, mPaint)
            mCenterLine.set(
                width / 2.0f - mLineWith / 2,
                width / 6.0f,
                width / 2.0f + mLineWith / 2,
                width * 5.0f / 6
            )
            // The icon set on the view is not drawn in this branch, because super.onDraw is
            // skipped.
            canvas?.drawRoundRect(mCenterLine, radio, radio, mPaint)
        } else {
            super.onDraw(canvas)
        }
    }

    //dp 转 px
    private fun dp2px(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp,
            context.resources.displayMetrics
        )
    }
}
