package com.zy.feedback.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.zy.feedback.R

/**
 * A top bar's button: an icon over a short label (the layout's android:text, 作业 when it gives none), which swings
 * while the page is shown. Its icon and label colour follow the bar's colour (light over a coloured banner, dark over white).
 */
class HomeCourseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    private val mIcon = ImageView(context)
    private val mLabel = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(mIcon, LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f))
        mLabel.textSize = 9f
        context.obtainStyledAttributes(attrs, R.styleable.HomeCourseView).apply {
            mLabel.text = getText(R.styleable.HomeCourseView_android_text) ?: "作业"
            recycle()
        }
        addView(mLabel, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setImageRes(@DrawableRes res: Int, @ColorInt textColor: Int) {
        mIcon.setImageResource(res)
        mLabel.setTextColor(textColor)
    }

    /** Swings the icon a few times around its top. */
    fun startMove() {
        mIcon.clearAnimation()
        mIcon.startAnimation(RotateAnimation(-15f, 15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f).apply {
            duration = 300
            repeatMode = Animation.REVERSE
            repeatCount = 5
        })
    }

    fun stopAllAnimate() {
        mIcon.clearAnimation()
    }
}
