/*
 * Screen where the user types the verification code sent to a phone number; the "action" extra
 * picks login, WeChat phone binding or phone change. Intent extras are read once in onCreate and
 * captured by the input listener, which calls the matching presenter method when the code is
 * complete. The presenter's callbacks then open the next screen, post LiveEventBus events or show
 * a dialog. A 60-second countdown locks the resend button when the screen opens and again after
 * each successful resend; its subscriptions live in mDisposable until onDestroy.
 */
package com.ixvetor.jstudy.user.login.verifycode

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.SingleMessageDialog
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.StackActivitys
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.gradation.GradationChooseActivity
import com.ixvetor.jstudy.activity.main.MainActivity
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHome
import com.ixvetor.jstudy.user.login.LoginActivity
import com.ixvetor.jstudy.user.login.deviceinfo.DeviceInfoActivity
import com.ixvetor.jstudy.view.VerificationCodeInput

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subscribers.ResourceSubscriber

import java.util.concurrent.TimeUnit

class VerifyCodeActivity : MvpActvity<VerifyCodePresenter>(),VerifyCodeContract.View{

    /**
     * These are compared with the "action" extra; if the extra matches none of them, a completed
     * code sends no request.
     */
    companion object {
        //验证码登录
        val ACTION_LOGIN = "action_login"
        //微信绑定手机号
        val ACTION_BIND_PHONE = "action_bind_phone"
        //更换手机号
        val ACTION_CHANGE_PHONE = "action_change_phone"
    }

    /**
     * Created on the first failure and shared by both failure handlers, so a cancelable flag or
     * button listener set by one handler stays on the same instance for later showings.
     */
    private var mSingleMessageDialog: SingleMessageDialog? = null

    /**
     * Holds every countdown subscription so that onDestroy can stop them together.
     */
    private val mDisposable = CompositeDisposable()

    private val mGrayColor = Color.parseColor("#757575")

    override fun createPresenter(): VerifyCodePresenter? {
        return VerifyCodePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_code)

        // Any of these extras may be null; only phone is checked, before the description is
        // filled, and the rest go to the presenter as they are.
        val phone = intent.getStringExtra("phone")
        // 具体区分
        val action = intent.getStringExtra("action")

        val openId = intent.getStringExtra("openId")
        val token = intent.getStringExtra("token")
        //微信用户昵称
        val nickName = intent.getStringExtra("nickName")
        //微信头像
        val headUrl = intent.getStringExtra("headUrl")
        //微信的唯一标识
        val unionId = intent.getStringExtra("unionId")

        if (phone != null) {
            val tvPhoneDesc = findViewById<TextView>(R.id.tv_verify_code_phone)
            tvPhoneDesc.text = "验证码已发送到 +86 $phone"
        }

        val editText: VerificationCodeInput = findViewById(R.id.edt_verify_code)
        editText.setOnCompleteListener(object : VerificationCodeInput.Listener {
            override fun onComplete(content: String?) {
                // The three checks are separate ifs, but action equals at most one constant, so
                // each completed code sends at most one request.
                if (action == ACTION_LOGIN) {
                    presenter?.loginByPhone(phone,content,this@VerifyCodeActivity)
                }

                if (action == ACTION_BIND_PHONE){
                    // Binding needs the WeChat values from the intent as well as the typed code.
                    presenter?.bindPhone(openId, token, phone, content, nickName, headUrl, unionId,
                        this@VerifyCodeActivity)

                }

                if (action == ACTION_CHANGE_PHONE){
                    presenter?.changePhone(phone, content)
                }

            }

        })



        // The countdown disables this button, so clicks only get here once onComplete enables it
        // again.
        findViewById<TextView>(R.id.tv_verify_again).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                presenter?.getVerifyCode(phone)
            }

        })



        // The countdown starts as soon as the screen opens, before any resend.
        startInterval()

        // 绑定手机成功回调
        LiveEventBus.get().with("bind_success", Any::class.java)
            .observe(this, object : Observer<Any> {
                override fun onChanged(t: Any?) {
                    finish()
                }
            })
    }

    override fun checkFlagsResult(
        errorCode: Int?,
        errorMsg: String?,
        studyHome: StudyHome?
    ) {
        // Code 0 opens MainActivity with the loaded study data, and code 1029 opens
        // GradationChooseActivity instead. Both branches post login_success and bind_phone_success
        // and then finish; any other code, or null, only shows the message.
        if (errorCode == 0){
            MainActivity.startThisActivity(this,studyHome)
            LiveEventBus.get().with("login_success").post(Any())
            LiveEventBus.get().with("bind_phone_success").post(Any())
            finish()
        }else if (errorCode == 1029){
            GradationChooseActivity.startThisActivity(this)
            LiveEventBus.get().with("login_success").post(Any())
            LiveEventBus.get().with("bind_phone_success").post(Any())
            finish()
        }else if(errorCode != null){
            ToastUtil.showToast(errorMsg)
        }else{
            ToastUtil.showToast(errorMsg)
        }
    }

    override fun loginSuccess() {
    }

    override fun changePhoneSuccess(phone: String) {
        // The new number is posted so that listeners receive it before this screen closes.
        LiveEventBus.get().with("change_phone_success").post(phone)
        finish()
    }

    override fun loginFailure(errorMsg: String?) {
        if (mSingleMessageDialog == null){
            mSingleMessageDialog = SingleMessageDialog(this)
        }
        // show is skipped while the dialog is already visible, so a repeated failure reuses the
        // open dialog and only replaces its content.
        if (!mSingleMessageDialog!!.isShowing){
            mSingleMessageDialog?.show()
        }
        mSingleMessageDialog?.setSingleTitle("提示")
        mSingleMessageDialog?.setSingleContent(errorMsg)
        mSingleMessageDialog?.setSingleBtn("确认")
        mSingleMessageDialog?.setSingleContentTextColor(Color.parseColor("#181818"));
        mSingleMessageDialog?.setSingleBtnColor(Color.parseColor("#181818"));
    }

    override fun lastDeviceInfo(
        model: String?,
        macAddr: String?,
        bindTime: String?,
        unbindCount: String?,
        mobile: String?,
        smsCode: String?
    ) {

        // The previous device's details are passed to DeviceInfoActivity in a Bundle under these
        // keys.
        val bundle = Bundle()
        bundle.putString("modle",model)
        bundle.putString("macAddr",macAddr)
        bundle.putString("bindTime",bindTime)
        bundle.putString("unbindCount",unbindCount)
        bundle.putString("mobile",mobile)
        bundle.putString("smsCode",smsCode)
        startActivity(DeviceInfoActivity::class.java,bundle)
    }

    override fun bindPhoneSuccess() {

    }

    override fun bindPhoneFailure(errorMsg: String?) {
        if (mSingleMessageDialog == null){
            mSingleMessageDialog = SingleMessageDialog(this)
        }

        // Making the dialog non-cancelable means it is closed through its button, whose listener
        // calls finishOtherActivity with LoginActivity.
        mSingleMessageDialog?.setCancelable(false)
        mSingleMessageDialog?.setSingMsgListener {
            // 结束到登录的所有页面
            StackActivitys.getInstance().finishOtherActivity(LoginActivity::class.java)
        }

        if (!mSingleMessageDialog!!.isShowing){
            mSingleMessageDialog?.show()
        }
        mSingleMessageDialog?.setSingleTitle("")
        mSingleMessageDialog?.setSingleContent(errorMsg)
        mSingleMessageDialog?.setSingleBtn("确认")
        mSingleMessageDialog?.setSingleContentTextColor(Color.parseColor("#181818"));
        mSingleMessageDialog?.setSingleBtnColor(Color.parseColor("#181818"));
    }

    override fun getVerifySuccess() {
        // A successful resend locks the button again for a new 60 seconds.
        startInterval()
    }
    private fun startInterval(){
        // interval emits 0, 1, 2 and so on, starting at once; take(61) keeps ticks 0 to 60, about
        // 60 seconds, and then completes. The main thread is needed because the callbacks change
        // views.
        val subscribeWith = Flowable.interval(0, 1, TimeUnit.SECONDS)
            .take(60 + 1)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(object : Consumer<Long> {
                override fun accept(t: Long?) {
                    if (t == null) {
                        return
                    }
                    // Seconds left: tick 0 shows 60 and tick 59 shows 1; tick 60 gives 0 and is
                    // skipped, so onComplete's text is the next thing shown.
                    val l = 60 - t
                    if (l == 0L) {
                        return
                    }
                    findViewById<TextView>(R.id.tv_verify_again).setTextColor(mGrayColor)
                    findViewById<TextView>(R.id.tv_verify_again).text = (l.toString() + "秒后重新发送")
                    if (findViewById<TextView>(R.id.tv_verify_again).isEnabled) {
                        findViewById<TextView>(R.id.tv_verify_again).isEnabled = false
                    }

                }

            }).subscribeWith(object : ResourceSubscriber<Long?>() {
                // Runs after the last tick: it restores the common_green color and the resend text
                // and enables the button.
                override fun onComplete() {
                    findViewById<TextView>(R.id.tv_verify_again).setTextColor(
                        ContextCompat.getColor(this@VerifyCodeActivity,R.color.common_green)
                    )
                    findViewById<TextView>(R.id.tv_verify_again).text = ("重新发送")
                    if (!findViewById<TextView>(R.id.tv_verify_again).isEnabled) {
                        findViewById<TextView>(R.id.tv_verify_again).isEnabled = true
                    }
                }

                // Each tick is already handled in doOnNext, so nothing is needed here.
                override fun onNext(t: Long?) {}

                override fun onError(t: Throwable?) {
                    t?.printStackTrace()
                }
            })
        mDisposable.add(subscribeWith)
    }

    override fun onDestroy() {
        // Disposes any running countdown so that none of its callbacks touch views after the
        // screen is destroyed.
        mDisposable.clear()
        super.onDestroy()
    }

}
