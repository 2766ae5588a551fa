/*
 * Defines the paged weekly list: the presenter fetches a page by group id, sort order and start
 * offset and hands results to the view's initData, and goDetail opens one item.
 */
package com.ixvetor.jstudy.activity.weeklyRecom

import android.content.Context

import com.ixvetor.core.base.mvp.IListBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.recommend.WeeklyRecom

interface WeeklyRecomListContract {
    interface View: IListBaseView {
        fun initData(data: List<WeeklyRecom>?)
    }

    interface Presenter: IPresenter {
        //获取列表数据
        fun getWeeklyData(groupId: String?, orderType: String, startNum: Int, showLoading: Boolean)
        //跳转详情
        fun goDetail(context: Context, data: WeeklyRecom)
    }
}
