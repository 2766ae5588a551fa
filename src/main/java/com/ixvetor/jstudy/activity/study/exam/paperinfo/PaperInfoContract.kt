/*
 * Defines the calls between the paper info screen and its presenter: the view asks for a paper,
 * and the presenter answers with the paper or an error.
 */
package com.ixvetor.jstudy.activity.study.exam.paperinfo

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.study.Assessment

interface PaperInfoContract {
    interface Presenter : IPresenter {
        fun getPaperInfo(lessonId: String?, paperId: String?, showLoading: Boolean)
    }

    interface View : IBaseView {
        fun initPaperInfoData(assessment: Assessment?)
        fun showErrorPage(errorCode: Int?, errorMsg: String?)
    }
}
