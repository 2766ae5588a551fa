/*
 * Pairs the calls the comment-detail screen makes for paging, replying, deleting, liking and
 * loading by id with the View callbacks that return each result. Each Presenter call except
 * getLeaveMsgInfo carries tag and isNews from the screen.
 */
package com.ixvetor.jstudy.activity.commentdetail.leveamsg

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.bean.teacher.LecturePushes

interface LeaveMsgDetailContract {

    interface View : IBaseView {

        fun showMoreMsg(data : List<CommentReply>?)

        fun refreshComplete()

        fun deleteSuccess()

        fun addMsgSuccess(reply: CommentReply?)

        fun goodOrCancelSuccess(data : LessonComment)

        fun deleteReplySuccess(reply: CommentReply)

        fun initMsgInfo(data: LecturePushes?)
    }

    interface Presenter : IPresenter {

        /**
         * startNum is the number of replies already shown, not counting the parent comment.
         */
        fun loadMoreMsg(id : String?, startNum : Int, tag : Int, isNews: Boolean)

        fun deleteLeaveMsg(commendId : String?, tag: Int, isNews: Boolean)

        /**
         * replyId is null when replying to the parent comment, and commentUserId may also be null.
         */
        fun addLeaveMsg(lectureId: String?, commendId: String?, text: String?, tag: Int, selectionId : String?, replyId : String?, commentUserId : String?, isNews: Boolean)

        fun goodsOrCancel(item : LessonComment, tag : Int, isNews: Boolean)

        fun deleteReply(reply: CommentReply, tag: Int, isNews: Boolean)

        /**
         * The result is delivered to View.initMsgInfo.
         */
        fun getLeaveMsgInfo(commendId: String?)
    }

}
