/*
 * Contract between the feedback history list screen and its presenter: one paged fetch by type,
 * then results and the end of refresh.
 */
package com.zy.feedback.ui.history.list

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.feedback.bean.FeedBackHis

interface FeeHisListContract {
    interface Presenter : IPresenter {
        fun getFeeHis(type: String, startNum: Int)
    }

    interface View : IBaseView {
        fun initData(data: List<FeedBackHis>?)
        fun refreshComplete()
    }
}
