/*
 * Declares both sides of the list screen: the presenter loads one page by start position, and the
 * view receives rows, loading and error states, and the end of a pull gesture.
 */
package com.zy.mentor.prentice.learcard

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.mentor.bean.LearnCardHisList

interface LearncardListContract {
    interface View : IBaseView {
        //展示到到数据
        fun initData(data: List<LearnCardHisList>?)

        //刷新完毕
        fun refreshComplete()

        //展示加载中界面
        fun showLoadingPage()

        //展示错误界面
        fun showErrorPage(errorMsg: String?)
    }

    interface Presenter: IPresenter{
        fun getLearcardList(startNum: Int,showLoading: Boolean)
    }
}
