/*
 * Shows a two-button choice dialog that stays open until one button is tapped. onCreate sets the
 * layout, sizes the window and wires each button to dismiss the dialog and then call the matching
 * method on the registered callback. Callers register a listener with setArearListener and may
 * relabel the buttons with setBtnText. setBtnText uses safe calls, so it only labels buttons it
 * can find once the content is set.
 */
package com.ixvetor.jstudy.dialog.learnbar

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.util.DisplayUtil

class LBAreaChooseDialog(context: Context) : BaseDialog(context, R.style.dialog) {

    /**
     * Stays null until setArearListener is called; until then a tap only closes the dialog.
     */
    private var mCallback: AraeaChooseCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_lb_eare_choose)
        // Back presses and outside touches do not close the dialog, so the two buttons are the
        // only way out.
        setCancelable(false)
        val params = window?.attributes
        // Width is the display width less 95 dip, converted to pixels by DisplayUtil; height wraps
        // the content.
        params?.width = DisplayUtil.getDisplayWidth(context) - DisplayUtil.dip2px(context,95f)
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        findViewById<TextView>(R.id.tv_choose_left).setOnClickListener {
            // Dismisses before notifying, so the callback runs with the dialog already closed.
            dismiss()
            mCallback?.onLeftBtnChoose()
        }
        findViewById<TextView>(R.id.tv_choose_right).setOnClickListener {
            dismiss()
            mCallback?.onRightBtnChoose()
        }
    }

    fun setBtnText(leftString: String?, rightString: String?) {
        findViewById<TextView>(R.id.tv_choose_left)?.text = leftString
        findViewById<TextView>(R.id.tv_choose_right)?.text = rightString
    }

    fun setArearListener(listener:AraeaChooseCallback) {
        this.mCallback = listener
    }

    interface AraeaChooseCallback {
        fun onLeftBtnChoose()
        fun onRightBtnChoose()
    }
}
