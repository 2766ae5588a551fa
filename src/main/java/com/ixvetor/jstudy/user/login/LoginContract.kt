/*
 * Pairs the login presenter with its view. The presenter issues version, verification-code,
 * WeChat-login and flags requests, and the view receives each result through the matching
 * callback, with checkHasFlags answered by checkFlagsResult.
 */
package com.ixvetor.jstudy.user.login

import android.app.Activity
import android.content.Context

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.LoginWxBean
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHome

interface LoginContract {
    interface Presenter : IPresenter {
        fun checkVersion(context: Activity)

        fun getVerifyCode(phone: String?)

        fun loginByWeixin(wechatCode: String?, context: Context)

        fun checkHasFlags()
    }

    interface View : IBaseView {
        fun getVerifySuccess(phone: String)

        fun loginSuccess(weixin: LoginWxBean?)

        fun checkFlagsResult(errorCode: Int?, errorMsg: String?, studyHome: StudyHome?)
    }
}
