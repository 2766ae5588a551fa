/*
 * Fetches a page of SpCourse data from TryExamModle and routes the outcome to the view. Success
 * and failure both end the pull indicator first. Success hands over the list, which may be null.
 * Failure shows an error unless its code is -1.
 */
package com.ixvetor.jstudy.spexercise.list

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.SpCourse
import com.ixvetor.jstudy.modle.TryExamModle

class SpexerciseListPresenter : BasePresenter<SpexerciseListContract.View>(), SpexerciseListContract.Presenter {

    private val mSpcouseModle = TryExamModle()

    override fun getSpCourseListData(startNum: Int, querySize: Int, showLoading: Boolean) {
        if (showLoading) {
            view?.showLoadingPage()
        }

        addSubscrib(mSpcouseModle.getSpCourseListData(startNum, querySize, object : SubscribCallback<ListResponse<SpCourse>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<SpCourse>>, data: ListResponse<SpCourse>?) {
                view?.refreshComplete()
                view?.initSpCourseData(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
                // A code of -1 only stops the refresh indicator, with no error page or toast.
                if (errorCode != -1) {
                    view?.showErrorPage(errorMsg)
                }
            }

        }))
    }
}
