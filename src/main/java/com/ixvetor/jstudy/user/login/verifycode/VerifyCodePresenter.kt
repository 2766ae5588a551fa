/*
 * Drives the verify-code screen: it checks the phone, SMS code and WeChat inputs, sends requests
 * through lazily created model objects, and hands each Disposable to addSubscrib. After a
 * successful login or WeChat bind, the account data goes into UserContext and AppSetting, and the
 * user is registered with the push SDK by alias and unit tag. The result then reaches the view
 * through checkFlagsResult, directly or after checkHasFlags loads the study home. showLoading is
 * called before the login, bind and change requests, and each of their outcomes ends with
 * hideLoading.
 */
package com.ixvetor.jstudy.user.login.verifycode

import android.content.Context
import android.text.TextUtils

import com.igexin.sdk.PushManager
import com.igexin.sdk.Tag
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.LoginAccountBean
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHome
import com.ixvetor.jstudy.modle.HomeModle
import com.ixvetor.jstudy.modle.LoginModle
import com.ixvetor.jstudy.modle.VerifyMode

import io.reactivex.disposables.Disposable

/**
 * 输入验证码或者绑定手机号码的P层
 *
 */

class VerifyCodePresenter : BasePresenter<VerifyCodeContract.View>(), VerifyCodeContract.Presenter {

    /**
     * Created on first use by getVerifyCode, bindPhone or changePhone, then reused by all three.
     */
    private var mVerifyModle: VerifyMode? = null
    //登录
    private var mLoginModle: LoginModle? = null
    //检测首页有没有功能开关
    private var mHomeModle: HomeModle? = null

    /**
     * 输入验证码登录
     */
    override fun loginByPhone(mobile: String?, smsCode: String?, context: Context) {

        // Validation returns before showLoading, so there is no loading state to undo here; the
        // later !! operators rely on these checks.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showCustomToast("手机号不能为空")
            return
        }
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.showCustomToast("请输入验证码")
            return
        }
        if (mLoginModle == null) {
            mLoginModle = LoginModle()
        }
        view?.showLoading()
        // The Disposable goes to addSubscrib so BasePresenter tracks this request.
        val subscribe = mLoginModle?.loginByPhone(mobile!!, smsCode!!, context, object : SubscribCallback<LoginAccountBean>() {
            override fun onSuccess(response: BaseResponse<LoginAccountBean>, data: LoginAccountBean?) {
                if (data != null) {
                    //新设备登录,第一次登录等情况
                    if (!TextUtils.isEmpty(data.model) || !TextUtils.isEmpty(data.countUnbind)) {
                        // A non-empty model or countUnbind means no token or account is stored;
                        // the view gets the device fields plus the typed mobile and smsCode.
                        view?.hideLoading()
                        view?.lastDeviceInfo(data.model, data.bindInfo, data.bindTime, data.countUnbind, mobile, smsCode)
                        return
                    }
                    // empNum is saved whenever it is not null, even when it is an empty string.
                    val empNum = data.empNum
                    if (!TextUtils.isEmpty(data.token)) {
                        UserContext.token = data.token
                    }
                    if (empNum != null) {
                        AppSetting.getInst().userName = empNum
                        UserContext.account = empNum
                    }
                    //绑定别名，并且把p端的用户id绑定到推送
                    if (!TextUtils.isEmpty(data.userId)) {
                        PushManager.getInstance().bindAlias(context, data.userId)
                    }
                    // putUnitId runs even for a null or empty unitId, while the push tag below
                    // only needs a non-empty one; bindPhone guards both.
                    AppSetting.getInst().putUnitId(data.unitId)

                    val unitId = data.unitId

                    // The tag array holds just the unit id, and the current time in milliseconds,
                    // as a string, is passed as the timestamp argument.
                    if (!TextUtils.isEmpty(unitId)) {
                        //tag 为字符串，可多个，timestamp为毫秒级时间戳
                        PushManager.getInstance().setTag(context, arrayOf(Tag().setName(unitId)), System.currentTimeMillis().toString())
                    }

                }
                // This also runs when data is null, but not after the device-info return above.
                AppSetting.getInst().phoneNumber = mobile
                //该单位屏蔽首页功能标识
                if (data?.unitId == "1003") {
                    view?.hideLoading()
                    view?.checkFlagsResult(0, null, null) //用于检查功能标识
                } else {
                    checkHasFlags(1)
                }

            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                // Only error code 1004 reaches loginFailure; every other failure, including a null
                // code, is shown as a toast.
                if (errorCode != null && errorCode == 1004) {
                    view?.loginFailure(errorMsg)//登录失败
                } else {
                    ToastUtil.showCustomToast(errorMsg)
                }
            }
        })

        addSubscrib(subscribe)


    }

    /**
     * 获取验证码
     */
    override fun getVerifyCode(mobile: String?) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showCustomToast("手机号码不能为空")
            return
        }
        if (mVerifyModle == null) {
            mVerifyModle = VerifyMode()
        }
        // No loading indicator is shown for this request, and the returned string is ignored; the
        // view is only told that the send succeeded.
        val disposable = mVerifyModle?.getVerify(mobile!!, object : SubscribCallback<String>() {
            override fun onSuccess(response: BaseResponse<String>, data: String?) {
                view?.getVerifySuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showCustomToast(errorMsg)
            }
        })
        addSubscrib(disposable)
    }

    /**
     *
     * 绑定手机进行登录,如果失败不用关闭页面
     */
    override fun bindPhone(openId: String?, accessToken: String?, mobile: String?, smsCode: String?, nickname: String?, wxHeadUrl: String?, unionid: String?, context: Context) {
        // The checks run in order and show only the first failing message.
        if (TextUtils.isEmpty(openId)) {
            ToastUtil.showCustomToast("微信id为空")
            return
        }
        if (TextUtils.isEmpty(accessToken)) {
            ToastUtil.showCustomToast("token为空")
            return
        }

        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showCustomToast("手机号码不能为空")
            return
        }
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.showCustomToast("请先输入验证码!")
            return
        }
        //校验通过获取登录获取数据
        if (mVerifyModle == null) {
            mVerifyModle = VerifyMode()
        }
        view?.showLoading()
        // Missing nickname, head URL or unionid are sent as empty strings rather than blocking the
        // bind.
        val subscribe = mVerifyModle?.bindPhoneByWeixin(openId!!, accessToken!!, mobile!!, smsCode!!, nickname
                ?: "", wxHeadUrl ?: "", unionid ?: "", context, object : SubscribCallback<LoginAccountBean>() {
            override fun onSuccess(response: BaseResponse<LoginAccountBean>, data: LoginAccountBean?) {
                // Unlike loginByPhone, the phone is stored before the device check, so it is kept
                // even when device info is returned.
                AppSetting.getInst().phoneNumber = mobile
                // TextUtils.isEmpty treats null as empty, so a null data passes this check, skips
                // the storage block and reaches checkHasFlags(2).
                if (TextUtils.isEmpty(data?.model) && TextUtils.isEmpty(data?.countUnbind)) {
                    if (data != null) {
                        if (!TextUtils.isEmpty(data.token)) {
                            UserContext.token = data.token
                        }
                        if (!TextUtils.isEmpty(data.empNum)) {
                            UserContext.account = data.empNum
                            AppSetting.getInst().userName = data.empNum
                        }
                        //绑定别名，并且把p端的用户id绑定到推送
                        if (!TextUtils.isEmpty(data.userId)) {
                            PushManager.getInstance().bindAlias(context, data.userId)
                        }
                        if (!TextUtils.isEmpty(data.unitId)) {
                            AppSetting.getInst().putUnitId(data.unitId)
                            //tag 为字符串，可多个，timestamp为毫秒级时间戳
                            PushManager.getInstance().setTag(context, arrayOf(Tag().setName(data.unitId)), System.currentTimeMillis().toString())

                        }
                    }
                    //该单位屏蔽首页功能标识
                    if (data?.unitId == "1003") {
                        view?.hideLoading()
                        view?.checkFlagsResult(0, null, null) //用于检查功能标识
                    } else {
                        // Flag 2 skips the "login succeeded" toast that flag 1 shows.
                        checkHasFlags(2)
                    }
                } else {
                    view?.hideLoading()
                    view?.lastDeviceInfo(data?.model, data?.bindInfo, data?.bindTime, data?.countUnbind, mobile, smsCode)
                }

            }

            // A failed bind goes to bindPhoneFailure; the view decides what to show and the page
            // stays open.
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                //绑定手机失败
                view?.bindPhoneFailure(errorMsg)
            }
        })
        addSubscrib(subscribe)
    }

    /**
     * 更换手机号
     */
    override fun changePhone(newPhone: String?, smsCode: String?) {
        // This method uses showToast for validation, while the other methods use showCustomToast.
        if (TextUtils.isEmpty(newPhone)) {
            ToastUtil.showToast("手机号不能为空")
            return
        }

        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.showToast("验证码不能为空")
            return
        }
        if (mVerifyModle == null) {
            mVerifyModle = VerifyMode()
        }
        view?.showLoading()
        val changePhone = mVerifyModle?.changePhone(newPhone!!, smsCode!!, object : SubscribCallback<Map<String, String>>() {
            override fun onSuccess(response: BaseResponse<Map<String, String>>, data: Map<String, String>?) {
                view?.hideLoading()
                // The new number is saved only after the server confirms; the returned map is not
                // read.
                AppSetting.getInst().phoneNumber = newPhone
                ToastUtil.showCustomToast("更换成功")
                view?.changePhoneSuccess(newPhone)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showCustomToast(errorMsg)
            }

        })

        addSubscrib(changePhone)
    }

    /**
     * flag=1 输入验证码登录，=2微信绑定手机登陆
     */
    private fun checkHasFlags(flag: Int) {

        // Created on first call and reused for later logins.
        if (mHomeModle == null) {
            mHomeModle = HomeModle()
        }
        val mStudyIndex = mHomeModle?.getStudyIndex(object : SubscribCallback<StudyHome>() {
            override fun onSuccess(response: BaseResponse<StudyHome>, data: StudyHome?) {
                // This hideLoading ends the loading state that loginByPhone or bindPhone started.
                view?.hideLoading()
                if (flag == 1) {
                    ToastUtil.showToast("登录成功")
                }
                // Code 0 with the loaded StudyHome marks success.
                view?.checkFlagsResult(0, null, data) //用于检查功能标识
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                // On failure the server's errorCode, which may be null, and its message are passed
                // through without home data.
                view?.checkFlagsResult(errorCode, errorMsg, null) //用于检查功能标识
            }
        })
        addSubscrib(mStudyIndex)

    }

}
