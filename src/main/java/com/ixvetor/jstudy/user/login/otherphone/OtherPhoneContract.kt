/*
 * Contract for the alternative login screen. The presenter requests verification codes, exchanges
 * a WeChat code and checks entry rights, and the view receives each outcome through its matching
 * callback.
 */
package com.ixvetor.jstudy.user.login.otherphone

import android.content.Context

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.LoginWxBean
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHome

/**
 * 其他登录方式MVP契约
 */
interface OtherPhoneContract {

    interface Presenter : IPresenter {

        /**
         * 获取验证码
         */
        fun getVerifyCode(phone: String?)

        /**
         * 微信登录流程
         */
        fun loginByWeixin(wechatCode: String?, context: Context)

        /**
         * 检测是否有权进入（是否可以进入主页）
         */
        fun checkHasFlags()

    }

    /**
     * In OtherPhoneActivity, errorCode 0 and 1029 open the next screen, and any other code only
     * shows errorMsg.
     */
    interface View : IBaseView {
        /**
         * 获取验证码成功
         */
        fun getVerifySuccess(phone: String)

        /**
         * 微信登录成功
         */
        fun loginSuccess(weixin: LoginWxBean?)

        /**
         * 权限检测结果
         */
        fun checkFlagsResult(errorCode: Int?, errorMsg: String?, studyHome: StudyHome?)
    }
}
