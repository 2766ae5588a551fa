/*
 * Pairs the presenter call that requests a verification code with the view callback that receives
 * the phone on success.
 */
package com.ixvetor.jstudy.activity.bindphone

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter

interface BindPhoneContract {

    interface View : IBaseView {
        fun getVerifySuccess(phone: String)
    }

    interface Presenter : IPresenter {
        fun getVerifyCode(phone: String?)
    }

}
