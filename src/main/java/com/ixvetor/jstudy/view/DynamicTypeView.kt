/*
 * The override lets the base class record the selected flag first. It then either sets the single
 * drawable built at construction or clears the background.
 */
package com.ixvetor.jstudy.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * A type tag: a rounded green background while selected, none otherwise.
 */
class DynamicTypeView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val mSelectedBg = GradientDrawable().apply {
        setColor(Color.parseColor("#30B871"))
        cornerRadius = Views.dp2px(context, 12f).toFloat()
    }

    init {
        gravity = Gravity.CENTER
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Setting null also removes any background given in XML once setSelected has run.
        background = if (selected) mSelectedBg else null
    }
}
