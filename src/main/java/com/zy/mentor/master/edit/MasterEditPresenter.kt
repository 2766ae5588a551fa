/*
 * Sends the edited text through UploadFileModle.uploadAvatar, passing null as the first argument,
 * and shows a loading indicator while the request runs.
 */
package com.zy.mentor.master.edit

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.modle.UploadFileModle
import com.ixvetor.core.util.ToastUtil

class MasterEditPresenter : BasePresenter<MasterEditContract.View>(), MasterEditContract.Presenter {

    private val mUploadModle=UploadFileModle()

    override fun uploadSign(masterSign: String) {
        getView()?.showLoading()
        // The subscription is handed to addSubscrib. Both callbacks hide the loading indicator;
        // success tells the view, and failure only shows the error message. Every view call is
        // skipped when no view is attached.
        addSubscrib(mUploadModle.uploadAvatar(null,masterSign,object :SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                getView()?.hideLoading()
                getView()?.uploadSuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
