/*
 * A sign-out confirmation dialog with cancel and confirm text views, both handled by this class's
 * onClick. Cancel only dismisses the dialog; confirm dismisses it and then notifies the
 * SignConfirmCallback stored by setSignListener, so the listener has to be set before the user
 * taps confirm.
 */
package com.ixvetor.jstudy.learnbar.sign

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.jstudy.R

/**
 * Describe:签退弹窗
 */
class LBSignOutDialog(context:Context) : BaseDialog(context,R.style.dialog),View.OnClickListener{

    private var mCallback : SignConfirmCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_lb_sign_out)
        setWidthRatio(0.72f)

        findViewById<TextView>(R.id.tv_lb_sign_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_lb_sign_confirm).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_lb_sign_cancel -> dismiss()
            R.id.tv_lb_sign_confirm ->{
                dismiss()
                // With no listener set, confirm only closes the dialog.
                mCallback?.signConfirm()
            }
        }
    }
    interface SignConfirmCallback{
        fun signConfirm()
    }
    fun setSignListener(listener: SignConfirmCallback){
        this.mCallback = listener
    }
}
