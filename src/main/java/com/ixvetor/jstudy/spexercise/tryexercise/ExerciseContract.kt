/*
 * Declares the contract for the unpaged exercise list: the presenter loads the whole list at once,
 * and the view renders it, the loading page or an error.
 */
package com.ixvetor.jstudy.spexercise.tryexercise

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.TryExam

interface ExerciseContract {

    interface Presenter : IPresenter {
        fun getExamData(showLoading: Boolean)
    }

    interface View : IBaseView {
        fun initExamData(data: List<TryExam>?)

        fun showLoadingPage()

        fun showErrorPage(errorMsg: String?)

    }
}
