/*
 * Declares the course list screen's contract: the view gets course lists plus list-state
 * callbacks, and the presenter fetches by order type and offset.
 */
package com.ixvetor.jstudy.activity.study.course.limit

import com.ixvetor.core.base.mvp.IListBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.Course

interface LimitCourseContract {
    interface View: IListBaseView {
        /**
         * 初始化数据
         */
        fun initCourseData(data: List<Course>?)
    }

    interface Presenter: IPresenter {
        /**
         * 获取课程数据
         * orderType  1全部 2热播 3最新 4评分
         */
        fun getAllLimitCourse(orderType: String?, startNum: Int, showLoading: Boolean)
    }
}
