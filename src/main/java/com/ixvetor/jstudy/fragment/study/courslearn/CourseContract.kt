/*
 * Pairs the course screen with its presenter: getCourseLearnData reports back through these View
 * calls, ending in showEmpty, showError, or showContent plus both init calls.
 */
package com.ixvetor.jstudy.fragment.study.courslearn

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.CourseType

interface CourseContract {

    interface View : IBaseView {

        fun initTitleData(data: List<CourseType>?)

        fun initContentData(data: List<CourseType>?)

        fun showContent()

        fun showEmpty()

        fun showError(errMsg:String?)
    }


    interface Presenter : IPresenter {

        fun getCourseLearnData()
    }
}
