/*
 * Loads a course's lessons through CourseModle and hands the list to the attached view. The
 * request is registered with addSubscrib. A null payload or a failure shows a toast instead of
 * updating the view.
 */
package com.ixvetor.jstudy.activity.study.course.contents

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.study.LessonInfo
import com.ixvetor.jstudy.modle.CourseModle

class CourseConPresenter : BasePresenter<CourseConContract.View>(), CourseConContract.Presenter {

    private val mCourseModle: CourseModle = CourseModle()


    override fun getCourseList(courseId: String) {
        addSubscrib(mCourseModle.queryCourseList(courseId, object : SubscribCallback<ListResponse<LessonInfo>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<LessonInfo>>, data: ListResponse<LessonInfo>?) {
                // A null payload shows the response's retInfo and leaves the view untouched.
                if (data == null) {
                    ToastUtil.showToast(response.retInfo)
                    return
                }
                // view is nullable, so the result is dropped when it is null; data.list is passed
                // on as is, null included.
                view?.initData(data.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

}
