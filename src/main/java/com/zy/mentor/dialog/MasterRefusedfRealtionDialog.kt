package com.zy.mentor.dialog

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.util.ImageLoaderUtil
import com.zy.mentor.R
import com.zy.mentor.widget.GrantBtnView

/**
 * 师父拒绝处理解除关系dialog
 */
class MasterRefusedfRealtionDialog(context: Context, val type: Int) : BaseDialog(context, R.style.callPhoneStyle) {
    private var mCallback: MasterRefusedCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_dialog_refused_realation)
        setCancelable(false)
        setWidthAndHeight(false)
        ImageLoaderUtil.loadImage(context, R.drawable.men_master_refused_ic, findViewById<ImageView>(R.id.iv_emp_ic))
        // 1 means a refused relation-dissolution request and 2 a refused early-graduation request.
        // Any other value keeps the layout's default text.
        if (type == 1) {
            findViewById<TextView>(R.id.iv_emp_note).text = "师傅拒绝了你的解除关系申请"
        }
        if (type == 2) {
            findViewById<TextView>(R.id.iv_emp_note).text = "师傅拒绝了你的提前出师申请"
        }
        // With cancel disabled, this button is the only way out. It dismisses first, then notifies
        // the callback.
        findViewById<GrantBtnView>(R.id.gbv_master_reAsk).setOnClickListener {
            dismiss()
            mCallback?.masterRefusedCallback()

        }
    }

    interface MasterRefusedCallback {
        // 重新拜师
        fun masterRefusedCallback()
    }

    fun setMasterRefuseListener(listener: MasterRefusedCallback) {
        mCallback = listener
    }
}
