/*
 * Declares the MVP contract for a course detail (catalogue) screen, pairing a View that displays
 * results with a Presenter that requests them. The Presenter covers the course detail, its lesson
 * list, appraisals, collecting, the lecturer, a share list of Dynamic items with likes and
 * deletes, replies, medal counts and visit records. Most View methods are typed to take the data
 * of one Presenter request; for example, getCourseDetail's data type matches initCourseDetail's
 * parameter. Neither interface sets a call order.
 */
package com.ixvetor.jstudy.activity.study.course

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.Lecturer
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.course.CourseAppariseDetail
import com.ixvetor.jstudy.bean.study.CourseSimpleDetail
import com.ixvetor.jstudy.bean.study.LessonInfo
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.mm.http.MedalList

/**
 * function: 课程详情(目录)-contract
 */
interface CourseDetailContract {

    /**
     * Extends IBaseView. Most callbacks take nullable data (CourseSimpleDetail?,
     * List<LessonInfo>?, MedalList? and others), so an implementation must handle a null payload
     * as well as an empty list. deleteDynamicSuccess and goodSuccess get back a non-null Dynamic,
     * so the view can tell which item to change. initLearnShareList gets shareCount apart from the
     * list, so it need not equal the list size.
     */
    interface View : IBaseView {

        /**
         * 初始化课程详情
         * @param courseInfo
         */
        fun initCourseDetail(courseInfo: CourseSimpleDetail?)

        /**
         * 课程列表
         */
        fun initCourseList(data: List<LessonInfo>?)

        /**
         * 更新下拉刷新状态
         */
        fun refreshComplete()

        /**
         * 初始化课程评价列表
         */
        fun initCourseComment(data: CourseAppariseDetail?)

        /**
         * 收藏状态更新
         */
        fun initCollectStatus()

        /**
         * 获取讲师信息成功
         *
         * @param lecturerInfo
         */
        fun initLectureInfo(lecturerInfo: Lecturer?)

        /**
         * 获取学习圈列表
         *
         * @param data
         */
        fun initLearnShareList(data: List<Dynamic>?, shareCount: Int)

        /**
         * 删除动态成功
         */
        fun deleteDynamicSuccess(dynamic: Dynamic)

        /**
         * 点赞动态成功
         */
        fun goodSuccess(dynamic: Dynamic)

        /**
         * 回复回复成功
         *
         * @param reply
         */
        fun addAnswerSuc(reply: CommentReply?)

        /**
         * 删除回复成功
         */
        fun deleteReplySuc()

        /**
         * 初始化获取用户勋章数量 成功
         *
         * @param medalInfo
         */
        fun initGetMedalUserInfo(medalInfo: MedalList?)
    }

    /**
     * Extends IPresenter. Almost all ids are nullable String, and the contract does not say what
     * happens on null. getCourseApprDetail and getLearnShareList take startNum (and querySize) for
     * paging. collectCourse needs a non-null CourseSimpleDetail, while initCourseDetail can
     * deliver null, so callers must check for null first.
     */
    interface Presenter : IPresenter {

        /**
         * 获取课程详细
         */
        fun getCourseDetail(courseId: String?, packageId: String?, showLoading: Boolean)

        /**
         * 获取课程详情列表
         */
        fun getCourseList(courseId: String?)

        /**
         * 获取课程评价列表及平均分
         */
        fun getCourseApprDetail(courseId: String?, startNum: Int)

        /**
         * 是否收藏该课程
         */
        fun collectCourse(item: CourseSimpleDetail)

        /**
         * 完成学习
         *
         * @param lessonId
         */
        fun completeStudy(lessonId: String?)

        /**
         * 获取讲师信息
         *
         * @param lecturerId
         */
        fun getLectureInfo(lecturerId: String?)

        /**
         * 获取分享列表
         */
        fun getLearnShareList(courseId: String?, startNum: Int, querySize: Int)

        /**
         * 删除我发布的评论
         *
         * @param type
         * @param commentId
         * @param replyId
         */
        fun deleteRply(type: String, commentId: String?, replyId: String?)

        /**
         * 删除学习圈
         *
         * @param dynamic
         */
        fun deleteDynamic(dynamic: Dynamic)

        /**
         * 学习圈点赞
         *
         * @param dynamic
         */
        fun goodDynamic(dynamic: Dynamic)

        /**
         * 分享学习圈
         *
         * @param dynamic
         */
        fun dynamicShare(dynamic: Dynamic)

        /**
         * 添加答案
         */
        fun addAnswer(lessonId: String?, lecturerId: String?, commentId: String?,
                      text: String?, replyUserId: String?, replyId: String?)

        /**
         * 新增分享空间
         */
        fun shareSuccess(courseId: String?)

        /**
         * 获取用户勋章数量
         *
         * @param courseId
         */
        fun getMedalUsersInfo(courseId: String?)

        /**
         * 记录课程/专题访问记录
         */
        fun recordLessonTr(lessonId: String?)
    }
}
