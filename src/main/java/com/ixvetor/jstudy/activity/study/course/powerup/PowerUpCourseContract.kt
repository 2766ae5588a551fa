/*
 * Links a course list page and its presenter. The presenter loads courses by two ids, a type
 * string and startNum, and the view receives a title with the list, a refresh-done signal or an
 * error.
 */
package com.ixvetor.jstudy.activity.study.course.powerup

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.Course

interface PowerUpCourseContract {
    interface Presenter : IPresenter{
        fun getCourseList(oneTypeId: String?, twoTypeId: String?, type: String, startNum: Int, isFirstIn: Boolean)
    }

    interface View : IBaseView {
        fun initData(title: String?, data: List<Course>?)

        fun refreshComplete()

        fun showErrorPage(errorMsg: String?)
    }
}
