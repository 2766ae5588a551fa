/*
 * Fetches the service phone and work time for the view. It shows a loading state while the request
 * runs and hands the request's Disposable to addSubscrib.
 */
package com.zy.feedback.ui

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.feedback.bean.ServiceInfo
import com.zy.feedback.modle.FeedBackModle

class FeePresenter : BasePresenter<FeeContract.View>(), FeeContract.Presenter {
    private val mFeeModle = FeedBackModle()
    override fun getWorkTime() {
        view?.showLoading()
        addSubscrib(mFeeModle.getServiceInfo(object : SubscribCallback<ServiceInfo>() {
            override fun onSuccess(response: BaseResponse<ServiceInfo>, data: ServiceInfo?) {
                // Both outcomes hide loading. Data may be null and is passed on as it is, and the
                // safe calls skip the view when it is null.
                view?.hideLoading()
                view?.initSevicePhone(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)

            }
        }))
    }
}
