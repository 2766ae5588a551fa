/*
 * Shows a full-width dialog at the bottom of the screen that offers to call the service phone
 * number, and hands the number to a listener instead of dialing. Callers must set the info and the
 * listener before the dialog is first shown, because onCreate reads them then.
 */
package com.zy.feedback.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvetor.core.base.BaseDialog
import com.zy.feedback.R
import com.zy.feedback.bean.ServiceInfo

class ServiceInfoDialog(context: Context) : BaseDialog(context, R.style.callPhoneStyle) {
    private var mCallback: CallPhone? = null
    private var mServiceInfo: ServiceInfo ?= null
    fun setServiceInfo(info: ServiceInfo) {
        mServiceInfo = info
    }

    fun setServiceInfoListener(listener: CallPhone) {
        mCallback = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fee_dialog_service_info)
        window?.setGravity(Gravity.BOTTOM)
        val attributes = window?.attributes
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = attributes
        // The number is read once here, so a later setServiceInfo call changes neither the label
        // nor the click handler.
        val phone = mServiceInfo?.phone
        if (!TextUtils.isEmpty(phone)){
            val tvPhone = findViewById<TextView>(R.id.tv_fee_phone)
            tvPhone.text = "呼叫 $phone"
        }
        findViewById<LinearLayout>(R.id.ll_fee_phone).setOnClickListener {
            // With no number, tapping the row does nothing: the dialog stays open and the listener
            // is not called.
            if (!TextUtils.isEmpty(phone)) {
                dismiss()
                mCallback?.callPhoneCallback(phone!!)
            }
        }
        findViewById<TextView>(R.id.tv_fee_cancel).setOnClickListener { dismiss() }
    }

    interface CallPhone {
         fun callPhoneCallback(phone: String)
    }
}
