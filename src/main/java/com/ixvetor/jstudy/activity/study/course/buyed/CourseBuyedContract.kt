/*
 * Declares the purchased-course contract: the presenter queries by start number, and the view
 * receives a page or only stops its refresh indicator.
 */
package com.ixvetor.jstudy.activity.study.course.buyed

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.Course

interface CourseBuyedContract {
    interface View : IBaseView {
        fun initData(data: List<Course>?)
        fun refreshComplete()
    }

    interface Presenter : IPresenter {
        fun queryCourseBuyed(startNum: Int)
    }

}
