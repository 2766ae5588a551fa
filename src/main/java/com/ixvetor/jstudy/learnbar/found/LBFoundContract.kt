/*
 * Pairs a view that shows course lists, loading, error and refresh-done states with a presenter
 * that fetches one page by start number.
 */
package com.ixvetor.jstudy.learnbar.found

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.Course

interface LBFoundContract {
    interface View : IBaseView {
        fun initStudyBar(data: List<Course>?)
        fun showLoadingPage()
        fun showErrorPage(errorMsg: String?)
        fun refreshComplete()
    }
    interface Presenter : IPresenter {
        fun getStudyBar(showLoading: Boolean, startNum: Int)
    }
}
