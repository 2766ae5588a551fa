/*
 * Defines the MVP contract for a weekly recommendation detail screen as two interfaces built on
 * the base IPresenter and IBaseView. Presenter lists the requests the screen can make: praise, the
 * comment list, score, messages, replies, deletion, forward counting and fetching more replies.
 * View lists the results and states that are handed back to the screen. Every Presenter method
 * except addScore takes an isNews flag. The interfaces do not say which View callback answers
 * which request; that depends on the implementations.
 */
package com.ixvetor.jstudy.activity.recommend.weekly

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.bean.weerecom.CommentAndPariseBean

interface WeeRecDetailContract {
    interface Presenter : IPresenter {
        /**
         * 点赞/取消赞
         */
        fun goodOrCancel(openFlag: String?, selectionId: String?, isNews:Boolean)

        /**
         * 请求评论列表
         */
        fun getCommentList(id: String?, startNum: Int, isNews:Boolean, showLoading: Boolean)

        /**
         * 增加积分
         */
        fun addScore(id: String?)

        /**
         * 添加动态
         */
        fun leaveMsg(selectionId: String?, text: String?, isNews: Boolean)

        /**
         * 动态点赞
         */
        fun goodOrCancelMsg(comment: LessonComment, isNews: Boolean)

        /**
         * 获取点赞及评论数
         */
        fun getCommentAndParise(selectionId: String?, isNews: Boolean)

        /**
         * 添加回复
         */
        fun addReply(selectionId: String?, replyText: String?, dynamic: LessonComment, reply: CommentReply?, isNews: Boolean)

        /**
         * 删除回复或动态
         */
        fun deleteMsgOrReply(type: String, comment: LessonComment, reply: CommentReply?, isNews: Boolean)

        /**
         * 转发数量记录
         */
        fun forwardNumCommit(id: String?, toType: String, isNews: Boolean?)

        /**
         * 获取留言回复
         */
        fun getOtherReply(comment: LessonComment, isNews: Boolean)
    }

    interface View : IBaseView {
        /**
         * 点赞成功
         */
        fun goodSuccess(isPraise: String?)

        /**
         * 点赞/取消赞成功
         */
        fun goodOrCancelSuccess()

        /**
         * 请求评论列表成功
         */
        fun initCommentData(data: List<LessonComment>?)

        /**
         * 添加动态成功
         */
        fun leaveMsgSuccess(data: LessonComment)

        /**
         * 获取点赞及评论数量成功
         */
        fun initData(data: CommentAndPariseBean?)

        /**
         * 展示评论过程
         */
        fun showCommentLoading()

        /**
         * 评论展示异常
         */
        fun showCommentError(errorMsg: String?)

        /**
         * 添加回复成功
         */
        fun addReplySuccess()

        /**
         * 动态删除成功
         */
        fun deleteMsgSuccess(comment: LessonComment)

        /**
         * 回复删除成功
         */
        fun deleteReplySuccess()

        /**
         * 刷新完成
         */
        fun refreshComplete()

        /**
         * 查询回复成功
         */
        fun queryOtherReplySuccess()
    }
}
