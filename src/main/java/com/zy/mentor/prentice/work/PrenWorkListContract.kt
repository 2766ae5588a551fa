/*
 * Defines the MVP pair for one status-filtered work list: the presenter fetches a page for a
 * relation and status, then drives the view through loading, data, error and refresh-completion
 * callbacks.
 */
package com.zy.mentor.prentice.work

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.mentor.bean.MasterWorkInfo

interface PrenWorkListContract {
    interface View : IBaseView {

        fun initData(totalCount: Int?, data: List<MasterWorkInfo>?)

        fun showLoadingPage()

        fun showErrorPage(errorMsg: String?)

        // 完成刷新/加载更多动作
        fun refreshComplte()

    }

    interface Presenter : IPresenter {

        fun getPrenWorkList(discipleUserId: String?, masterUserId: String?, taskStatus: String?, startNum: Int, relationId: String?, showLoading: Boolean)

    }
}
