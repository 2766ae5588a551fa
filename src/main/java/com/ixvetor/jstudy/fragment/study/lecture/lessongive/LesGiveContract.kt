/*
 * Declares the MVP pair for a lecturer's course list: the presenter loads a page from a start
 * offset, and the view shows it and ends the refresh.
 */
package com.ixvetor.jstudy.fragment.study.lecture.lessongive

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.Course

interface LesGiveContract {

    interface View: IBaseView{
        fun initCourseList(data: List<Course>?)

        fun refreshComplelte()
    }

    interface Presenter: IPresenter{
        fun getCourseByLecturer(lecturerId: String?, startNum: Int)
    }
}
