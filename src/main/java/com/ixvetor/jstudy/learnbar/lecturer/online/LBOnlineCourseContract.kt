/*
 * Links a view that receives course pages and an end-of-load signal to a presenter that fetches
 * pages by lecturer id and start offset.
 */
package com.ixvetor.jstudy.learnbar.lecturer.online

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.Course

interface LBOnlineCourseContract {


    interface View : IBaseView {
        fun initCourseList(course:List<Course>?)
        fun refreshComplete()
    }

    interface Presenter : IPresenter {
        fun getOnlineCourse(lecturerId:String?,startNum:Int)
    }


}
