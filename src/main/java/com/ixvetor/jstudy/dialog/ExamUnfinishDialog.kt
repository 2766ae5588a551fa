package com.ixvetor.jstudy.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.jstudy.R

/**
 * Tells the learner that the lesson's exam must be finished before the video may be dragged.
 */
class ExamUnfinishDialog(context: Activity) : BaseDialog(context, R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exam_unfinish)
        setWidthAndHeight(true)
        findViewById<View>(R.id.tv_exam_unfinish_ok).setOnClickListener { dismiss() }
    }
}
