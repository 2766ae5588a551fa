/*
 * Sets out the home screen contract: the presenter loads title names, and the view receives
 * CourseType items or an error message.
 */
package com.ixvetor.jstudy.fragment.home

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.recommend.CourseType

interface HomeContract {
    interface Presenter : IPresenter {
        fun getTitleName()
    }

    interface View : IBaseView {
        fun initData(data: List<CourseType>?)
        fun showErrorPage(errorMsg: String?)
    }
}
