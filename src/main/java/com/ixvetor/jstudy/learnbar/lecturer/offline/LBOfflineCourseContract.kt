/*
 * Pairs the offline course view and presenter: the presenter fetches a page starting at startNum,
 * and the view receives the list plus a finished signal.
 */
package com.ixvetor.jstudy.learnbar.lecturer.offline

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.learnbar.LBOfflineCourse

interface LBOfflineCourseContract {
    interface View : IBaseView {
        fun initOfflineCourses(course : List<LBOfflineCourse>?)
        fun refreshComplete()
    }
    interface Presenter : IPresenter{
        fun getOfflineCourseData(lecturerId: String?, startNum: Int)
    }
}
