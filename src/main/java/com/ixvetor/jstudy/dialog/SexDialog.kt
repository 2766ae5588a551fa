/*
 * Shows the same kind of bottom sheet as SelPicDialog for picking a sex, then closes; tvMan passes
 * "1" and tvWoman passes "0" to chooseListener.
 */
package com.ixvetor.jstudy.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.jstudy.R

class SexDialog(context: Context, var chooseListener: ChooseListener?) : Dialog(context, R.style.customdialogstyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_sex_dialog)
        // No cancel button is wired here, so an outside tap or the back key closes the sheet
        // without a choice.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window: Window? = window
        window!!.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.main_menu_animStyle)
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
        findViewById<TextView>(R.id.tvMan).setOnClickListener {
            // This is the 500 ms guard on lastClickTime that SelPicDialog also uses. For example,
            // a tap here 300 ms after choosing a photo source is ignored.
            if (System.currentTimeMillis() - lastClickTime > 500) {
                chooseListener?.onChoose("1")
                dismiss()
                lastClickTime = System.currentTimeMillis()
            }
        }
        findViewById<TextView>(R.id.tvWoman).setOnClickListener {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                chooseListener?.onChoose("0")
                dismiss()
                lastClickTime = System.currentTimeMillis()
            }
        }
    }
}
