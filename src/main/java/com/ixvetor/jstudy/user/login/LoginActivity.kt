/*
 * Drives the login screen. It shows a masked phone number taken from saved settings or the SIM,
 * then sends the user to a verification-code request, to manual phone entry, or to WeChat
 * authorization. The presenter makes the network calls and reports back through getVerifySuccess,
 * loginSuccess and checkFlagsResult, and these choose the next screen. Phone lookup and the
 * version check wait until the runtime permissions are settled. Successful routes post
 * "login_success" on LiveEventBus, which this activity observes in order to finish itself; a code
 * arriving on "weixin_login" starts the presenter's WeChat login.
 */
package com.ixvetor.jstudy.user.login

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.igexin.sdk.PushManager
import com.igexin.sdk.Tag
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.PackageUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.bindphone.BindPhoneActivity
import com.ixvetor.jstudy.activity.gradation.GradationChooseActivity
import com.ixvetor.jstudy.activity.main.MainActivity
import com.ixvetor.jstudy.bean.LoginWxBean
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHome
import com.ixvetor.jstudy.user.login.deviceinfo.DeviceInfoActivity
import com.ixvetor.jstudy.user.login.otherphone.OtherPhoneActivity
import com.ixvetor.jstudy.user.login.verifycode.VerifyCodeActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.functions.Consumer

class LoginActivity : MvpActvity<LoginPresenter>(), LoginContract.View {
    private var mWxApi: IWXAPI? = null
    /**
     * Number used for the verification-code request. initVersionInfo sets it from saved settings,
     * or else from an 11-digit number read off the SIM, and it stays null when neither is found.
     */
    internal var mPhoneNumber: String? = null
    private var mRxPermissions: RxPermissions? = null
    /**
     * Permission prompt, built once in showTipsDialog and reused after later denials.
     */
    private var mMsgDialog: Dialog? = null

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)
        ImageLoaderUtil.loadImage(this, R.mipmap.icon_logo2, findViewById(R.id.iv_login_logo))
        ImageLoaderUtil.loadImage(this, R.mipmap.icon_login_desc1, findViewById(R.id.iv_login_desc))
        ImageLoaderUtil.loadImage(this, R.mipmap.icon_login_weixin, findViewById(R.id.iv_login_weixin))
        val tvVersionName = findViewById<TextView>(R.id.tv_login_version_name)
        tvVersionName.text = "V " + PackageUtil.getVersionName(this)
        initClick()
        // The phone number display depends on the permission result, so checkPermission fills it
        // in asynchronously.
        checkPermission()
        // Every successful path posts this event after starting the next screen, which takes the
        // login screen off the back stack.
        LiveEventBus.get()
                .with("login_success", Any::class.java)
                .observe(this, Observer<Any> { finish() })
        // Carries the WeChat authorization code; the presenter exchanges it and answers through
        // loginSuccess.
        LiveEventBus.get()
                .with("weixin_login", String::class.java)
                .observe(this, Observer<String> { code -> presenter?.loginByWeixin(code, this@LoginActivity) })
    }

    private fun initClick() {
        val textView = findViewById<TextView>(R.id.tv_login_btn)
        textView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The three listeners share one lastClickTime, so a click on any of them ignores
                // clicks on all of them for the next 500 ms.
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    // Only a known number starting with 1 gets a code sent directly; a null number
                    // goes to manual entry instead.
                    if (null != mPhoneNumber && mPhoneNumber!!.startsWith("1")) {
                        presenter?.getVerifyCode(mPhoneNumber)
                    } else {
                        startActivity(OtherPhoneActivity::class.java)
                    }
                    lastClickTime = System.currentTimeMillis()
                }
            }
        })

        val ivWeixinLogin = findViewById<ImageView>(R.id.iv_login_weixin)
        ivWeixinLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    loginByWeixin()
                    lastClickTime = System.currentTimeMillis()
                }
            }
        })

        val tvChangePhone = findViewById<TextView>(R.id.tv_login_change_phone)
        tvChangePhone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    startActivity(OtherPhoneActivity::class.java)
                    lastClickTime = System.currentTimeMillis()
                }
            }
        })
    }

    /**
     * 微信登录
     */
    internal fun loginByWeixin() {
        //mWxApi注册哪个appid的应用iwxapi对象就会向哪个应用发起请求操作。
        if (null == mWxApi) {
            // The API object is created and registered on the first tap, then reused for later
            // taps.
            mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
            //注册APP到微信中
            if (null != mWxApi) {
                mWxApi!!.registerApp("YOUR_WX_APP_ID")
            }
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // Each request carries a fresh time-based state value.
        req.state = System.currentTimeMillis().toString()
        if (null != mWxApi) {
            mWxApi!!.sendReq(req)
        }
    }

    override fun loginSuccess(weixin: LoginWxBean?) {
        // A mark of "1" hands the WeChat identity to BindPhoneActivity, and nothing is stored
        // locally on that path.
        if (null != weixin && weixin.mark == "1") {
            //去绑定手机号
            val bundle = Bundle()
            bundle.putString("openId", weixin.openId)
            bundle.putString("token", weixin.accessToken)
            bundle.putString("nickName", weixin.nickname)
            bundle.putString("headUrl", weixin.wxHeadUrl)
            bundle.putString("unionId", weixin.unionid)
            startActivity(BindPhoneActivity::class.java, bundle)
        } else {
            // A null bean also lands in this branch: every field reads as empty, nothing is
            // stored, and control reaches checkHasFlags.
            if (!TextUtils.isEmpty(weixin?.mobile)) {
                // The emptiness check above guarantees that mobile is non-null, so the assertion
                // holds.
                AppSetting.inst.phoneNumber = weixin?.mobile!!
            }
            // A non-empty device model or unbind count diverts to DeviceInfoActivity before any
            // token or account is saved.
            if (!TextUtils.isEmpty(weixin?.model) || !TextUtils.isEmpty(weixin?.countUnbind)) {
                val bundle = Bundle()
                bundle.putString("modle", weixin?.model)
                bundle.putString("macAddr", weixin?.bindInfo)
                bundle.putString("bindTime", weixin?.bindTime)
                bundle.putString("unbindCount", weixin?.countUnbind)
                bundle.putString("mobile", weixin?.mobile)
                startActivity(DeviceInfoActivity::class.java, bundle)
            } else {
                weixin?.let {
                    if (!TextUtils.isEmpty(weixin.token)) {
                        UserContext.token = weixin.token
                    }
                    if (!TextUtils.isEmpty(weixin.empNum)) {
                        UserContext.account = weixin.empNum
                        AppSetting.inst.userName = weixin.empNum
                    }
                    // Binds the push alias to the user id and tags the device with the unit id,
                    // passing the current time as the last argument.
                    if (!weixin.userId.isNullOrEmpty())
                        PushManager.getInstance().bindAlias(this, weixin.userId)
                    if (!TextUtils.isEmpty(weixin.unitId)) {
                        AppSetting.inst.putUnitId(weixin.unitId)
                        PushManager.getInstance().setTag(this, arrayOf(Tag().setName(weixin.unitId)), "${System.currentTimeMillis()}")
                    }
                }
                // Unit id "1003" skips the flags check and opens MainActivity with no StudyHome.
                // Any other id, null included, waits for checkFlagsResult.
                if (weixin?.unitId == "1003") {
                    MainActivity.startThisActivity(this, null)
                    LiveEventBus.get().with("login_success").post(Any())
                } else {
                    presenter?.checkHasFlags()
                }
            }

        }
    }

    override fun checkFlagsResult(errorCode: Int?, errorMsg: String?, studyHome: StudyHome?) {
        // Code 0 opens MainActivity with the returned StudyHome and 1029 opens
        // GradationChooseActivity, and both then finish this screen through login_success. Any
        // other code, null included, keeps the user here with a toast.
        if (errorCode == 0) {
            MainActivity.startThisActivity(this, studyHome)
            LiveEventBus.get().with("login_success").post(Any())
        } else if (errorCode == 1029) {
            GradationChooseActivity.startThisActivity(this)
            LiveEventBus.get().with("login_success").post(Any())
        } else {
            // Falls back to a fixed retry message when no error message is given.
            ToastUtil.showToast(errorMsg ?: "登录失败,请重试!");
        }
    }

    override fun getVerifySuccess(phone: String) {
        val bundle = Bundle()
        bundle.putString("phone", phone)
        bundle.putString("action", VerifyCodeActivity.ACTION_LOGIN)
        startActivity(VerifyCodeActivity::class.java, bundle)
    }

    @SuppressLint("CheckResult")
    private fun checkPermission() {
        // Below API 23, permissions are granted at install time, so the screen initialises at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initVersionInfo();
        } else {
            if (null == mRxPermissions) {
                mRxPermissions = RxPermissions(this)
            }
            if (null != mRxPermissions) {
                // RxPermissions emits true only when both permissions are granted. A denial shows
                // the blocking dialog, which either loops back here or finishes the activity.
                mRxPermissions?.request(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        ?.subscribe(Consumer<Boolean> { aBoolean ->
                            if (aBoolean) {
                                initVersionInfo()
                            } else {
                                showTipsDialog()
                            }
                        }, Consumer<Throwable> {
                            it.printStackTrace()
                        })
            }
        }
    }

    private fun showTipsDialog() {
        if (mMsgDialog == null) {
            // The dialog is not cancelable, so the user must either request the permissions again
            // or leave this screen.
            mMsgDialog = AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("提示")
                    .setMessage("必须打开应用所需要权限!")
                    .setNegativeButton("退出", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            finish()
                        }

                    })
                    .setPositiveButton("申请权限", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            checkPermission()
                        }

                    }).create()
        }
        // The guard stops a repeated denial from showing the same dialog twice.
        if (mMsgDialog!!.isShowing == false) {
            mMsgDialog?.show()
        }
    }

    private fun initVersionInfo() {
        // The version check starts only after the permissions are settled.
        presenter?.checkVersion(this)
        val phoneNumber = this.currentPhoneNumber
        var showPhone: String? = null
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Only numbers in international form are parsed. For +8613812345678 the first "1" is
            // at index 3, which gives 13812345678; that is 11 digits, so it becomes mPhoneNumber
            // and is shown as 138****5678.
            if (phoneNumber!!.startsWith("+")) {
                var start = phoneNumber.indexOf("1", 0)
                if (start != -1 && start >= 0 && start < phoneNumber.length) {
                    showPhone = phoneNumber.substring(start, phoneNumber.length)
                }
                // A suffix that is not exactly 11 characters is still displayed unmasked but is
                // not stored in mPhoneNumber.
                if (null != showPhone && showPhone.length == 11) {
                    mPhoneNumber = showPhone
                    // The last four digits come from phoneNumber, and they match showPhone's tail
                    // because showPhone is a suffix of it.
                    showPhone = showPhone.substring(0, 3) + "****" + phoneNumber.substring(phoneNumber.length - 4, phoneNumber.length)
                }
            }

        }
        // A number saved in settings overrides any SIM number, both for display and for
        // mPhoneNumber.
        val localPhoneNumber = AppSetting.inst.phoneNumber
        if (!TextUtils.isEmpty(localPhoneNumber)) {
            mPhoneNumber = localPhoneNumber
            if (localPhoneNumber!!.length == 11) {
                val edtPhone = findViewById<TextView>(R.id.edt_login_phone)
                edtPhone.text = localPhoneNumber.substring(0, 3) + "****" + localPhoneNumber.substring(localPhoneNumber.length - 4, localPhoneNumber.length)
            } else {
                // Saved numbers of any other length are shown unmasked.
                findViewById<TextView>(R.id.edt_login_phone).text = localPhoneNumber
            }
        } else {
            if (!TextUtils.isEmpty(showPhone)) {
                findViewById<TextView>(R.id.edt_login_phone).text = showPhone
            } else {
                // Used when no number was found at all; mPhoneNumber stays null, so the login
                // button falls through to OtherPhoneActivity.
                findViewById<TextView>(R.id.edt_login_phone).text = "未获取"
            }
        }
    }

    private val currentPhoneNumber: String?
        get() {
            val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return try {
                // Reading the line number can throw without phone-state access, or return null or
                // empty when the SIM does not store it; each case ends as no number.
                telephonyManager.line1Number
            } catch (e: Exception) {
                null
            }
        }

    companion object {
        /**
         * 启动当前Activity
         * @param context
         */
        fun startThisActivity(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
        }
    }
}
