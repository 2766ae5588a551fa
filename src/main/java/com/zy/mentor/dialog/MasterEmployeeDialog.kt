/*
 * Tells a user whose master has left that they must pick a new one. onCreate sets the layout,
 * loads the icon and shows the note with its ending highlighted. The single button closes the
 * dialog and opens the master list screen.
 */
package com.zy.mentor.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.util.ImageLoaderUtil
import com.zy.mentor.R
import com.zy.mentor.prentice.masterlist.MasterListActivity
import com.zy.mentor.widget.GrantBtnView

/**
 * 师傅离职
 */
class MasterEmployeeDialog(context: Context) : BaseDialog(context, R.style.callPhoneStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_dialog_master_employee)
        setWidthAndHeight(false)

        ImageLoaderUtil.loadImage(context, R.drawable.men_master_employee_ic, findViewById<ImageView>(R.id.iv_emp_ic))

        val empNote = "你的师傅已离职请重新拜师"
        val noteSpan = SpannableString(empNote)
        // The span runs from length minus 4 to the end, covering the last four characters, so the
        // call to find a new master stands out.
        noteSpan.setSpan(ForegroundColorSpan(Color.parseColor("#30B871")), empNote.length - 4, empNote.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.iv_emp_note).text = noteSpan

        findViewById<GrantBtnView>(R.id.gbv_master_reAsk)
                .setOnClickListener {
                    dismiss()
                    //拜师
                    context.startActivity(Intent(context, MasterListActivity::class.java))
                }
    }

}
