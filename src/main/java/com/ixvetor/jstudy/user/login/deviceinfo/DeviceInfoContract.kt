/*
 * Defines the device-change MVP pair: the presenter takes the mobile, SMS code and context, and
 * the view receives routing results, error messages and a change-success callback.
 */
package com.ixvetor.jstudy.user.login.deviceinfo

import android.content.Context
import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHome

interface DeviceInfoContract {
    interface View : IBaseView {
        fun changeSuccess()
        fun checkFlagsResult(errorCode: Int?, errorMsg: String?, studyHome: StudyHome?)
        fun showErrorMsg(errorMsg: String?)
    }

    interface Presenter : IPresenter {
        fun changeDevice(mobile: String?, smsCode: String?, context: Context)
    }
}
