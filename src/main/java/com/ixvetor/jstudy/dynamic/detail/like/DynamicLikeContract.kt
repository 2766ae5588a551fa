/*
 * Defines the contract between a list view, which receives pages of DynamicLike items and a
 * like-success signal, and a presenter, which loads those pages and acts on one item.
 */
package com.ixvetor.jstudy.dynamic.detail.like

import com.ixvetor.core.base.mvp.IListBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.core.http.ListResponse
import com.ixvetor.jstudy.bean.circle.DynamicLike

interface DynamicLikeContract {
    interface View : IListBaseView {
        fun initData(data: ListResponse<DynamicLike>?)
        fun dynamicLikeSuccess()
    }

    interface Presenter : IPresenter {
        fun getDynamicGoodList(societyId: String?, startNum: Int, showLoading: Boolean)
        fun dynamicLike(like: DynamicLike)
    }
}
