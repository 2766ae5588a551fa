/*
 * Fetches the current device record through SystemModle and forwards it to the attached view,
 * showing a loading state while the request runs.
 */
package com.ixvetor.jstudy.user.login.deviceinfo.current

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.LoginAccountBean
import com.ixvetor.jstudy.modle.SystemModle

class DeviceCurrentInfoPresenter : BasePresenter<DeviceCurrentInfoContract.View>(), DeviceCurrentInfoContract.Presenter {
    private val mSystemModle = SystemModle()

    override fun getCurrentDeviceInfo() {
        view?.showLoading()
        // The request is registered through addSubscrib. Both callbacks hide the loading state
        // first. On failure only a toast of the error message appears, and initData is not called.
        addSubscrib(mSystemModle.getCurrentDeviceInfo(object : SubscribCallback<LoginAccountBean>() {
            override fun onSuccess(response: BaseResponse<LoginAccountBean>, data: LoginAccountBean?) {
                view?.hideLoading()
                view?.initData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

}
