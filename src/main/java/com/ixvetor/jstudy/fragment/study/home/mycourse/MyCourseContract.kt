/*
 * Defines the presenter and view pair for the my-course screen. Labels and course pages load
 * separately, each with its own loading and error calls, and refreshComplete ends either kind of
 * paging request.
 */
package com.ixvetor.jstudy.fragment.study.home.mycourse

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.login.LabelType

interface MyCourseContract {
    interface Presenter : IPresenter {
        fun getLabelInfo(isFirstLoad:Boolean)
        /**
         * startNum is the index of the first course wanted. The view sends 0 for a fresh list and
         * its current item count for the next page.
         */
        fun getCourseByLabel(label1: String?, label2: String?, orderType: String, startNum: Int, showLoading: Boolean)
    }

    interface View : IBaseView {
        fun initLabelData(data: List<LabelType>?)
        fun initCourseData(course: List<Course>?)
        fun showLabelLoading()
        fun showLabelError(errorMsg: String?)
        fun showCourseLoading()
        fun showCourseError(errorMsg: String?)
        fun refreshComplete()
        fun updateCourseFlag(data: List<LabelType>?)
    }
}
