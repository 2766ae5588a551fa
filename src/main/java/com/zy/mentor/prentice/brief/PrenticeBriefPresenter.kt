/*
 * Sends the mentor's approve or refuse decision for a disciple through MasterModle and reports
 * back to the view. Loading is shown before the request and hidden in both callbacks. Only success
 * calls grantSuccess; failure just shows the error message, and the page stays as it was.
 */
package com.zy.mentor.prentice.brief

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.modle.MasterModle

class PrenticeBriefPresenter : BasePresenter<PrenticeBriefContract.View>(),PrenticeBriefContract.Presenter{

    private var mMasterModle:MasterModle? = null
    override fun grant(discipleUserId: String?, status: String) {
        // A null id never reaches the network; the user gets a retry toast and no loading state is
        // shown.
        if (discipleUserId == null){
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        if (mMasterModle == null)
            mMasterModle = MasterModle()
        view?.showLoading()
        addSubscrib(mMasterModle
                ?.grantAnswer(discipleUserId,status,object : SubscribCallback<Any>(){
                    override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                        view?.hideLoading()
                        view?.grantSuccess(status)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.hideLoading()
                        ToastUtil.showCustomToast(errorMsg)
                    }

                }))
    }
}
