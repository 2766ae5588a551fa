/*
 * Pairs the collected-course presenter, which loads pages from a start offset and cancels entries,
 * with the view that takes lists, ends refreshing and shows errors.
 */
package com.ixvetor.jstudy.activity.collection.course

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.Course

interface CollectCourseContract {
    interface Presenter : IPresenter {
        fun getCollect(showLoadingPage: Boolean, startNum: Int)
        fun cancelCollect(id: String?, collType: String?)
    }

    interface View : IBaseView {
        fun initCollectData(data: List<Course>?)
        fun refreshComplete()
        fun showErrorPage(errorMsg: String?)
    }
}
