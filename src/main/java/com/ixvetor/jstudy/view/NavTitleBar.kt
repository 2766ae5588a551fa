package com.ixvetor.jstudy.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixvetor.jstudy.R

/**
 * Title bar: back arrow on the left, title in the middle, and on the right either an icon or a
 * text button (each shown once it is set).
 */
class NavTitleBar @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_nav_title_bar, this, true)
    }

    fun setLeftBack(onClickListener: View.OnClickListener) = apply {
        findViewById<ImageView>(R.id.iv_nav_back).setOnClickListener(onClickListener)
    }

    fun setTitle(title: String?) = apply {
        findViewById<TextView>(R.id.tv_nav_title).text = title
    }

    fun setRightTool(resId: Int, onClickListener: View.OnClickListener) {
        val right = findViewById<ImageView>(R.id.iv_nav_right)
        right.setImageResource(resId)
        right.visibility = View.VISIBLE
        right.setOnClickListener(onClickListener)
    }

    fun setRight(text: String?, onClickListener: View.OnClickListener) = apply {
        val right = findViewById<TextView>(R.id.tv_nav_right)
        right.text = text
        right.visibility = View.VISIBLE
        right.setOnClickListener(onClickListener)
    }

    /** Turns the right text button on or off (a form's submit waits until it is filled in). */
    fun setRightTVClickable(clickable: Boolean) = apply {
        val right = findViewById<TextView>(R.id.tv_nav_right)
        right.isClickable = clickable
        right.isEnabled = clickable
    }
}
