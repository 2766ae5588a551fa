/*
 * Defines the two-way MVP link for the answer comment screen: the view asks the presenter to
 * publish or count comments, and the presenter answers with publishSuccess or initCommentCount.
 */
package com.ixvetor.jstudy.postbar.comment

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.circle.DynamicComment

interface PostBarCommentContract {

    interface Presenter : IPresenter {
        /**
         * 发布评论
         */
        fun publishComment(
            askId: String?,
            answerId: String?,
            text: String?,
            isAnonymous: String?
        )

        /**
         * 查询评论数量
         */
        fun queryPostBarCommentCount(answerId: String?)
    }

    /**
     * Callbacks the presenter makes after a publish succeeds or a count query returns.
     */
    interface View : IBaseView {

        /**
         * 发布成功
         */
        fun publishSuccess(data: DynamicComment?)

        /**
         * 初始化评论数量
         */
        fun initCommentCount(commentCount: Int?)
    }
}
