/*
 * Turns view requests into CourseModle calls for the collection list and for cancelling, and hands
 * each subscription to addSubscrib. Both list callbacks call refreshComplete before passing on the
 * data or the error message, so the view's indicator stops either way. Every view call goes
 * through getView() and is skipped when that returns null.
 */
package com.ixvetor.jstudy.activity.collection.course

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.modle.CourseModle

class CollectCoursePresenter : BasePresenter<CollectCourseContract.View>(),
    CollectCourseContract.Presenter {
    private val mCourseModle = CourseModle()
    override fun getCollect(showLoadingPage: Boolean, startNum: Int) {
        // Only the first load and the error-page retry pass true.
        if (showLoadingPage) {
            getView()?.showLoading()
        }
        addSubscrib(mCourseModle.getCollectionList(startNum, object : SubscribCallback<ListResponse<Course>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<Course>>, data: ListResponse<Course>?) {
                getView()?.refreshComplete()
                // A missing body gives the view a null list.
                getView()?.initCollectData(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.refreshComplete()
                getView()?.showErrorPage(errorMsg)
            }
        }))
    }

    override fun cancelCollect(id: String?, collType: String?) {
        // Null or empty ids send nothing, and collType values other than "1" and "2" are dropped
        // without a request as well.
        if (id.isNullOrEmpty()) {
            return
        }
        if (collType == "1" || collType == "2"){
            // 取消收藏，失败时显示错误页
            addSubscrib(mCourseModle.lessonCollect(collType, "1", id, object : SubscribCallback<Any>() {
                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    getView()?.showErrorPage(errorMsg)
                }

                // Nothing to do here, because the fragment removes the row before this request is
                // sent.
                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                }
            }))
        }

    }
}
