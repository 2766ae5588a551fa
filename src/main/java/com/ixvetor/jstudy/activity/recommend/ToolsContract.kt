/*
 * Contract for the category screen: the presenter loads categories by type, and the view receives
 * the possibly null list.
 */
package com.ixvetor.jstudy.activity.recommend

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.recommend.CourseType

interface ToolsContract{

    interface Presenter: IPresenter {
        fun getData(type: String)
    }

    interface View: IBaseView{
        fun initData(data: List<CourseType>?)
    }


}
