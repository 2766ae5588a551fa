/*
 * Shows a full-width check-in dialog on a transparent background, stamped with today's date, with
 * a close icon and a share button. Both buttons dismiss the dialog. The share button then calls
 * the listener set through setPunchListener, if there is one, so the caller decides what sharing
 * does.
 */
package com.ixvetor.jstudy.activity.punch

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.jstudy.R

import java.text.SimpleDateFormat
import java.util.Date

class PunchDialog(context: Context) : BaseDialog(context) {

    private var mCallback: PunchCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_punch)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        // The attributes are read, changed and assigned back so the window applies the full width.
        val windowAttributes = window?.attributes
        windowAttributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = windowAttributes

        findViewById<TextView>(R.id.tv_punch_date).text = getNowDate()

        findViewById<ImageView>(R.id.iv_punch_close).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        findViewById<TextView>(R.id.tv_punch_share).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
                mCallback?.punchCallback()
            }
        })

    }

    /**
     * Formats the current date in the default locale as four-digit year, two-digit month and
     * two-digit day, each followed by a Chinese unit character. Returns null if formatting throws.
     */
    private fun getNowDate(): String?{
        try {
            return SimpleDateFormat("yyyy年MM月dd日").format(Date())
        }catch (e: Exception){
        }
        return null
    }

    /**
     * The listener can be set or replaced at any time before a tap. Passing null means the share
     * button only dismisses the dialog.
     */
    fun setPunchListener(listener: PunchCallback?){
        mCallback = listener
    }

    interface PunchCallback{
        fun punchCallback()
    }
}
