/*
 * Contract for one category page: the presenter loads courses by type id, and the view receives a
 * possibly null course list.
 */
package com.ixvetor.jstudy.activity.recommend.fragment

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.Course

interface SectionContract{

    interface Presenter: IPresenter {
        fun getData(typeId: String)
    }

    interface View: IBaseView{
        fun initData(data: List<Course>?)
    }


}
