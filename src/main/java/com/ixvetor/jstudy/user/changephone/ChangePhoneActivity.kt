/*
 * Lets the user enter a new phone number and ask for a verification code through
 * ChangePhonePresenter. When the request succeeds, the presenter calls startChange, which opens
 * VerifyCodeActivity with the number. An area chooser, started for a result, sets the prefix
 * label. The page closes itself when any value is posted on the "change_phone_success"
 * LiveEventBus key.
 */
package com.ixvetor.jstudy.user.changephone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.user.login.AreaChooseActivity
import com.ixvetor.jstudy.user.login.verifycode.VerifyCodeActivity
import kotlinx.android.synthetic.main.activity_change_phone1.*

/**
 * 更换绑定手机号的页面
 */
class ChangePhoneActivity: MvpActvity<ChangePhonePresenter>(), ChangePhoneContract.View {
    override fun createPresenter(): ChangePhonePresenter? {
        return ChangePhonePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_phone1)
        tv_login_get_verify.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The text is trimmed before it is passed on, so input of only spaces reaches the
                // presenter as empty and is rejected there.
                val phone = edt_get_verify_code_tel!!.text.toString()
                presenter?.getVerifyCode(phone.trim())
            }

        })
        tv_get_verify_aeare.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(this@ChangePhoneActivity, AreaChooseActivity::class.java)
                // The request code 1002 must match the check in onActivityResult, or the chosen
                // area is never applied.
                startActivityForResult(intent, 1002)
            }

        })

        // The observer is bound to this activity's lifecycle, and the posted string is ignored:
        // any post on this key finishes the page.
        LiveEventBus.get()
                .with("change_phone_success", String::class.java)
                .observe(this, object : Observer<String>{
                    override fun onChanged(t: String?) {
                        finish()
                    }

                })
    }

    // The presenter calls this only after the code request succeeds, and it sends both the number
    // and ACTION_CHANGE_PHONE to the verify screen.
    override fun startChange(phone: String) {
        val intent = Intent(this, VerifyCodeActivity::class.java).apply {
            putExtra("phone", phone)
            putExtra("action", VerifyCodeActivity.ACTION_CHANGE_PHONE)
        }

        startActivity(intent)
    }

    // The server message is shown in the note text rather than as a toast, and errorCode is not
    // used.
    override fun verifyFailure(errorMsg: String?, errorCode: Int?) {
        tv_change_note.text = errorMsg
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The label changes only on a successful result from request 1002. A missing "code" extra
        // falls back to "+86", while a code of "852" would give "+852".
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            tv_get_verify_aeare.text = "+" + (data?.getStringExtra("code") ?: "86")
        }
    }
}
