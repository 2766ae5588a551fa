/*
 * Pairs the weekly tab screen's view, which receives the group list or shows a loading or error
 * page, with a presenter that fetches the groups by a type string.
 */
package com.ixvetor.jstudy.activity.weeklyRecom

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.recommend.WeeklyGroup

interface WeeklyRecomContract {
    interface View: IBaseView {
        fun initWeeklyType(groups: List<WeeklyGroup>?)
        fun showLoadingPage()
        fun showErrorPage(errorMsg: String?)
    }

    interface Presenter : IPresenter {
        //获取分类目录
        fun getWeeklyTypes(type: String)
    }
}
