/*
 * Defines the course list contract: the presenter fetches a page by start index and size, and the
 * view receives the resulting course list.
 */
package com.ixvetor.jstudy.spexercise.list

import com.ixvetor.core.base.mvp.IListBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.SpCourse

interface SpexerciseListContract {
    interface Presenter : IPresenter {
        fun getSpCourseListData(startNum: Int, querySize: Int, showLoading: Boolean)
    }

    interface View : IListBaseView {
        fun initSpCourseData(data: List<SpCourse>?)
    }
}
