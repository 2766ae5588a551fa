/*
 * Fetches one page of the user's practices through PracticeModle, starting at the given offset and
 * sized by RefreshManager.PAGE_SIZE, then forwards the result to the view. The request is
 * registered through addSubscrib. On both success and failure it stops the pull indicator before
 * passing on the list or the error message.
 */
package com.ixvetor.jstudy.activity.practice.list

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.Practice
import com.ixvetor.jstudy.modle.PracticeModle

class PracticeListPresenter:BasePresenter<PracticeListContract.View>(), PracticeListContract.Presenter {

    private val mModle=PracticeModle()

    override fun getPracticeList(startNum: Int, showLoading: Boolean) {
        if(showLoading) view?.showLoadingPage()
        addSubscrib(
            mModle.getMyPractices(startNum,RefreshManager.PAGE_SIZE,object : SubscribCallback<ListResponse<Practice>>(){
                override fun onSuccess(response: BaseResponse<ListResponse<Practice>>, data: ListResponse<Practice>?) {
                    // Success and failure both call refreshComplete first, so the pull indicator
                    // stops whatever the outcome.
                    view?.refreshComplete()
                    view?.initPracticeData(data?.list)
                }

                override fun onFailure( errorMsg: String?, errorCode: Int?) {
                    view?.refreshComplete()
                    view?.showErrorPage(errorMsg)
                }

            })
        )
    }

}
