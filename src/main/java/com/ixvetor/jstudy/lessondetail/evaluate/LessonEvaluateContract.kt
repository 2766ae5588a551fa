/*
 * Pairs a presenter that fetches a lesson's rating state by id with a view that receives that
 * result, which may be null.
 */
package com.ixvetor.jstudy.lessondetail.evaluate

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.study.comment.LessonComment

interface LessonEvaluateContract {

    interface View : IBaseView {
        fun initLessonIsScored(data: LessonComment?)
    }

    interface Presenter : IPresenter {
        fun getLessonIsScored(lessonId: String?)
    }
}
