/*
 * Fetches one batch of limited courses through CourseModle and reports the result to
 * LimitCourseContract.View.
 */
package com.ixvetor.jstudy.activity.study.course.limit

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.modle.CourseModle

class LimitCoursePresenter : BasePresenter<LimitCourseContract.View>(),
    LimitCourseContract.Presenter {
    private val mCourseModle = CourseModle()

    override fun getAllLimitCourse(orderType: String?, startNum: Int, showLoading: Boolean) {
        // Only the first load and error retries pass true; pull refresh and load-more pass false.
        if (showLoading) {
            view?.showLoadingPage()
        }
        addSubscrib(
            mCourseModle.getAllLimitCourse(orderType, startNum, object :
                SubscribCallback<ListResponse<Course>>() {
                override fun onSuccess(
                    response: BaseResponse<ListResponse<Course>>,
                    data: ListResponse<Course>?
                ) {
                    // refreshComplete runs on both success and failure so the pull indicator
                    // stops. The list, possibly null, goes to initCourseData, and a failure goes
                    // to showErrorPage.
                    view?.refreshComplete()
                    view?.initCourseData(data?.list)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.refreshComplete()
                    view?.showErrorPage(errorMsg)
                }
            })
        )
    }
}
