/*
 * Contract between the verification code screen and its presenter. The presenter takes login,
 * bind, phone-change and resend requests with raw nullable input plus a Context where one is
 * needed. The view receives the results: success calls, failure messages, the previous device's
 * details, and checkFlagsResult, which pairs a code and message with optional study data.
 */
package com.ixvetor.jstudy.user.login.verifycode

import android.content.Context

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHome

interface VerifyCodeContract {

    interface View: IBaseView{
        fun loginSuccess()

        fun changePhoneSuccess(phone:String)

        fun loginFailure(errorMsg:String?)

        fun lastDeviceInfo(model: String?, macAddr: String?,
                           bindTime: String?, unbindCount: String?
                           , mobile: String?, smsCode: String?)

        fun checkFlagsResult(errorCode: Int?, errorMsg: String?, studyHome: StudyHome?)

        fun bindPhoneSuccess()
        fun bindPhoneFailure(errorMsg: String?)

        fun getVerifySuccess()

    }

    interface Presenter: IPresenter{

        fun loginByPhone(mobile: String?, smsCode: String?, context: Context)

        fun changePhone(newPhone: String?, smsCode: String?)
        fun getVerifyCode(mobile: String?)

        fun bindPhone(
            openId: String?,
            accessToken: String?,
            mobile: String?,
            smsCode: String?,
            nickname: String?,
            wxHeadUrl: String?,
            unionid: String?,
            context: Context
        )
    }
}
