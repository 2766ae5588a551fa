/*
 * MVP contract between the feedback composing screen and its presenter. The presenter's three
 * requests are answered through View callbacks: topics through initSuggestType, submission through
 * addSuccess or changeSuccess, and the share link through startShare.
 */
package com.ixvetor.jstudy.activity.suggest.commit

import android.content.Context

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.feedback.bean.FeedBackType

interface SuggestCommitContract {
    interface View:IBaseView{
        /**
         * 获取心声分类结果数据的回调
         */
        fun initSuggestType(data: List<FeedBackType>?)
        /**
         * 新建心声成功
         */
        fun addSuccess(id: String?)
        /**
         * 重复提交 跳转到详情的回调
         */
        fun changeSuccess(id: String)

        /**
         * This receives the share URL. The activity ignores null and caches the URL after
         * substituting "{0}".
         */
        fun startShare(shareUrl: String?)
    }

    interface Presenter: IPresenter{
        /**
         * 新建一个 心声
         */
        fun addNewSuggest(context:Context,
                          typeId:String,
                          content:String?,
                          anonymous:String,
                          addContent:String?,
                          images:List<String>)

        /**
         * 获取 心声分类数据
         */
        fun getSuggestType()

        /**
         * The result is delivered to View.startShare.
         */
        fun queryShareUrl()
    }
}
