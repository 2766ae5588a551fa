/*
 * Declares the two sides of the collected-courses screen: the presenter fetches one page from a
 * start offset, and the view gets the data, an error, or a signal that loading has ended.
 */
package com.ixvetor.jstudy.activity.collection.learnbar

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.Course

interface CollectLBContract {

    interface View : IBaseView {
        fun initCollectData(data: List<Course>?)
        fun refreshComplete()
        fun showErrorPage(errorMsg: String?)
    }

    interface Presenter : IPresenter {
        fun getCollect(showLoadingPage: Boolean, startNum: Int)
    }

}
