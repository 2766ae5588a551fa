/*
 * Inflates the blank share layout into this FrameLayout, loads the bee image into it, and forwards
 * clicks on the share button to the listener given to setOnShareListener. Until a listener is set,
 * share clicks do nothing.
 */
package com.ixvetor.jstudy.view.course

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R

/**
 * 描述：学习课程后空态时的分享空白界面
 */
class CourseLearnShareBlankView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Holds only one listener; each setOnShareListener call replaces the previous one.
     */
    private var mClickListener: OnClickListener? = null

    init {
        // With this view as the root, the layout is attached here, so the returned view is this
        // view.
        val view = LayoutInflater.from(context).inflate(R.layout.widget_course_learn_share_blank, this)
        ImageLoaderUtil.loadImage(context, R.drawable.icon_course_learn_share_bee, view.findViewById<ImageView>(R.id.iv_cls_blank_bee))

        view.findViewById<RoundBgTextView>(R.id.rbv_cls_share).setOnClickListener {
            mClickListener?.onClick(it)
        }
    }

    fun setOnShareListener(listener: OnClickListener) {
        mClickListener = listener
    }
}
