/*
 * Report dialog with three actions. Shield dismisses the dialog and then notifies the
 * ComplainCallback set through setComplainListener. Complain opens FeedBackActivity and then
 * dismisses. Cancel only dismisses.
 */
package com.ixvetor.jstudy.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.jstudy.R
import com.zy.feedback.ui.FeedBackActivity
import kotlinx.android.synthetic.main.dialog_complain.*

/**
 * 举报窗口
 */
class ComplainDialog(context: Context) : BaseDialog(context, R.style.dialog), View.OnClickListener {

    private var mCallback: ComplainCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_complain)

        tv_com_shield.setOnClickListener(this)
        tv_complain.setOnClickListener(this)
        tv_complain_cancel.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        when (v?.id) {
            R.id.tv_com_shield -> {
                dismiss()
                mCallback?.onShieldContent()
            }
            R.id.tv_complain -> {
                // The activity is started from the dialog's context before dismissing. No callback
                // is made for this action.
                val intent = Intent(context, FeedBackActivity::class.java)
                context.startActivity(intent)
                dismiss()
            }
            R.id.tv_complain_cancel -> {
                dismiss()
            }
        }
    }

    interface ComplainCallback {
        fun onShieldContent()
    }

    fun setComplainListener(listener: ComplainCallback){
        mCallback = listener
    }
}
