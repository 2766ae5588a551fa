/*
 * Loads a page of lecturers of a given group and type through TeacherModle and passes the result
 * to the attached view. Success and failure both end the view's refresh before showing the list or
 * the error. getView() is null-checked on every call, so a detached view simply drops the result.
 */
package com.ixvetor.jstudy.fragment.study.topteacher

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.Lecturer
import com.ixvetor.jstudy.modle.TeacherModle

class TopTeacherPresenter : BasePresenter<TopTeacherContract.View>(), TopTeacherContract.Presenter {
    private val mTeacherModle = TeacherModle()
    override fun getLecturerByType(lecturerGroup: String?, type: String, startNum: Int, showLoading: Boolean) {
        // When showLoading is false, no loading page appears, and only refreshComplete marks the
        // end of the request.
        if (showLoading) {
            getView()?.showLoadingPage()
        }
        // The subscription returned by the model is handed to addSubscrib in BasePresenter.
        addSubscrib(
            mTeacherModle.getLecturerByType(
                lecturerGroup = lecturerGroup,
                type = type,
                startNum = startNum,
                callback = object : SubscribCallback<ListResponse<Lecturer>>() {
                    override fun onSuccess(response: BaseResponse<ListResponse<Lecturer>>, data: ListResponse<Lecturer>?) {
                        getView()?.refreshComplete()
                        // If data is null, the view receives null rather than an empty list.
                        getView()?.initLectureType(data?.list)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        getView()?.refreshComplete()
                        getView()?.showError(errorMsg)
                    }

                }
            )
        )
    }


}
