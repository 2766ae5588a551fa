/*
 * Declares the view and presenter pair for the lesson detail screen. Presenter methods take
 * lesson, comment and user ids plus integer status flags, and View methods receive the loaded data
 * or confirm that an action succeeded. Most data parameters on both sides are nullable, so
 * implementations have to handle a missing lesson, comment list, status or id.
 */
package com.ixvetor.jstudy.learnbar.detail

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.core.http.ListResponse
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.study.LessonInfo
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment

interface LBLessonDetailContract {
    /**
     * Callbacks that carry fetched results take nullable types, such as LessonInfo, ListResponse,
     * the status Ints and the reply list, so each implementation decides what to show when a
     * request yields nothing.
     */
    interface View : IBaseView {
        /**
         * This is the one View member that returns a value to its caller; the rest only receive
         * results.
         */
        fun getMediaFrom(): String?

        fun initLearnBarData(data: LessonInfo?)

        fun initCommentData(data: ListResponse<LessonComment>?)

        /**
         * Follow and collect status arrive as nullable Int here, while followUserSuccess gets a
         * non-null Int.
         */
        fun initFollowStatus(status: Int?)

        fun initCollectStatus(status: Int?)

        fun collectOrCancelSuccess()

        fun goodOrCancelSuccess()

        fun followUserSuccess(status: Int)

        fun deleteCommentSuccess(type: String)

        fun replyCommentSuccess(replyId: String?, text: String, backId: String?)

        fun publishCommentSuccess(commentId: String?, text: String)

        fun showOtherReply(data: List<CommentReply>?)

        fun initAppDownloadUrl(downloadUrl: String?)

        fun lessonGoodSuccess(openFlag: String)


        /**
         * 打卡成功
         */
        fun punchSuccess()


        /**
         * 初始化分享数据
         */
        fun initLearnShareData(data: List<Dynamic>?)


        /**
         * 初始化课程是否被评分
         */
        fun initLessonIsScored(data: LessonComment?)

        /**
         * 刷新完成
         */
        fun refreshComplete()
    }

    /**
     * Request entry points for the screen; nearly every id parameter is nullable, so any null
     * check falls to the implementing presenter.
     */
    interface Presenter : IPresenter {
        fun getLessonDetail(lessonId: String?, userId: String?)

        fun getCollectStatus(lessonId: String?)

        /**
         * The current status is passed in as an Int, the same type that initCollectStatus delivers
         * to the view.
         */
        fun collectLesson(collStatus: Int, lessonId: String?)

        fun getCourseComment(lessonId: String?, mark: String?, startNum: Int)

        fun goodUp(goodStatus: Int, lessonId: String?)

        fun followUser(followUserId: String?, mFollowStatus: Int)

        fun deleteComment(type: String, commentId: String?, replyId: String?)

        fun replyComment(lessonId: String?, commentId: String?, text: String, replyId: String?, replyUserId: String?)

        fun publishComment(lessonId: String?, text: String?)

        /**
         * Shares its name with the View callback that takes the reply list; this one takes a
         * comment id and a page size instead.
         */
        fun showOtherReply(commentId: String?, pageSize: Int)

        fun lessonGoodUp(commentId: String?, isParse: String?)

        fun getAppDownloadUrl()


        fun timeSwitch(open: Boolean)


        fun getDynamicList(courseId: String?, userId: String?)

        fun shareSuccess(courseId: String?)


        /**
         * 删除课程相关的动态
         */
        fun deleteDynamic(dynamic: Dynamic?)


        /**
         * 获取当前课程是否被评价
         */
        fun getLessonIsScored(lessonId: String?)
    }
}
