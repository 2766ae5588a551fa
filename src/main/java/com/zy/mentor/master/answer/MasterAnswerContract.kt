/*
 * Declares how the answer list screen and its presenter talk: the presenter loads answer pages and
 * class names, and the view receives them along with loading, error and refresh-completion
 * signals.
 */
package com.zy.mentor.master.answer

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.mentor.bean.Prentice

interface MasterAnswerContract {
    interface View : IBaseView {
        fun showLoadingPage()
        fun showErrorPage(errorMsg: String?)
        fun initClassData(data: MutableList<String>)
        fun refreshComplete()
        fun initData(data: List<Prentice>?)
    }

    interface Presenter : IPresenter {
        fun getClassList()
        fun getAnswerList(mark: String, categoryBatch: String?, startNum: Int, showLoading: Boolean)
    }
}
