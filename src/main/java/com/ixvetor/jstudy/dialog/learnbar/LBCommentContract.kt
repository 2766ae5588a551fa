/*
 * Pairs the calls a lesson comment screen can make with the results it receives back. The
 * Presenter loads comments, publishes, replies, deletes, likes and fetches further replies. The
 * View has a result method for each of these calls except getCourseComment, whose result comes
 * through initCommentData. refreshComplete lets the View end its refresh state.
 */
package com.ixvetor.jstudy.dialog.learnbar

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.core.http.ListResponse
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment

interface LBCommentContract {

    interface Presenter:IPresenter {

        fun getCourseComment(lessonId:String?, startNum: Int)

        fun publishComment(lessonId: String?, text: String?)

        fun replyComment(lessonId: String?, commentId: String?, text: String, replyId: String?, replyUserId: String?)

        fun showOtherReply(commentId: String?, pageSize: Int)

        fun deleteComment(type: String, commentId: String?, replyId: String?)

        fun lessonGoodUp(commentId: String?, isParse: String?)


    }

    interface View:IBaseView {

        /**
         * The response is nullable, so implementations must handle a missing list.
         */
        fun initCommentData(data:ListResponse<LessonComment>?)

        fun publishCommentSuccess(commentId:String?, text: String)

        fun replyCommentSuccess(replyId: String?, text: String, backId: String?)

        fun showOtherReply(data:List<CommentReply>?)

        fun deleteCommentSuccess(type: String)

        fun lessonGoodSuccess(openFlag: String)

        fun refreshComplete()


    }
}
