/*
 * Loads one page of collected courses from LearnBarModle, starting at the given offset, and
 * reports the outcome to the view. The request is registered through addSubscrib.
 */
package com.ixvetor.jstudy.activity.collection.learnbar

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.modle.LearnBarModle

class CollectLBPresenter : BasePresenter<CollectLBContract.View>(), CollectLBContract.Presenter {

    private val mLearBarModle = LearnBarModle()

    override fun getCollect(showLoadingPage: Boolean, startNum: Int) {

        if (showLoadingPage) {

            view?.showLoading()

        }

        addSubscrib(mLearBarModle.getCollectionList(startNum, object : SubscribCallback<ListResponse<Course>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<Course>>, data: ListResponse<Course>?) {
                // refreshComplete is called on both success and failure so the pull indicator
                // stops either way; a null response body passes null on to initCollectData.
                view?.refreshComplete()
                view?.initCollectData(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
                view?.showErrorPage(errorMsg)
            }
        }))
    }
}
