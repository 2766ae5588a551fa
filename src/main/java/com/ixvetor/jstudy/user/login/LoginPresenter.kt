/*
 * Drives the login screen's network calls: WeChat login, SMS code request, version check and
 * study-index check, each passed to addSubscrib with a SubscribCallback. All calls except
 * checkVersion show the view's loading indicator before the request and hide it in both callbacks.
 * Results go back through LoginContract.View methods or toasts. LoginModle is built with the
 * presenter, while the verify and home models are created on first use. After a WeChat login
 * succeeds, the user id is bound as a push alias before the view is told.
 */
package com.ixvetor.jstudy.user.login

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.igexin.sdk.PushManager
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.LoginWxBean
import com.ixvetor.jstudy.bean.version.AppNewVersion
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHome
import com.ixvetor.jstudy.modle.HomeModle
import com.ixvetor.jstudy.modle.LoginModle
import com.ixvetor.jstudy.modle.VerifyMode
import com.ixvetor.jstudy.util.update_app.UpdateAppManager

class LoginPresenter : BasePresenter<LoginContract.View>(), LoginContract.Presenter {
    /**
     * Built with the presenter and shared by loginByWeixin and checkVersion. The other two models
     * are only built when first needed.
     */
    private val mLoginModle = LoginModle()
    private var mVerifyModle: VerifyMode? = null
    private var mHomeModle: HomeModle? = null

    /**
     * A null code shows a toast and returns without a request. An empty string is still sent.
     */
    override fun loginByWeixin(wechatCode: String?, context: Context) {
        if (wechatCode == null) {
            ToastUtil.showCustomToast("参数异常")
            return
        }
        view?.showLoading()
        addSubscrib(mLoginModle.loginByWeixin(wechatCode,context, object :
            SubscribCallback<LoginWxBean>() {
            override fun onSuccess(response: BaseResponse<LoginWxBean>, data: LoginWxBean?) {
                view?.hideLoading()
                // The alias is bound only when both data and its userId are non-null. loginSuccess
                // is still called when data is null.
                data?.userId?.run {
                    PushManager.getInstance().bindAlias(context, this)
                }

                view?.loginSuccess(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                // A null or empty server message falls back to a fixed failure toast.
                if (TextUtils.isEmpty(errorMsg)) {
                    ToastUtil.showCustomToast("登录失败!")
                } else {
                    ToastUtil.showCustomToast(errorMsg)
                }
            }
        }))
    }

    /**
     * A null or empty phone is rejected here, so the phone!! below cannot throw.
     */
    override fun getVerifyCode(phone: String?) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showCustomToast("请输入手机号码")
            return
        }
        if (mVerifyModle == null) {
            mVerifyModle = VerifyMode()
        }
        view?.showLoading()
        addSubscrib(mVerifyModle?.getVerify(phone!!,
            object : SubscribCallback<String>() {
                override fun onSuccess(response: BaseResponse<String>, data: String?) {
                    view?.hideLoading()
                    view?.getVerifySuccess(phone)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.hideLoading()
                    ToastUtil.showCustomToast(errorMsg)
                }
            })
        )
    }

    /**
     * No loading indicator is shown. Only a non-null AppNewVersion is handed to an
     * UpdateAppManager built from the given Activity.
     */
    override fun checkVersion(context: Activity) {
        addSubscrib(mLoginModle.checkVersion(context, object : SubscribCallback<AppNewVersion>() {
            override fun onSuccess(response: BaseResponse<AppNewVersion>, data: AppNewVersion?) {
                data?.run {
                    UpdateAppManager(context).checkVersion(this)
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }
        }))
    }

    override fun checkHasFlags() {
        if (mHomeModle == null) {
            mHomeModle = HomeModle()
        }
        view?.showLoading()
        addSubscrib(mHomeModle?.getStudyIndex(object : SubscribCallback<StudyHome>() {
            override fun onSuccess(response: BaseResponse<StudyHome>, data: StudyHome?) {
                view?.hideLoading()
                // Success always reports code 0, even when data is null. On failure the server
                // code and message pass through unchanged.
                view?.checkFlagsResult(0, null, data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                view?.checkFlagsResult(errorCode, errorMsg, null)
            }
        }))
    }

}
