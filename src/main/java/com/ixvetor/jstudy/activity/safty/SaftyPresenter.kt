/*
 * Loads the security screen's account info through SystemModle and hands it to the attached view.
 * getDeviceInfo shows a loading indicator and registers the request with addSubscrib. Either
 * outcome hides the indicator first. On success the data, which may be null, goes to initData; on
 * failure the error message is toasted.
 */
package com.ixvetor.jstudy.activity.safty

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.SaftyInfoBean
import com.ixvetor.jstudy.modle.SystemModle

class SaftyPresenter : BasePresenter<SaftyContract.View>(), SaftyContract.Presenter {

    private val mSystemModle = SystemModle()


    override fun getDeviceInfo() {
        view?.showLoading()
        addSubscrib(mSystemModle.getDeviceInfo(object : SubscribCallback<SaftyInfoBean>() {
            override fun onSuccess(response: BaseResponse<SaftyInfoBean>, data: SaftyInfoBean?) {
                // The view is reached through a safe call, so nothing is shown if no view is
                // attached.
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
