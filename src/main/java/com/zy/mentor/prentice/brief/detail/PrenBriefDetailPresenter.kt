/*
 * Loads one disciple relation brief through PrenticeModle and passes the result to the view. The
 * model is created along with the presenter, and loading is shown for the life of the request.
 * Failure only shows the server's error message and leaves the view untouched.
 */
package com.zy.mentor.prentice.brief.detail

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.bean.PrenticeBrief
import com.zy.mentor.modle.PrenticeModle

class PrenBriefDetailPresenter : BasePresenter<PrenBriefDetailContract.View>(),PrenBriefDetailContract.Presenter{
    private val mPrenticeModle = PrenticeModle()

    override fun getPrenticeBrief(discipleId:String?,relationId: String?) {
        // If either id is null, the request is cancelled with a retry toast, and no loading
        // indicator is shown.
        if (discipleId == null || relationId == null){
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        view?.showLoading()
        addSubscrib(mPrenticeModle
                .getPrenticeBrief(discipleId,relationId,
                        object : SubscribCallback<PrenticeBrief>(){
                    override fun onSuccess(response: BaseResponse<PrenticeBrief>, data: PrenticeBrief?) {
                        view?.hideLoading()
                        // data may be null even on success; initData then leaves the page
                        // unchanged.
                        view?.initData(data)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.hideLoading()
                        ToastUtil.showToast(errorMsg)
                    }

                }))
    }
}
