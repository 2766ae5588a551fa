/*
 * Turns the detail screen's requests into CourseModle calls and sends each result back to the
 * view. Adding a reply checks its input first, shows a loading state until the call ends, and
 * passes the new reply to addAnswerSuc. Paging asks for replies in pages of seven from an offset
 * and closes the load-more indicator whatever the outcome. Deleting reports back to the view only
 * on success, and every request is registered through addSubscrib.
 */
package com.ixvetor.jstudy.activity.commentdetail.coursecomment

import android.text.TextUtils

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.modle.CourseModle

class CourseCommentDetailPresenter : BasePresenter<CourseCommentDetailContract.View>(),
    CourseCommentDetailContract.Presenter {
    private val mCourseModle = CourseModle()

    override fun addAnswer(
        lessonId: String?,
        lecturerId: String?,
        commentId: String?,
        text: String?
    ) {
        // Empty or null text is rejected with a toast before any ids are checked.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast("请输入回复内容")
            return
        }

        // No request is sent unless all three ids are present.
        if (lessonId == null || lecturerId == null || commentId == null) {
            ToastUtil.showToast("数据错误，请刷新后重试!")
            return
        }

        // hideLoading is called in both onSuccess and onFailure, so the loading state ends once
        // the call returns.
        view?.showLoading()
        addSubscrib(
            mCourseModle.addReply(
                lessonId,
                lecturerId,
                commentId,
                text!!,
                null, null,
                object : SubscribCallback<CommentReply>() {
                    override fun onSuccess(
                        response: BaseResponse<CommentReply>,
                        data: CommentReply?
                    ) {
                        view?.hideLoading()

                        ToastUtil.showToast("回复成功!")

                        // data may be null, and addAnswerSuc then leaves the list unchanged.
                        view?.addAnswerSuc(data)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.hideLoading()
                        ToastUtil.showToast(errorMsg)
                    }
                })
        )
    }

    /**
     * Number of replies requested per load-more.
     */
    private val mPageSize = 7

    override fun lookOtherAnswers(id: String?, startNum: Int) {
        // Without a comment id no request is made.
        if (id == null) {
            return
        }

        addSubscrib(
            mCourseModle.lookOtherAnswers(id, startNum, mPageSize,
                object : SubscribCallback<ListResponse<CommentReply>>() {
                    override fun onSuccess(
                        response: BaseResponse<ListResponse<CommentReply>>,
                        data: ListResponse<CommentReply>?
                    ) {
                        // The indicator is closed on success and on failure alike, before the page
                        // is appended.
                        view?.refreshComplete()
                        view?.addOtherAnswers(data?.list)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.refreshComplete()
                        ToastUtil.showToast(errorMsg)
                    }
                })
        )
    }

    /**
     * The list is updated only through deleteRplySuccess; on failure the reply stays shown and
     * only the error message is toasted.
     */
    override fun deleteRply(reply: CommentReply) {
        addSubscrib(
            mCourseModle.deleteMsgOrAnswer("2", null, reply.id,
                object : SubscribCallback<Any>() {
                    override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                        ToastUtil.showToast("删除成功")
                        view?.deleteRplySuccess(reply)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        ToastUtil.showToast(errorMsg)
                    }

                }
            )
        )
    }
}
