/*
 * Pairs the presenter's fetch of the current device with the view callback that receives the
 * result, which may be null.
 */
package com.ixvetor.jstudy.user.login.deviceinfo.current

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.LoginAccountBean

interface DeviceCurrentInfoContract {
    interface Presenter : IPresenter {
        fun getCurrentDeviceInfo()
    }


    interface View : IBaseView {
        fun initData(data: LoginAccountBean?)
    }
}
