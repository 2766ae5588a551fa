/*
 * Shows a confirm-or-cancel dialog for applying to become a master. Cancel only closes it, while
 * confirm closes it and then notifies the listener set through setAsMasterApplyListener. The note
 * and the confirm-button text can be replaced once onCreate has set the layout.
 */
package com.zy.mentor.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.ixvetor.core.base.BaseDialog
import com.zy.mentor.R

/**
 * 成为师傅
 */
class AsMasterApplyDialog(context: Context) : BaseDialog(context, R.style.callPhoneStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_dialog_as_master_apply)
        setWidthAndHeight(false)
        findViewById<TextView>(R.id.tv_relation_cancel).setOnClickListener {
            //取消
            dismiss()
        }

        findViewById<TextView>(R.id.tv_relation_confirm).setOnClickListener {
            //确定
            dismiss()
            // Runs after dismiss; with no listener set, the tap only closes the dialog.
            mCallback?.applyCallback()
        }
    }

    fun setMessageNote(note: CharSequence?) {
        findViewById<TextView>(R.id.tv_relation_note)?.text = note
    }

    fun setRightBtnText(rightText: CharSequence?) {
        findViewById<TextView>(R.id.tv_relation_confirm)?.text = rightText
    }

    private var mCallback: AsMasterApplyCallback? = null

    fun setAsMasterApplyListener(listener: AsMasterApplyCallback) {
        mCallback = listener
    }


    interface AsMasterApplyCallback {
        fun applyCallback()
    }

}
