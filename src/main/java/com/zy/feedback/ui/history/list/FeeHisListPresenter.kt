/*
 * Fetches one page of feedback history through FeedBackModle and hands the callback's subscription
 * to addSubscrib. Success and failure both end the refresh indicator first. Only success passes
 * the list to the view; failure shows the error as a toast.
 */
package com.zy.feedback.ui.history.list

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.feedback.bean.FeedBackHis
import com.zy.feedback.modle.FeedBackModle

class FeeHisListPresenter : BasePresenter<FeeHisListContract.View>(), FeeHisListContract.Presenter {
    private val mFeeHisModle = FeedBackModle()
    override fun getFeeHis(type: String, startNum: Int) {
        addSubscrib(mFeeHisModle.getFeeHisData(type, startNum, object : SubscribCallback<ListResponse<FeedBackHis>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<FeedBackHis>>, data: ListResponse<FeedBackHis>?) {
                view?.refreshComplete()
                // A missing body passes null to initData.
                view?.initData(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
