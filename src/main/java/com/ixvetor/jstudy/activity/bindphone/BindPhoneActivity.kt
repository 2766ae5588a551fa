/*
 * Collects a phone number and asks the presenter for a verification code. Once that succeeds, it
 * opens VerifyCodeActivity with the bind-phone action. Five values arrive as intent extras in
 * onCreate and are held until getVerifySuccess copies them forward. A country-code picker is
 * started for result with request code 1002, and any "bind_phone_success" event on LiveEventBus
 * closes this screen.
 */
package com.ixvetor.jstudy.activity.bindphone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.StackActivitys
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.user.login.AreaChooseActivity
import com.ixvetor.jstudy.user.login.verifycode.VerifyCodeActivity

class BindPhoneActivity : MvpActvity<BindPhonePresenter>(), BindPhoneContract.View  {

    /**
     * Set once in onCreate from the intent extra of the same name, and null when that extra is
     * absent.
     */
    private var mUnionId: String?= null
    private var mHeadUrl: String?= null
    private var mNickName: String?= null
    private var mToken: String?= null
    private var mOpenId: String?= null

    override fun createPresenter(): BindPhonePresenter? {
        return BindPhonePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_bind_phone)

        mOpenId = intent.getStringExtra("openId")
        mToken = intent.getStringExtra("token")
        mNickName = intent.getStringExtra("nickName")
        mHeadUrl = intent.getStringExtra("headUrl")
        mUnionId = intent.getStringExtra("unionId")

        // The phone is trimmed but not validated here, so an empty value reaches the presenter,
        // which rejects it.
        findViewById<TextView>(R.id.tv_login_get_verify).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val code = findViewById<EditText>(R.id.edt_get_verify_code_tel)
                val phone = code.text.toString().trim()
                presenter?.getVerifyCode(phone)
            }
        })

        findViewById<TextView>(R.id.tv_get_verify_aeare).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@BindPhoneActivity, AreaChooseActivity::class.java)
                startActivityForResult(intent, 1002)
            }
        })

        // This activity is the lifecycle owner of the subscription, and the posted payload is
        // ignored: any value on this key finishes the screen.
        LiveEventBus
            .get()
            .with("bind_phone_success", Any::class.java)
            .observe(this, object :
                Observer<Any?> {
                override fun onChanged(it: Any?) {
                    finish()
                }
            })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result of the picker request updates the label. A missing intent or
        // missing "code" extra falls back to "86", shown as "+86".
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK){
            val mAreTv = findViewById<TextView>(R.id.tv_get_verify_aeare)
            mAreTv.text = "+${data?.getStringExtra("code")?: "86"}"
        }
    }

    override fun getVerifySuccess(phone: String) {
        StackActivitys.getInstance().finishActivity(this)

        var bundle = Bundle()
        bundle.putString("phone", phone)
        bundle.putString("action", VerifyCodeActivity.ACTION_BIND_PHONE)
        // Only extras that were present are copied, so VerifyCodeActivity receives the same keys
        // this screen got, plus phone and action.
        if (mOpenId != null) bundle.putString("openId", mOpenId)
        if (mToken != null) bundle.putString("token", mToken)
        if (mNickName != null) bundle.putString("nickName", mNickName)
        if (mUnionId != null) bundle.putString("unionId", mUnionId)
        if (mHeadUrl != null) bundle.putString("headUrl", mHeadUrl)
        startActivity(VerifyCodeActivity::class.java, bundle)
    }
}
