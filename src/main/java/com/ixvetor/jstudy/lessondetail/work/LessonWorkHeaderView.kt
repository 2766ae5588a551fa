/*
 * A FrameLayout that inflates widget_lesson_work_header into itself when built. @JvmOverloads
 * gives it the constructors that XML inflation needs.
 */
package com.ixvetor.jstudy.lessondetail.work

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.ixvetor.jstudy.R

class LessonWorkHeaderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_lesson_work_header, this)
    }
}
