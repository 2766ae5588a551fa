/*
 * Pairs the feedback screen's view, which receives the type list and a success signal, with its
 * presenter, which loads types and submits text plus optional images.
 */
package com.zy.feedback.ui.feedback

import android.content.Context
import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.feedback.bean.FeedBackType

interface FeedBackContract {
    interface View : IBaseView {
        fun initFeedBackTypes(data: List<FeedBackType>?)
        fun commitSuccess()
    }

    interface Presenter : IPresenter {
        fun getFeedBackTypes()

        fun addFeedBack(context: Context, typeId: String, content: String, images: List<String>?)
    }
}
