/*
 * Asks the user to confirm leaving an exam in a full-width dialog with an image and confirm and
 * cancel buttons. Taps on either button go to the ExamExitCallback set through
 * setExamExitListener.
 */
package com.ixvetor.jstudy.dialog

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.jstudy.R

/**
 * 考试退出的弹窗
 */
class ExamExitDialog(context: Context) : BaseDialog(context, R.style.dialog) {

    private var mCallback:ExamExitCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exam_exit)
        // Not cancelable, so back presses and outside taps do not close it; only the two buttons
        // dismiss it, and each fires its own callback.
        setCancelable(false)
        val window = window
        val wl = window?.attributes
        wl?.width = ViewGroup.LayoutParams.MATCH_PARENT
        wl?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = wl

        Glide.with(context).load(R.mipmap.icon_exam_exit).into(findViewById<ImageView>(R.id.iv_exam_exit))

        findViewById<TextView>(R.id.tv_exam_confirm).setOnClickListener {
            // Dismisses before notifying, so the callback runs while the dialog is already
            // closing. Nothing is called when no listener has been set.
            dismiss()
            mCallback?.examExit()
        }
        findViewById<TextView>(R.id.tv_exam_cancel).setOnClickListener {
            dismiss()
            mCallback?.cancelExit()
        }
    }

    fun setExamExitListener(listener:ExamExitCallback){
        mCallback = listener
    }

    interface ExamExitCallback{
        //确认退出
        fun examExit()
        //取消退出
        fun cancelExit()
    }
}
