/*
 * Shows a full-width sheet anchored to the bottom of the screen, with delete and cancel actions.
 * Cancel only dismisses the sheet. Delete dismisses it and then calls the DeleteCallback that was
 * set through setDeleteListener.
 */
package com.ixvetor.jstudy.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.jstudy.R

class CourseCommentDeleteDialog(context: Context) : BaseDialog(context, R.style.dialog) {


    private var mCallback:DeleteCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_course_comment_delete)

        // Gravity and width are changed on the window attributes after setContentView, and the
        // attributes are then assigned back so that the changes apply.
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes= lp

        findViewById<TextView>(R.id.tv_course_comment_cancel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                dismiss()


            }
        })

        findViewById<TextView>(R.id.tv_course_comment_delete).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                dismiss()


                // If no listener was set, pressing delete only closes the sheet.
                mCallback?.deleteReply()
            }
        })
    }

    fun setDeleteListener(listener: DeleteCallback){
        this.mCallback = listener
    }

    interface DeleteCallback{
        fun deleteReply()
    }

}
