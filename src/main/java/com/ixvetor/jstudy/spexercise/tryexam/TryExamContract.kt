/*
 * Declares the contract for the paged exam list: the presenter loads one page by start number, and
 * the view renders the page, the loading page and errors, and ends the pull.
 */
package com.ixvetor.jstudy.spexercise.tryexam

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.TryExam

interface TryExamContract {

    interface Presenter : IPresenter {
        fun getExamData(startNum: Int, showLoading: Boolean)
    }

    interface View : IBaseView {
        fun initExamData(data: List<TryExam>?)

        fun refreshComplete()

        fun showLoadingPage()

        fun showErrorPage(errorMsg: String?)

    }
}
