/*
 * Declares both sides of the feedback history screen: the presenter fetches one page by start
 * index, and the view receives the rows and a completion signal.
 */
package com.ixvetor.jstudy.activity.suggest.history

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.feedback.bean.FeedBackHis

interface SuggestHistoryContract {
    interface Presenter : IPresenter {
        fun getHistory(startNum: Int)
    }

    interface View : IBaseView {
        fun initData(data: List<FeedBackHis>?)

        fun refreshComlete()
    }
}
