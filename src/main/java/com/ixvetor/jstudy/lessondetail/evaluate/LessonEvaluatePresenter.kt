/*
 * Fetches a lesson's rating state through LessonModle and forwards the result, null included, to
 * the attached view. The request is registered with addSubscrib.
 */
package com.ixvetor.jstudy.lessondetail.evaluate

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.modle.LessonModle

class LessonEvaluatePresenter : BasePresenter<LessonEvaluateContract.View>(), LessonEvaluateContract.Presenter {

    private val mLessonModle = LessonModle()

    override fun getLessonIsScored(lessonId: String?) {
        // A null id sends no request and leaves the view untouched.
        if (lessonId == null) {
            return
        }
        addSubscrib(mLessonModle.getLesssonIsScored(lessonId, object : SubscribCallback<LessonComment>() {
            override fun onSuccess(response: BaseResponse<LessonComment>, data: LessonComment?) {
                view?.initLessonIsScored(data)
            }

            // On failure nothing reaches the view, so it keeps what it last showed.
            override fun onFailure(errorMsg: String?, errorCode: Int?) {}
        }))
    }

}
