/*
 * Fetches one page of purchased courses through CourseModle and reports the result back to the
 * attached view.
 */
package com.ixvetor.jstudy.activity.study.course.buyed

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.modle.CourseModle

class CourseBuyedPresenter : BasePresenter<CourseBuyedContract.View>(), CourseBuyedContract.Presenter {

    private val mCourseModel = CourseModle()

    override fun queryCourseBuyed(startNum: Int) {
        addSubscrib(mCourseModel.queryCourseBuyedList(startNum, object : SubscribCallback<ListResponse<Course>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<Course>>, data: ListResponse<Course>?) {
				// Only the list is passed on, so a null body reaches initData as null; initData
				// also stops the pull indicator itself.
				view?.initData(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                // On failure the adapter is left alone, so the rows already shown stay and only
                // the indicator stops.
                view?.refreshComplete()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
