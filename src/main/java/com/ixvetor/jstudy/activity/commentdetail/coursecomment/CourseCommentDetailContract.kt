/*
 * Declares both sides of the comment detail screen: the presenter takes reply, page and delete
 * requests, and the view receives the results to update its list and its load-more indicator.
 */
package com.ixvetor.jstudy.activity.commentdetail.coursecomment

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.study.comment.CommentReply

interface CourseCommentDetailContract {
    interface View : IBaseView {
        fun refreshComplete()
        fun addOtherAnswers(data: List<CommentReply>?)
        fun addAnswerSuc(data: CommentReply?)
        fun deleteRplySuccess(reply: CommentReply)
    }

    interface Presenter : IPresenter {
        fun addAnswer(
            lessonId: String?,
            lecturerId: String?,
            commentId: String?,
            text: String?
        )

        /**
         * startNum is an item offset, not a page index.
         */
        fun lookOtherAnswers(id: String?, startNum: Int)
        fun deleteRply(reply: CommentReply)
    }
}
