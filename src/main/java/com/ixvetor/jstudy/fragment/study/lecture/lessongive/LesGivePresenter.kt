/*
 * Loads one page of a lecturer's courses through TeacherModle and passes it to the view, handing
 * the subscription to addSubscrib. Both outcomes call refreshComplelte first so the fragment stops
 * its refresh or load-more indicator. A failure shows the error as a toast and leaves the list
 * unchanged.
 */
package com.ixvetor.jstudy.fragment.study.lecture.lessongive

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.modle.TeacherModle

class LesGivePresenter: BasePresenter<LesGiveContract.View>(), LesGiveContract.Presenter {

    private val mTeacherModle = TeacherModle()

    override fun getCourseByLecturer(lecturerId: String?, startNum: Int) {
        // A null id sends no request, so the view gets no callback at all.
        if(lecturerId == null){
            return
        }
        addSubscrib(mTeacherModle.getCourseByLecturer(lecturerId, startNum, object: SubscribCallback<ListResponse<Course>>(){
            override fun onSuccess(response: BaseResponse<ListResponse<Course>>, data: ListResponse<Course>?) {
                view?.refreshComplelte()
                view?.initCourseList(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplelte()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }
}
