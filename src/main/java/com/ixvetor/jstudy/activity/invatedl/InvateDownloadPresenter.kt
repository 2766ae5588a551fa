/*
 * Fetches the download address from the system-parameter service and hands it to the view, which
 * builds a QR code from it.
 */
package com.ixvetor.jstudy.activity.invatedl

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.modle.SystemModle

class InvateDownloadPresenter : BasePresenter<InvateDownloadContract.View>() ,
    InvateDownloadContract.Presenter{

    private val mSystemModle = SystemModle()

    override fun getDownloadUrl() {

        // On success, paramValue goes to initDownloadQRCode, and it is null if the body or the
        // field is missing. On failure only a toast is shown and the view is never told.
        addSubscrib(mSystemModle.getSystemParams( "ZHIYUN_DOWNLOAD_URL",
            object : SubscribCallback<SystemBean>() {
                override fun onSuccess(
                    response: BaseResponse<SystemBean>,
                    data: SystemBean?
                ) {
                    view?.initDownloadQRCode(data?.paramValue)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    ToastUtil.showToast(errorMsg)
                }

            }))
    }
}
