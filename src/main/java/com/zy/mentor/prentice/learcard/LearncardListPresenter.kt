/*
 * Fetches one page of learn cards through LearnCardModle and routes the outcome back to the view,
 * registering each request with addSubscrib.
 */
package com.zy.mentor.prentice.learcard

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.zy.mentor.bean.LearnCardHisList
import com.zy.mentor.modle.LearnCardModle

class LearncardListPresenter: BasePresenter<LearncardListContract.View>(),LearncardListContract.Presenter{
    private val mLearnCardModle = LearnCardModle()
    override fun getLearcardList(startNum: Int, showLoading: Boolean) {
        // Only the first load and the retry button pass true; pull gestures pass false.
        if (showLoading) view?.showLoadingPage()
        addSubscrib(mLearnCardModle.getLearnCardHisList(
            startNum,
            object : SubscribCallback<ListResponse<LearnCardHisList>>() {
                override fun onSuccess(
                    response: BaseResponse<ListResponse<LearnCardHisList>>,
                    data: ListResponse<LearnCardHisList>?
                ) {
                    // refreshComplete comes first in both branches so the pull gesture ends before
                    // the list or error view changes; if the view is gone, the null-checked calls
                    // drop the result.
                    view?.refreshComplete()
                    // A response without a body passes null on to initData.
                    view?.initData(data?.list)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.refreshComplete()
                    view?.showErrorPage(errorMsg)
                }
            }
        ))
    }
}
