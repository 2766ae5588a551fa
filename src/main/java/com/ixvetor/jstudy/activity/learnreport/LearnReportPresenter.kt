/*
 * Fetches the study report through CourseModle and hands it to the attached view, with a loading
 * indicator shown during the request.
 */
package com.ixvetor.jstudy.activity.learnreport

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.course.StudyReport
import com.ixvetor.jstudy.modle.CourseModle

class LearnReportPresenter : BasePresenter<LearnReportContract.View>(),
    LearnReportContract.Presenter {
    private val mCourseModle = CourseModle()

    override fun getStudyReport() {
        view?.showLoading()
        // The subscription is passed to addSubscrib. Every view call goes through view?, so it is
        // skipped when no view is attached.
        addSubscrib(mCourseModle.getStudyReport(object : SubscribCallback<StudyReport>() {
            override fun onSuccess(response: BaseResponse<StudyReport>, data: StudyReport?) {
                view?.hideLoading()
                view?.initData(data)
            }

            // On failure initData is not called, so the placeholders stay visible, and the error
            // text appears as a toast.
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

}
