/*
 * Shows a title, a message and a confirm/cancel pair, and reports which button was pressed to an
 * optional listener. onCreate passes the constructor values to build, which fills the views and
 * wires both buttons. build also makes the dialog closable only through those two buttons. Both
 * buttons check the shared global lastClickTime, so a press within 500 ms of any earlier accepted
 * click is ignored.
 */
package com.ixvetor.jstudy.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView

import com.ixvetor.core.os.lastClickTime
import com.ixvetor.jstudy.R

class ConfirmTipsDialog(context: Context, var titleString: String?, var contentString: String, var tipsOnclickListener: TipsOnclickListener? = null, var okString: String? = null, var cancelString: String? = null) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm)
        // Clears the default window background so that only the layout is drawn.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        build(titleString, contentString, tipsOnclickListener)
    }

    fun build(titleString: String?, contentString: String, tipsOnclickListener: TipsOnclickListener? = null) {
        // When the title, okString or cancelString is null, the layout's own text stays in place.
        if (titleString != null) {
            findViewById<TextView>(R.id.title).text = titleString
        }
        findViewById<TextView>(R.id.tipContent).text = contentString
        if (okString != null) {
            findViewById<TextView>(R.id.confirm).text = okString
        }
        if (cancelString != null) {
            findViewById<TextView>(R.id.cancel).text = cancelString
        }
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            // For example, a click 300 ms after lastClickTime is dropped. The time is updated only
            // when a click is accepted.
            if (System.currentTimeMillis() - lastClickTime > 500) {
                dismiss()
                tipsOnclickListener?.onConfirm()
                lastClickTime = System.currentTimeMillis()
            }
        }
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                dismiss()
                tipsOnclickListener?.onCancel()
                lastClickTime = System.currentTimeMillis()
            }
        }

        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

}
