/*
 * MVP contract for the search screen: the presenter fetches courses by keyword and start number,
 * and the view receives the list and a loading-finished signal.
 */
package com.ixvetor.jstudy.learnbar.search

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.Course

interface LBSearchContract {
    interface View : IBaseView {
        fun initStudyBar(data: List<Course>?)
        fun refreshComplete()
    }

    interface Presenter : IPresenter {
        fun getStudyBar(keywords: String?, startNum: Int)
    }
}
