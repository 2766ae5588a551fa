/*
 * Declares the view and presenter contract for a filtered, paged course list. The presenter
 * fetches courses and subcategories by id, and the view receives courses, categories, category
 * errors, refresh completion and page errors.
 */
package com.ixvetor.jstudy.fragment.home.special

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.CourseType

interface CourseSpecialContract {

    interface View : IBaseView {
        fun initData(data: List<Course>?)

        fun types(data: List<CourseType>?)

        fun showTypesError(errorMsg: String?)

        fun refreshComplete()

        fun showErrorPage(errorMsg: String?)
    }

    interface Presenter : IPresenter {
        fun getSpecialCourse(id: String?, twoTypeId: String?, type: String?, startNum: Int)

        fun getCourseSubTitle(id: String?)
    }
}
