/*
 * Presenter for the phone-code and WeChat login screen: it requests a verification code, logs in
 * with a WeChat code and loads the study index, reporting each result to the attached view. Each
 * operation creates its model on first use, shows loading, registers the request through
 * addSubscrib, and hides loading in both the success and failure callbacks. Every view call goes
 * through view?, so a result that arrives after the view is detached is dropped.
 */
package com.ixvetor.jstudy.user.login.otherphone

import android.content.Context
import android.text.TextUtils

import com.igexin.sdk.PushManager
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.LoginWxBean
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHome
import com.ixvetor.jstudy.modle.HomeModle
import com.ixvetor.jstudy.modle.LoginModle
import com.ixvetor.jstudy.modle.VerifyMode

/**
 *@note   验证码登录presenter
 */
class OtherPhonePresenter :BasePresenter<OtherPhoneContract.View>(),OtherPhoneContract.Presenter {

    /**
     * Created lazily on the first call that needs them and then reused by every later call.
     */
    private var mVerifyModle:VerifyMode ?= null
    private var mLoginModle:LoginModle ?= null

    private var mHomeModle:HomeModle ?= null

    override fun getVerifyCode(phone: String?) {
        // isEmpty is true for both null and "", so the phone!! calls below cannot throw.
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showCustomToast("请输入手机号码")
            return
        }
        if (mVerifyModle == null){
            mVerifyModle = VerifyMode()
        }

        view?.showLoading()
        addSubscrib(mVerifyModle?.getVerify(phone!!,object :SubscribCallback<String>(){
            override fun onSuccess(response: BaseResponse<String>, data: String?) {
                view?.hideLoading()
                // The same phone is passed back so the view knows which number the code was sent
                // to.
                view?.getVerifySuccess(phone!!)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showCustomToast(errorMsg)
            }

        }))
    }

    override fun loginByWeixin(wechatCode: String?, context: Context) {
        // Only null is rejected here; an empty string is still sent to the model.
        if (wechatCode == null){
            ToastUtil.showCustomToast("参数异常")
            return
        }

        if (mLoginModle == null){
            mLoginModle = LoginModle()
        }
        view?.showLoading()
        addSubscrib(
            mLoginModle?.loginByWeixin(wechatCode,context,object :
                SubscribCallback<LoginWxBean>(){
                override fun onSuccess(response: BaseResponse<LoginWxBean>, data: LoginWxBean?) {
                    view?.hideLoading()
                    //推送个推绑定别名
                    if (data != null && data.userId != null){
                        // The push alias is bound only when both data and userId are non-null, but
                        // loginSuccess still runs with whatever data arrived, including null.
                        PushManager.getInstance().bindAlias(context,data.userId)
                    }
                    view?.loginSuccess(data)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.hideLoading()
                    // A null or empty server message falls back to a fixed toast, so a failure is
                    // never silent.
                    if (TextUtils.isEmpty(errorMsg)){
                        ToastUtil.showCustomToast("登录失败!")
                    }else{
                        ToastUtil.showCustomToast(errorMsg)
                    }
                }

            })
        )
    }

    override fun checkHasFlags() {
        if (mHomeModle == null){
            mHomeModle =
                HomeModle()
        }

        view?.showLoading()

        addSubscrib(
            mHomeModle?.getStudyIndex(object :
                SubscribCallback<StudyHome>(){
                override fun onSuccess(response: BaseResponse<StudyHome>, data: StudyHome?) {
                    view?.hideLoading()
                    // Success is reported as code 0 with no message.
                    view?.checkFlagsResult(0,null,data)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.hideLoading()
                    // The failure code is passed through unchanged, and it may be null.
                    view?.checkFlagsResult(errorCode,errorMsg,null)
                }

            })
        )

    }
}
