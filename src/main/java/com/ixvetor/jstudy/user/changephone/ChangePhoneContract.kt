/*
 * Defines the MVP pair for changing the phone number: the presenter requests a code, and the view
 * receives either a failure message or the number to continue with.
 */
package com.ixvetor.jstudy.user.changephone

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter

interface ChangePhoneContract {
    interface Presenter: IPresenter{
        fun getVerifyCode(phone: String?);
    }

    interface View: IBaseView{
        fun verifyFailure(errorMsg: String?, errorCode: Int?)

        fun startChange(phone: String)
    }
}
