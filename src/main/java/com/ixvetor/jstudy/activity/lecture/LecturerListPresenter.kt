/*
 * Loads lecturer groups from TeacherModle and sends the outcome to the view: the loading page
 * first, then either the tab list or an error state.
 */
package com.ixvetor.jstudy.activity.lecture

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.teacher.LecturerGroup
import com.ixvetor.jstudy.modle.TeacherModle

class LecturerListPresenter : BasePresenter<LecturerListContract.View>(),
    LecturerListContract.Presenter {
    private val mTeacherModle = TeacherModle()
    override fun queryLectureTypes() {
        view?.showLoadingPage()
        // The groups come from getTopTeachers and reach initTypes as they are, null included.
        // Calls through view? are skipped when no view is attached.
        addSubscrib(mTeacherModle.getTopTeachers(object :
            SubscribCallback<MutableList<LecturerGroup>>() {
            override fun onSuccess(
                response: BaseResponse<MutableList<LecturerGroup>>,
                data: MutableList<LecturerGroup>?
            ) {
                view?.initTypes(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.showTypesError(errorMsg)
            }

        }))
    }
}
