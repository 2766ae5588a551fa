/*
 * Defines the course-list contract: the presenter fetches a page by id, sort type and start
 * number, and the view receives refresh completion, course data or an error.
 */
package com.ixvetor.jstudy.learnbar.course

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.Course

interface LBCourseContract {

    interface View : IBaseView{

        fun showErrorPage(errorMsg: String?)

        fun initData(data: List<Course>?)

        fun refreshComplete()

    }

    interface Presenter : IPresenter{

        fun getCourseList(id: String?, type: String, startNum: Int, isShowLoading: Boolean)

    }
}
