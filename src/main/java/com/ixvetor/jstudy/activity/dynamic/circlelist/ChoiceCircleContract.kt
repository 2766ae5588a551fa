/*
 * Links the circle-list presenter, which loads circles by group, to the view callbacks it drives
 * for the loading, data and error states.
 */
package com.ixvetor.jstudy.activity.dynamic.circlelist

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.circle.Circle

interface ChoiceCircleContract {
    interface Presenter:IPresenter{
        fun getCircleList(groupType:String?)
    }
    interface View:IBaseView{
        fun initCircleData(data: MutableList<Circle>?)
        fun showLoadingPage()
        fun showErrorPage(errorMsg: String?)
    }
}
