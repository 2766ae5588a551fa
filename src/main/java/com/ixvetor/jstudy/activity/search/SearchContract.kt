/*
 * Defines the search pair: the presenter takes a type, optional text and start number, and the
 * view receives results and a completion call.
 */
package com.ixvetor.jstudy.activity.search

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.SearchBean

interface SearchContract {
    interface Presenter : IPresenter {
        //  开始搜索请求
        fun startSearch(type: String, name: String?, startNum: Int)
    }

    interface View : IBaseView {
        //  展示搜索结果
        fun initData(data: SearchBean?)
        fun refreshComplete()
    }
}
