/*
 * Shows a full-width, animated bottom sheet for taking a photo or picking one from the album, and
 * reports the choice to chooseListener as "0" or "1". Every button uses the same 500 ms click
 * guard on the imported lastClickTime. SexDialog uses that guard too, so an accepted tap in either
 * dialog blocks taps in both for that time.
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

class SelPicDialog(context: Context, var chooseListener: ChooseListener?) : Dialog(context, R.style.customdialogstyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_selpic_dialog)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window: Window? = window
        window!!.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.main_menu_animStyle)
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
        findViewById<TextView>(R.id.takePhoto).setOnClickListener {
            // A tap counts only when more than 500 ms have passed since the last accepted one.
            // With lastClickTime at 1000, a tap at 1400 is dropped and a tap at 1501 runs. The
            // time is stamped only after an accepted tap.
            if (System.currentTimeMillis() - lastClickTime > 500) {
                chooseListener?.onChoose("0")
                dismiss()
                lastClickTime = System.currentTimeMillis()
            }
        }
        findViewById<TextView>(R.id.selPhotoAlbum).setOnClickListener {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                chooseListener?.onChoose("1")
                dismiss()
                lastClickTime = System.currentTimeMillis()
            }
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                dismiss()
                lastClickTime = System.currentTimeMillis()
            }
        }
    }
}
