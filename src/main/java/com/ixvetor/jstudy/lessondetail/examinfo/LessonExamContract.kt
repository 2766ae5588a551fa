/*
 * Pairs a presenter that loads a lesson's exam paper info by lesson id with a view that renders
 * it, which may be null.
 */
package com.ixvetor.jstudy.lessondetail.examinfo

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.study.Assessment

interface LessonExamContract {

    interface View : IBaseView {
        fun initPaperInfoData(assessment: Assessment?)
    }

    interface Presenter : IPresenter {
        fun getPaperInfo(lessonId: String?)
    }
}
