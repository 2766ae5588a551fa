/*
 * Shows a policy notice that cannot be dismissed by the back key or an outside touch. Two
 * character ranges of its description open agreement pages through a browser chooser. Each button
 * dismisses the dialog and then reports the user's choice to the PolicyCallback given to
 * setPolicyListener. If no listener was set, the dialog just closes and nothing is reported.
 */
package com.ixvetor.jstudy.activity.splash

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.http.Constants
import com.ixvetor.jstudy.R
import kotlinx.android.synthetic.main.dialog_policy_note.*

class PolicyNoteDialog(context: Context) : BaseDialog(context, R.style.dialog) {

    private var mCallback: PolicyCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_policy_note)
        setWidthRatio(0.9f)
        setCanceledOnTouchOutside(false)
        // With both cancel paths off, the only ways out are the two buttons below.
        setCancelable(false)

        val policyText = context.resources.getString(R.string.policy_desc)
        val policySpan = SpannableString(policyText)

        val userPolicySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The page URL is built from BASE_URL by swapping the "hyzxapi/" segment. If
                // BASE_URL lacks that segment, the URL stays unchanged.
                startPolicyInfo(Constants.BASE_URL.replace("hyzxapi/", "UserAgreement/index.html"))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#0D4165")
            }
        }
        // Offsets 27 to 35 are fixed indexes into policy_desc. If the string changes, the link
        // covers different characters. If the string is shorter than 35, setSpan throws.
        policySpan.setSpan(userPolicySpan, 27, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        val policypPivacySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startPolicyInfo(Constants.BASE_URL.replace("hyzxapi/", "ProtectionPolicy/index.html"))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#0D4165")
            }
        }
        // Same rule as above, for characters 36 to 42.
        policySpan.setSpan(policypPivacySpan, 36, 42, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // ClickableSpan clicks only fire when a LinkMovementMethod is set. The transparent
        // highlight hides the pressed-link background.
        tv_policy_desc.movementMethod = LinkMovementMethod.getInstance()
        tv_policy_desc.highlightColor = Color.TRANSPARENT
        tv_policy_desc.text = policySpan

        // The dialog is dismissed before the listener runs, so the callback works with it already
        // closed.
        rtv_policy_dent.setOnClickListener {
            dismiss()
            mCallback?.onDent()
        }
        tv_policy_not.setOnClickListener {
            dismiss()
            mCallback?.exitApp()
        }
    }

    /**
     * 打开协议文件
     * @param policyUrl 协议地址
     */
    private fun startPolicyInfo(policyUrl: String) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(policyUrl)
        // Starting the chooser only when some activity handles VIEW for this URL avoids an
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.packageManager) != null) {
            intent.resolveActivity(context.packageManager)
            context?.startActivity(Intent.createChooser(intent, "请选择浏览器"))
        }
    }

    interface PolicyCallback {
        fun onDent()
        fun exitApp()
    }

    fun setPolicyListener(listener: PolicyCallback) {
        mCallback = listener
    }
}
