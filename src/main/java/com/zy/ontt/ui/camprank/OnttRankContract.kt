/*
 * Defines the rank screen's MVP contract: the presenter loads one page by class number and start
 * index. The view receives rows, refresh completion, loading and error signals.
 */
package com.zy.ontt.ui.camprank

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.ontt.bean.OnttRank

/**
 * 营排名
 */
interface OnttRankContract {

    interface View : IBaseView {

        fun initData(data: List<OnttRank>?)

        fun refreshComplete()

        fun showLoadingPage()

        fun showEorrorPage(errorMsg: String?)

    }

    interface Presenter : IPresenter {

        /**
         * startNum comes from the view's RefreshManager.
         */
        fun getRankData(classNum: String?, startNum: Int, showLoading: Boolean)

    }

}
