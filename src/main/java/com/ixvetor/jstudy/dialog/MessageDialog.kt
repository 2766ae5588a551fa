/*
 * Shows a confirm dialog with a title, content text, and cancel and confirm buttons. Title,
 * content and cancelability are kept in fields so they can be set before show and applied in
 * onCreate. The setters also update the views directly, which covers changes made after the layout
 * exists. Confirm calls the registered callback, if any, and then dismisses; cancel only
 * dismisses.
 */
package com.ixvetor.jstudy.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.ixvetor.jstudy.R

class MessageDialog(context: Context) : Dialog(context) {
    private var mCancelGrane: Boolean = true
    private var msgContent: String? = null
    private var msgTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(mCancelGrane)
        findViewById<TextView>(R.id.tipContent)?.text = msgContent
        // A null or empty title leaves the layout's own title text in place.
        if (TextUtils.isEmpty(msgTitle).not()) {
            findViewById<TextView>(R.id.title)?.text = msgTitle
        }
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            mCallback?.onPositiveClick()
            dismiss()
        }
    }

    /**
     * Only stores the flag, which takes effect when onCreate runs, so it must be called before the
     * dialog is first shown.
     */
    fun setCanceled(isCanCancel: Boolean) {
        mCancelGrane = isCanCancel
    }

    fun hideConfirmBit() {
        findViewById<TextView>(R.id.confirm)?.visibility = View.GONE
    }
    fun hideCancel(){
        findViewById<TextView>(R.id.cancel)?.visibility = View.GONE
    }

    fun setMsgContent(msg: String?) {
        msgContent = msg
        findViewById<TextView>(R.id.tipContent)?.text = msg
    }

    fun setMsgTitle(msg: String) {
        msgTitle = msg
        findViewById<TextView>(R.id.title)?.text = msg
    }

    interface MsgDialogCallback {
        fun onPositiveClick()
    }

    private var mCallback: MsgDialogCallback? = null

    fun setMsgListener(listener: MsgDialogCallback) {
        mCallback = listener
    }
}
