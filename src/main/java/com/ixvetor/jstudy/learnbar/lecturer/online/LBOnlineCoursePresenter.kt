/*
 * Fetches one page of a lecturer's courses through TeacherModle and returns the result to the
 * view. Both success and failure call refreshComplete first. On success the page's list is then
 * passed on, and on failure the error message is shown as a toast. The subscription is handed to
 * addSubscrib.
 */
package com.ixvetor.jstudy.learnbar.lecturer.online

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.modle.TeacherModle

class LBOnlineCoursePresenter : BasePresenter<LBOnlineCourseContract.View>(),
        LBOnlineCourseContract.Presenter {


    private val mTeacherModle: TeacherModle = TeacherModle()

    override fun getOnlineCourse(lecturerId: String?, startNum: Int) {
        // A null or empty id sends no request and calls nothing on the view.
        if (lecturerId.isNullOrEmpty()) {
            return
        }
        val subscrib = mTeacherModle.getCourseByLecturer(lecturerId, startNum, object : SubscribCallback<ListResponse<Course>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<Course>>, data: ListResponse<Course>?) {
                getView()?.refreshComplete()
                // A null response body reaches the view as a null list.
                getView()?.initCourseList(data?.list)

            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.refreshComplete()
                // On failure the list is left unchanged and only the message is shown.
                ToastUtil.showToast(errorMsg)
            }
        })
        addSubscrib(subscrib)
    }
}
