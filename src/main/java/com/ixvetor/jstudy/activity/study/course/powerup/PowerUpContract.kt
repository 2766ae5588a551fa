/*
 * Links the category screen and its presenter. The presenter requests subcategories for a
 * top-level id, and the view receives them, a loading state or an error message.
 */
package com.ixvetor.jstudy.activity.study.course.powerup

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.CourseType

interface PowerUpContract {
    interface Presenter : IPresenter{
        fun getCourseTwoType(oneTypeId: String?)
    }

    interface View : IBaseView {
        fun initTitleData(data: List<CourseType>?)

        fun showLoadingPage()

        fun showErrorPage(errorMsg: String?)
    }
}
