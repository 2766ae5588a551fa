/*
 * Pairs the course-list page with its presenter, which pages by typeId, seqType and startNum and
 * reports back through initData and refreshComplete.
 */
package com.ixvetor.jstudy.activity.knowsupermarket.supermarket

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.Course

interface SuperContract {
    interface View : IBaseView{
        fun initData(data : List<Course>?)
        fun refreshComplete()

    }

    interface Presenter : IPresenter{
        fun getData(typeId : String?,seqType : String?,startNum : Int)
    }
}
