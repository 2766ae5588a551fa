/*
 * Pairs the feedback-detail screen with its presenter. The presenter loads the history, sends text
 * or photo replies and marks a thread resolved; it reports back through View methods that fill the
 * list, append to it or turn off refreshing.
 */
package com.zy.feedback.ui.history.detail

import android.content.Context

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.feedback.bean.FeedBackHis

interface FeeDetailContract {

    interface View: IBaseView{
        fun addNewData(data: List<FeedBackHis>)
        fun refreshComplete()
        fun initData(data: MutableList<FeedBackHis>?)
        fun forbidRefresh()
    }

    interface Presenter : IPresenter{
        fun getFeeDetail(infoId: String?, isRead: String?)
        fun addTxtHis(content: String?, infoId: String?)
        fun addPhotoHis(photos: ArrayList<String>, context: Context, infoId: String?)
        fun resolved(infoId: String)
    }
}
