/*
 * Sends the user's decision on a scanned web-login code to the server through LoginModle. A null
 * code produces a failure toast with no request. Otherwise the presenter shows loading and
 * registers the request with addSubscrib. Either callback hides loading. On success the view is
 * closed through authorSuccess, for both confirm and cancel. On failure the server's message is
 * shown and the screen stays open.
 */
package com.ixvetor.jstudy.activity.scan.author

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.modle.LoginModle

class ScanAuthorPresenter: BasePresenter<ScanAuthorContract.View>(), ScanAuthorContract.Presenter {

    private var mLoginModle: LoginModle? = null

    override fun webAuthorLogin(qrCode: String?, operType: String) {
        // When qrCode is null, the let block is skipped and the elvis branch shows the retry
        // toast.
        qrCode?.let { code ->
            if (null == mLoginModle) {
                // Created on the first call and reused for later ones.
                mLoginModle = LoginModle()
            }

            getView()?.showLoading()
            addSubscrib(mLoginModle?.webAuthorLogin(code, operType, object: SubscribCallback<Any>() {

                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                    getView()?.hideLoading()

                    // Only a confirm gets a success toast; a cancel closes the screen silently.
                    if (operType == "1") {
                        ToastUtil.showToast("授权成功")
                    }
                    getView()?.authorSuccess()
                }

                // No view callback runs here, so the user can retry from the same screen.
                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    getView()?.hideLoading()
                    ToastUtil.showToast(errorMsg)
                }
            }))
        }?: ToastUtil.showToast("授权失败，请重试!")
    }
}
