/*
 * Declares the search contract: the presenter searches by keywords from a start index, and the
 * view receives results plus refresh, loading and error callbacks.
 */
package com.ixvetor.jstudy.spexercise.search

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.TryExam

interface ExerciseSearchContract {
    interface Presenter : IPresenter {
        fun startSearch(keywords: String?, startNum: Int, showLoading: Boolean)
    }

    interface View : IBaseView {
        fun initSearchData(data: List<TryExam>?)
        fun refreshComplete()
        fun showLoadingPage()
        fun showErrorPage(errorMsg: String?)
    }
}
