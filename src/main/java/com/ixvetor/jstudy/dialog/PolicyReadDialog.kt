/*
 * Asks for a read password in a dialog that cannot be cancelled and hands the result to a
 * listener. The password field is limited to 12 characters and passes through an emoji filter. An
 * eye icon toggles between masked and plain text. Confirm passes the trimmed input on without
 * closing the dialog, while close dismisses and then reports cancelRead.
 */
package com.ixvetor.jstudy.dialog

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.widget.EmojiFilter
import com.ixvetor.jstudy.R

class PolicyReadDialog(context: Context) : BaseDialog(context, R.style.dialog) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_policy_read)
        setCancelable(false)
        findViewById<EditText>(R.id.edt_policy_read_pass).filters =
                arrayOf(InputFilter.LengthFilter(12), EmojiFilter())
        findViewById<ImageView>(R.id.iv_policy_read_close).setOnClickListener {
            dismiss()
            mCallback?.cancelRead()
        }
        findViewById<ImageView>(R.id.iv_policy_pass_change).setOnClickListener {
            initPwdImag(findViewById(R.id.edt_policy_read_pass), findViewById(R.id.iv_policy_pass_change))
        }
        // The dialog stays open here, so closing it after confirm is left to the listener.
        findViewById<TextView>(R.id.tv_policy_read_confirm).setOnClickListener {
            mCallback?.inputPass(findViewById<EditText>(R.id.edt_policy_read_pass).text.toString().trim())
        }


    }


    /**
     * 隐藏或显示密码
     */
    private fun initPwdImag(edt: EditText, img: ImageView) {
        // The check compares against the shared PasswordTransformationMethod instance, so any
        // other method, including none, counts as plain text. The first tap on a field without it
        // therefore masks the text and shows the closed-eyes icon.
        if (edt.transformationMethod != PasswordTransformationMethod.getInstance()) {
            edt.transformationMethod = PasswordTransformationMethod.getInstance()
            // Moves the cursor back to the end of the text after the transformation is swapped.
            edt.setSelection(edt.text.length)
            img.setImageResource(R.mipmap.icon_close_eyes)
        } else {
            edt.transformationMethod = HideReturnsTransformationMethod.getInstance()
            edt.setSelection(edt.text.length)
            img.setImageResource(R.mipmap.icon_eyes)
        }
    }

    interface InputPassCallback {
        fun inputPass(readPass: String?)
        fun cancelRead()
    }

    private var mCallback: InputPassCallback? = null
    fun setOnInputPassListener(listener: InputPassCallback) {
        mCallback = listener
    }
}
