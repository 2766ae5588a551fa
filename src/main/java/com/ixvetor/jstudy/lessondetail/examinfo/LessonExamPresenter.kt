/*
 * Loads exam paper info for a lesson through ExamModle, passing null as its second argument, and
 * forwards the result, null included, to the view.
 */
package com.ixvetor.jstudy.lessondetail.examinfo

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.study.Assessment
import com.ixvetor.jstudy.modle.ExamModle

class LessonExamPresenter : BasePresenter<LessonExamContract.View>(), LessonExamContract.Presenter {

    private val mExamMode = ExamModle()

    override fun getPaperInfo(lessonId: String?) {
        // A null id sends no request. Failures are ignored, so the view is only updated on
        // success.
        if (lessonId == null) {
            return
        }
        addSubscrib(mExamMode.getExamPaperInfo(lessonId, null, object : SubscribCallback<Assessment>() {
            override fun onSuccess(response: BaseResponse<Assessment>, data: Assessment?) {
                view?.initPaperInfoData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {}
        }))
    }

}
