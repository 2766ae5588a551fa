/*
 * Defines the contract for a paged news list: the presenter fetches pages by group, order type and
 * start offset, opens item details, and the view receives each page.
 */
package com.ixvetor.jstudy.activity.study.recommend.newslist

import android.content.Context

import com.ixvetor.core.base.mvp.IListBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.NewsttBean

interface NewsContract {

    interface View : IListBaseView {
        fun initNewsList(data: List<NewsttBean>?)
    }

    interface Presenter : IPresenter {
        fun getNewsList(groupId: String?,orderType: String,startNum:Int,showLoading: Boolean)
        fun goDetail(context: Context,data: NewsttBean)
    }
}
