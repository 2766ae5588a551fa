/*
 * Declares the MVP contract for a lecture's message board. The presenter posts, replies to, likes
 * and deletes comments and replies, and loads them page by page. The view receives the loaded
 * list, posting success, the end of a refresh and errors.
 */
package com.ixvetor.jstudy.fragment.study.lecture.leavemsg

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.study.comment.LessonComment

interface LeaveMsgContract {

    interface View: IBaseView{
        /**
         * Items are typed as Any, so the view must check each element's type before using it.
         */
        fun initData(data: List<Any>?)

        fun leaveMsgSuccess()

        fun refreshComplete()

        fun showError(errorMsg: String?)
    }

    interface Presenter: IPresenter{

        //留言
        fun leaveMsg(lectureId: String?,text: String?)

        //回复评论
        fun addLectureReply(lecturerId: String?, commentId: String?, replyText: String?, replyUserId: String?, replyId: String?)

        //获取所有留言和回复
        fun getAllComment(lectureId: String?, startNum: Int)

        //点赞
        fun goodsOrCancel(item: LessonComment)

        fun queryOthersReply(item: LessonComment?)

        //删除回复
        fun deleteReply(commentId: String?, replyId: String?)

        //删除评论
        fun deleteLeaveMsg(commendId: String?)
    }
}
