/*
 * Confirmation dialog with a title, a message and cancel/confirm buttons, each button reporting
 * through its own optional callback. Every text setter stores its value in a field and also writes
 * it into the view when that view exists. onCreate reapplies the stored texts, so the setters work
 * whether they are called before or after the dialog is first shown.
 */
package com.ixvetor.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

class CommonMsgDialog(context: Context) : Dialog(context) {

    private var msgContent: CharSequence? = null
    private var msgTitle: CharSequence? = null
    private var mCancelText: CharSequence? = null
    private var mConfirmText: CharSequence? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_dialog_confirm)
        // Transparent window background, so only the layout's own drawing is visible.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Content is applied even when null, which clears the text, while the title and button
        // labels below only replace the layout's defaults when non-empty.
        findViewById<TextView>(R.id.tipContent)?.let {
            it.text = msgContent
        }
        if (!TextUtils.isEmpty(msgTitle)) {
            findViewById<TextView>(R.id.title)?.let {
                it.text = msgTitle
            }
        }
        if (!TextUtils.isEmpty(mCancelText)) {
            findViewById<TextView>(R.id.cancel).let {
                it.text = mCancelText
            }
        }
        if (!TextUtils.isEmpty(mConfirmText)) {
            findViewById<TextView>(R.id.confirm).let {
                it.text = mConfirmText
            }
        }

        findViewById<TextView>(R.id.cancel).setOnClickListener {
            this.dismiss()
            // Both buttons dismiss before invoking their callback; with no callback set, a button
            // just dismisses.
            mCancelCallback?.onCancelCallback()
        }
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            this.dismiss()
            mCallback?.onPositiveClick()
        }
    }

    private var mCallback: MsgDialogCallback? = null
    private var mCancelCallback: MsgDialogNagetiveCallback? = null

    fun setMsgContent(msg: CharSequence?) {
        msgContent = msg
        findViewById<TextView>(R.id.tipContent)?.let {
            it.text = msg
        }
    }

    fun setMsgTitle(msg: CharSequence) {
        msgTitle = msg
        findViewById<TextView>(R.id.title)?.let {
            it.text = msg
        }
    }

    /**
     * 获取title
     */
    fun getMsgTitle(): TextView? {
        // Returns the view itself so callers can restyle the title; the result is null if no view
        // with that id is found.
        return findViewById(R.id.title)
    }

    fun setCancelText(msg: CharSequence) {
        mCancelText = msg
        findViewById<TextView>(R.id.cancel)?.let {
            it.text = msg
        }
    }

    fun setConfirmText(msg: CharSequence) {
        mConfirmText = msg
        findViewById<TextView>(R.id.confirm)?.let {
            it.text = msg
        }
    }

    fun showDialog() {
        // Repeated calls are no-ops while the dialog is already visible.
        if (!isShowing) {
            this.show()
        }
    }

    fun setMsgListener(listener: MsgDialogCallback) {
        this.mCallback = listener
    }

    fun setCancelListener(listener: MsgDialogNagetiveCallback) {
        this.mCancelCallback = listener
    }

    interface MsgDialogCallback {
        fun onPositiveClick()
    }

    interface MsgDialogNagetiveCallback {
        fun onCancelCallback()
    }
}
