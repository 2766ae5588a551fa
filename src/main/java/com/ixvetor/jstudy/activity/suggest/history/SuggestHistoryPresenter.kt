/*
 * Fetches one page of feedback history from SuggestModle and passes the result to the attached
 * view. The request's subscription is handed to addSubscrib.
 */
package com.ixvetor.jstudy.activity.suggest.history

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.modle.SuggestModle
import com.zy.feedback.bean.FeedBackHis

class SuggestHistoryPresenter : BasePresenter<SuggestHistoryContract.View>(),
    SuggestHistoryContract.Presenter {

    /**
     * 数据层
     */
    private val mHistoryModle = SuggestModle()

    override fun getHistory(startNum: Int) {
        addSubscrib(mHistoryModle.getSuggestHistory(startNum, object :
            SubscribCallback<ListResponse<FeedBackHis>>() {
            override fun onSuccess(
                response: BaseResponse<ListResponse<FeedBackHis>>,
                data: ListResponse<FeedBackHis>?
            ) {
                // Completion is signalled before the data is delivered. view?. drops the callback
                // when no view is attached, and a null body reaches initData as null.
                view?.refreshComlete()
                view?.initData(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                // On failure only the loading indicator stops and a toast shows, so the list keeps
                // its current rows.
                view?.refreshComlete()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

}
