package com.zy.mentor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.zy.mentor.R

/**
 * A raised round button: a darker back layer with a lighter face over it, lifted by a few pixels,
 * and the text in white on the face (or the layout's android:textColor). The layout's gbv_back_color and
 * gbv_force_color, or setBtnColor(back, face), recolour it.
 */
class GrantBtnView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    private var mBackColor = Color.parseColor("#179964")
    private var mForceColor = Color.parseColor("#30B871")
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mRect = RectF()
    private val mDepth = 3 * resources.displayMetrics.density

    init {
        gravity = Gravity.CENTER
        if (attrs?.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor") == null) setTextColor(Color.WHITE)
        context.obtainStyledAttributes(attrs, R.styleable.GrantBtnView).apply {
            mBackColor = getColor(R.styleable.GrantBtnView_gbv_back_color, mBackColor)
            mForceColor = getColor(R.styleable.GrantBtnView_gbv_force_color, mForceColor)
            recycle()
        }
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + mDepth.toInt())
    }

    fun setBtnColor(backColor: Int, forceColor: Int) {
        mBackColor = backColor
        mForceColor = forceColor
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f
        mRect.set(0f, 0f, width.toFloat(), height.toFloat())
        mPaint.color = mBackColor
        canvas.drawRoundRect(mRect, radius, radius, mPaint)
        mRect.set(0f, 0f, width.toFloat(), height - mDepth)
        mPaint.color = mForceColor
        canvas.drawRoundRect(mRect, radius, radius, mPaint)
        super.onDraw(canvas)
    }
}
