/*
 * Declares both sides of the feedback detail screen. Presenter requests (load, text reply, photo
 * reply, delete) all take the suggestion id, and View callbacks deliver loaded or newly added
 * items, end a refresh, disable pull-to-refresh and report a deletion.
 */
package com.ixvetor.jstudy.activity.suggest.detail

import android.content.Context
import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.feedback.bean.FeedBackHis

interface SuggestDetailContract {
    interface Presenter : IPresenter{
        fun getDetail(id: String?)
        fun addTxtHis(content: String?, infoId: String?)
        fun addPhotoHis(photos: ArrayList<String>, context: Context, infoId: String?)
        fun deleteSuggest(id: String?)
    }

    interface View : IBaseView{
        fun initData(data: MutableList<FeedBackHis>?)
        fun forbidRefresh()
        fun addNewData(data: List<FeedBackHis>)
        fun refreshComplete()
        fun deleteSuccess()
    }
}
