/*
 * Declares the contract between the course comment detail screen and its presenter. The view asks
 * the presenter to load the detail, page more replies, delete a comment or reply, or post a reply.
 * The presenter reports results back through the View callbacks.
 */
package com.ixvetor.jstudy.activity.study.course.courseapprdetail

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.course.CourseAppariseDetail
import com.ixvetor.jstudy.bean.study.comment.CommentReply

interface CourseApprDetailContract {
    /**
     * The screen implements these callbacks; the presenter invokes each one only after the
     * matching request succeeds, except refreshComplete, which also runs on failure.
     */
    interface View: IBaseView {
        /**
         * 初始化数据
         */
        fun initData(data: CourseAppariseDetail?)

        /**
         * 查看更多回复
         */
        fun addOtherAnswers(answers: List<CommentReply>?)

        /**
         * 刷新完成
         */
        fun refreshComplete()

        /**
         * 删除评论成功
         */
        fun deleteMsgSuc()

        /**
         * 删除回复成功
         */
        fun deleteReplySuc()

        /**
         * 添加回复成功
         */
        fun addAnswerSuc(reply: CommentReply?)
    }

    /**
     * Each request here starts one asynchronous call whose outcome arrives later through View.
     */
    interface Presenter: IPresenter {
        /**
         * 获取详情
         */
        fun getCourseApprDetail(id: String?, startNum: Int)

        /**
         * 查看回复
         */
        fun lookOtherAnswers(id: String?, startNum: Int)

        /**
         * 删除消息
         */
        fun deleteMsg(type: String, commentId: String?)

        /**
         * 删除回复
         */
        fun deleteRply(type: String, commentId: String?, replyId: String?)

        /**
         * 添加回复
         */
        fun addAnswer(lessonId: String?, lecturerId: String?, commentId: String?, text: String?, replyUserId: String?, replyId: String?)
    }
}
