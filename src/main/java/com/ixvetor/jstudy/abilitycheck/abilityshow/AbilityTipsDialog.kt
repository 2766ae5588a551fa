/*
 * A modal tip dialog with text and a single confirm button. It cannot be cancelled with back or an
 * outside touch, so confirm is the only way to close it. Confirm dismisses the dialog first, then
 * notifies the listener set through setTipsListener, if there is one.
 */
package com.ixvetor.jstudy.abilitycheck.abilityshow

import android.content.Context
import android.os.Bundle
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.jstudy.R
import kotlinx.android.synthetic.main.dialog_ability_tips.*

class AbilityTipsDialog(context: Context) : BaseDialog(context, R.style.dialog) {


    private var mCallback: AbilityTipCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ability_tips)
        setWidthAndHeight(false)
        setCancelable(false)
        tv_relation_confirm.setOnClickListener {
            dismiss()
            mCallback?.abilityTips()
        }
    }

    fun setTipsContent(tips: CharSequence?) {
        // Because of the ?., text set before onCreate has set the content view is dropped
        // silently, so this should be called after show().
        tv_relation_note?.text = tips
    }


    fun setTipsListener(listener: AbilityTipCallback) {
        mCallback = listener
    }

    interface AbilityTipCallback {
        fun abilityTips()
    }

}
