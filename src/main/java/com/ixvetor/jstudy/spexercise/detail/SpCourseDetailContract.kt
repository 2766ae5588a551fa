/*
 * Pairs a presenter that fetches one course by id with a view that receives its info, its grouped
 * list, and loading, content or error page states.
 */
package com.ixvetor.jstudy.spexercise.detail

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.SpCourse

interface SpCourseDetailContract {
    interface Presenter : IPresenter {
        fun getSpCourseDetail(id: String?, showLDialog: Boolean)
    }

    interface View : IBaseView {
        fun initSpCourseInfo(data: SpCourse)
        fun initSpCourseData(data: List<SpCourse>?)
        fun showErrorPage(errorMsg: String?)
        fun showContentPage()
        fun showLoadingPage()
    }
}
