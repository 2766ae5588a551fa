package com.zy.mentor.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.ixvetor.core.base.BaseDialog
import com.zy.mentor.R

/**
 * 申请进行师徒关系时，提示具体信息
 */
class MenRelationApplyDialog(context: Context) : BaseDialog(context, R.style.callPhoneStyle) {
    private var mCallback: MenRelationApplyCallback? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_dialog_relation_apply)
        setWidthAndHeight(false)
        // Unlike the other mentor dialogs, this one stays cancelable. Cancel only dismisses, while
        // confirm dismisses and then fires applyCallback.
        findViewById<TextView>(R.id.tv_relation_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_relation_confirm).setOnClickListener {
            dismiss()
            mCallback?.applyCallback()
        }
    }

    /**
     * The view comes from the layout set in onCreate. If it isn't found, the safe call silently
     * drops the note.
     */
    fun setMessageNote(note: CharSequence?) {
        val contentTv = findViewById<TextView>(R.id.tv_relation_note)
        contentTv?.text = note
    }

    interface MenRelationApplyCallback {
        fun applyCallback()
    }

    fun setRelationApplyListener(listener: MenRelationApplyCallback) {
        mCallback = listener
    }
}
