/*
 * Declares the view and presenter pair for a course's lesson list: the presenter loads by course
 * id, the view receives lessons.
 */
package com.ixvetor.jstudy.activity.study.course.contents

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.study.LessonInfo

interface CourseConContract {

    interface View : IBaseView {
        /**
         * The list may be null.
         */
        fun initData(data: List<LessonInfo>?)
    }

    interface Presenter : IPresenter {
        fun getCourseList(courseId: String)
    }

}
