/*
 * Declares the contract for a lecturer detail screen, split into a view and a presenter. The
 * presenter requests the lecturer's profile, courses, posts, follow status and messages. It also
 * takes actions on follows, likes, shares, messages, replies and posts. The view receives each
 * result through its own callback. Several presenter methods take the view's lists typed as
 * MutableList, so an implementation can change those lists in place.
 */
package com.ixvetor.jstudy.activity.teacherdetail

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.core.http.ListResponse
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.Lecturer
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.circle.DynamicComment
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.bean.teacher.LectureLeaveMsg

interface TeacherDetailContract {
    interface View : IBaseView {
        fun initTeacherInfo(teacherInfo: Lecturer?)
        fun initCourseData(course: ListResponse<Course>?)
        fun initDynamicData(dynamic: ListResponse<Dynamic>?)
        fun initFollowStatus(status: Int?)
        fun forcusOrCancelSuccess(status: String?, action: String)
        fun forcurseOrCancelFailure()
        fun notifyDynamicData()
        fun initMsgData(msgData: LectureLeaveMsg?)
        fun leaveMsgSuccess(data: LessonComment?)
        fun showMoreMsg(msgData: List<LessonComment>?)
        fun deleteDynamicSuccess(dynamic: Dynamic)
        fun goodSuccess()
    }

    interface Presenter : IPresenter {
        fun getTeacherInfo(lecturerId: String?)
        fun getCourse(lecturerId: String?)
        fun getDynamicData(lecturerId: String?)
        fun getUserFollowStatus(lecturerId: String?)
        /**
         * Here status is a non-null String, while the follow status the view gets through
         * initFollowStatus is an Int.
         */
        fun forcusOrCancel(lecturerId: String?, status: String)
        fun goodDynamic(dynamic: Dynamic, position: Int)
        fun shareSuccess(lecturerId: String?)
        fun dynamicDataChange(dynamic: Dynamic?, list: MutableList<Dynamic>?)
        fun removeComment(dynamic: MutableList<Dynamic>?, comment: DynamicComment?)
        fun upInfinityGood(dynamic: Dynamic?, parseCount: Long)
        /**
         * This is overloaded by the deleteDynamic that takes a society id and a list instead of a
         * single Dynamic.
         */
        fun deleteDynamic(dynamic: Dynamic)
        fun getLectureAllComment(
            id: String?,
            startNum: Int,
            pageSize: Int,
            isLoadMore: Boolean
        )

        fun leaveMsg(lectureId: String?, text: String?)
        fun deleteLeaveMsg(commend: LessonComment?, commends: MutableList<LessonComment>?)
        fun addLectureReply(lecturerId: String?, commentId: String?, replyText: String?, replyUserId: String?
            ,replyId:String?,commentds:List<LessonComment>?)
        fun deleteReply(commentId: String?,replyId:String?,commends: MutableList<LessonComment>?)
        /**
         * Unlike deleteLeaveMsg and deleteReply, this takes a read-only List, so an implementation
         * cannot remove entries through that type.
         */
        fun goodsOrCancel(item: LessonComment, commends: List<LessonComment>?)
        fun deleteDynamic(societyId: String?, dynamic: MutableList<Dynamic>?)
    }
}
