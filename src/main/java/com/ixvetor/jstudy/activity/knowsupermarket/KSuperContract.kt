/*
 * Pairs the course-type screen with its presenter: getKnowlegeType starts the request, and
 * initData receives the type list, which may be null.
 */
package com.ixvetor.jstudy.activity.knowsupermarket

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.recommend.CourseType

interface KSuperContract {
    interface View : IBaseView{
        fun initData(data : List<CourseType>?)
    }
    interface Presenter : IPresenter{
        fun getKnowlegeType()
    }
}
