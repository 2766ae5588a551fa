/*
 * Login screen offering phone verification-code login and WeChat login through
 * OtherPhonePresenter. A phone number goes to getVerifyCode, and getVerifySuccess opens
 * VerifyCodeActivity. WeChat login sends an auth request, receives the code on "weixin_login" and
 * hands it to the presenter. loginSuccess then routes to phone binding or device info, or it
 * stores credentials and checks entry flags, and checkFlagsResult opens the next screen. Each
 * route that posts "login_success" also finishes this activity through its own observer.
 */
package com.ixvetor.jstudy.user.login.otherphone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.Observer

import com.igexin.sdk.PushManager
import com.igexin.sdk.Tag
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.PackageUtil
import com.ixvetor.core.util.StackActivitys
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.bindphone.BindPhoneActivity
import com.ixvetor.jstudy.activity.gradation.GradationChooseActivity
import com.ixvetor.jstudy.activity.main.MainActivity
import com.ixvetor.jstudy.bean.LoginWxBean
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHome
import com.ixvetor.jstudy.user.login.AreaChooseActivity
import com.ixvetor.jstudy.user.login.LoginActivity
import com.ixvetor.jstudy.user.login.deviceinfo.DeviceInfoActivity
import com.ixvetor.jstudy.user.login.verifycode.VerifyCodeActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_other_phone.*

class OtherPhoneActivity : MvpActvity<OtherPhonePresenter>(), OtherPhoneContract.View {

    // Created on the first WeChat tap and reused afterwards.
    private var mWxApi: IWXAPI? = null

    override fun createPresenter(): OtherPhonePresenter? = OtherPhonePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_phone)

        ImageLoaderUtil.loadImage(this, R.mipmap.icon_login_weixin, iv_login_weixin)

        // 版本名称
        tv_login_version_name.text = "V ${PackageUtil.getVersionName(this)}"
        // With no LoginActivity in the stack, the title bar's left icon is cleared and its
        // listener is replaced by one that does nothing.
        if (!StackActivitys.getInstance().hasThisActivity(LoginActivity::class.java)) {
            tbv_other_title.getLeftIv().setImageDrawable(null)
            tbv_other_title.setTitleBarListener {
            }
        }

        // 获取验证码按钮
        tv_login_get_verify.setOnClickListener {
            val phone = edt_get_verify_code_tel.text.toString().trim()
            presenter?.getVerifyCode(phone)
        }

        // 微信登录按钮
        iv_login_weixin.setOnClickListener {
            loginByWeixin()
        }

        // 选择区域
        tv_get_verify_aeare.setOnClickListener {
            val intent = Intent(this, AreaChooseActivity::class.java)
            startActivityForResult(intent, AREA_CODE_ACTION)
        }

        // 监听登录事件
        LiveEventBus.get().with("login_success", Any::class.java).observe(this, Observer {
            finish()
        })

        // 微信登录成功
        LiveEventBus.get().with("weixin_login", String::class.java).observe(this, Observer { code ->
            // 登录页不在栈中时才由本页处理
            if (!StackActivitys.getInstance().hasThisActivity(LoginActivity::class.java)) {
                presenter?.loginByWeixin(code, this)
            }
        })
    }

    // Routes a WeChat login result. Mark "1" leads to phone binding, a model or unbind count leads
    // to the device info page, and otherwise credentials are stored and entry is checked.
    override fun loginSuccess(weixin: LoginWxBean?) {
        if (weixin?.mark.equals("1")) { // 需要绑定手机号
            val bundle = Bundle()
            bundle.putString("openId", weixin?.openId)
            // accessToken travels under the key "token", separate from the token field stored in
            // UserContext below.
            bundle.putString("token", weixin?.accessToken)
            bundle.putString("nickName", weixin?.nickname)
            bundle.putString("headUrl", weixin?.wxHeadUrl)
            bundle.putString("unionId", weixin?.unionid)
            startActivity(BindPhoneActivity::class.java, bundle)

        } else {
            if (!TextUtils.isEmpty(weixin?.mobile)) {
                AppSetting.getInst().setPhoneNumber(weixin?.mobile!!)
            }

            // 有设备信息时跳转到设备信息页
            if (!TextUtils.isEmpty(weixin?.model) || !TextUtils.isEmpty(weixin?.countUnbind)) {
                val bundle = Bundle()
                // Keys differ from the field names: model goes under "modle", bindInfo under
                // "macAddr" and countUnbind under "unbindCount". Returning here skips storing the
                // token and the flag check.
                bundle.putString("modle", weixin?.model)
                bundle.putString("macAddr", weixin?.bindInfo)
                bundle.putString("bindTime", weixin?.bindTime)
                bundle.putString("unbindCount", weixin?.countUnbind)
                bundle.putString("mobile", weixin?.mobile)
                startActivity(DeviceInfoActivity::class.java, bundle)
                return
            }

            if (null != weixin) {
                // 保存token
                if (!TextUtils.isEmpty(weixin?.token)) {
                    UserContext.setToken(weixin.token)
                }

                // 保存usercode
                if (!TextUtils.isEmpty(weixin?.empNum)) {
                    UserContext.setAccount(weixin.empNum)
                    AppSetting.getInst().setUserName(weixin.empNum)
                }

                // 绑定推送别名
                if (!weixin.userId.isNullOrEmpty()) {
                    PushManager.getInstance().bindAlias(this, weixin.userId)
                }

                // 绑定单位
                if (!TextUtils.isEmpty(weixin?.unitId)) {
                    AppSetting.getInst().putUnitId(weixin.unitId)
                    // The unit id becomes the single push tag, with the current time in
                    // milliseconds as the call's serial string.
                    PushManager.getInstance().setTag(this, arrayOf(Tag().setName(weixin?.unitId)), System.currentTimeMillis().toString())
                }
            }

            // 单位1003直接进入首页
            if (weixin?.unitId == "1003") {
                // This path passes code 0 and no StudyHome, so MainActivity starts with null.
                checkFlagsResult(0, null, null)
            } else {
                presenter?.checkHasFlags()
            }
        }
    }

    // Code 0 opens MainActivity with the given StudyHome and 1029 opens GradationChooseActivity.
    // Both post "login_success" so this screen finishes. Any other code only shows a toast, which
    // falls back to a fixed retry message when errorMsg is null.
    override fun checkFlagsResult(errorCode: Int?, errorMsg: String?, studyHome: StudyHome?) {
        when (errorCode) {
            0 -> { // 跳转到首页
                MainActivity.startThisActivity(this, studyHome)
                // 隐藏自己
                LiveEventBus.get().with("login_success").post(Any())
            }

            1029 -> {
                // 跳转到选择班级界面
                GradationChooseActivity.startThisActivity(this)
                // 隐藏自己
                LiveEventBus.get().with("login_success").post(Any())
            }

            else -> {
                ToastUtil.showToast(errorMsg ?: "登录失败,请重试!")

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick leaves the prefix unchanged. An OK result without a "code" extra shows
        // "+86", and code "852" shows "+852".
        if (requestCode == AREA_CODE_ACTION && resultCode == Activity.RESULT_OK) {
            tv_get_verify_aeare.text = "+${data?.getStringExtra("code") ?: "86"}"
        }
    }

    /**
     * 微信登录
     */
    private fun loginByWeixin() {
        if (mWxApi == null) {
            mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
            mWxApi?.registerApp("YOUR_WECHAT_APP_ID")
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo";
        // The state is the current time in milliseconds, so each request carries a different
        // value.
        req.state = System.currentTimeMillis().toString();
        mWxApi?.sendReq(req);
    }

    override fun getVerifySuccess(phone: String) {
        // Opens the verify screen in login mode with the phone number passed back by the
        // presenter.
        val bundle = Bundle()
        bundle.putString("phone", phone)
        bundle.putString("action", VerifyCodeActivity.ACTION_LOGIN)
        startActivity(VerifyCodeActivity::class.java, bundle)
    }


    companion object {
        private const val AREA_CODE_ACTION = 1002
    }
}
