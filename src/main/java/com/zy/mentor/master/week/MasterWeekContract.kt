/*
 * Declares both sides of the weekly report screen. The presenter fetches a report page or the
 * class list, and the view receives totals, items, class names and completion calls.
 */
package com.zy.mentor.master.week

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.mentor.bean.WeekInfo

interface MasterWeekContract {

    interface View : IBaseView {
        fun refreshComplete()
        fun initData(totalCount: Int?, data: List<WeekInfo>?)
        fun initClassData(data: MutableList<String>)

    }

    interface Presenter : IPresenter {
        fun getWeekList(type: Int, timeBatch: String?, discipleUserId: String?, masterUserId: String?, startNum: Int, relationId: String?)
        fun getClassList()
    }
}
