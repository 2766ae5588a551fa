/*
 * Asks the user to confirm restarting the challenge. The explanation is styled with spans, and the
 * two buttons either just close the dialog or close it and report the confirmation through
 * GrowthRemakeCallback.
 */
package com.ixvetor.jstudy.dialog.growth

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.jstudy.R
import com.zy.mentor.widget.GrantBtnView

class GrowthRemakeDialog(context: Context) : BaseDialog(context, R.style.dialog) {

    private var mCallback: GrowthRemakeCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_growth_remake)
        setWidthAndHeight(false)

        val str = "确认【重新闯关】后通关记录\n存档保留，通关进度清零，\n重新通关可记录全新的学习成绩"
        val remakeText = SpannableString(str)
        val colorSpan = ForegroundColorSpan(Color.parseColor("#30B871"))
        // The span offsets are character positions in str: 2 to 8 covers the bracketed phrase, and
        // 9 to 25 runs through the second line up to just before its final comma. Any edit to str
        // must update these numbers.
        remakeText.setSpan(colorSpan,2,8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        remakeText.setSpan(StyleSpan(Typeface.BOLD),2,8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        remakeText.setSpan(StyleSpan(Typeface.BOLD),9,25,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.tv_growth_remake).text = remakeText

        findViewById<GrantBtnView>(R.id.gbv_remake_cancel).setOnClickListener {
            dismiss()
        }

        findViewById<GrantBtnView>(R.id.gbv_remake_confirm).setOnClickListener {
            // The dialog is dismissed before the callback runs. If no listener is set, confirming
            // only closes the dialog, just like cancel.
            dismiss()
            mCallback?.growthRemakeCallback()
        }
    }

    fun setGrowthRemakeListener(listener: GrowthRemakeCallback) {
        this.mCallback = listener
    }

    interface GrowthRemakeCallback {
        fun growthRemakeCallback()
    }
}
