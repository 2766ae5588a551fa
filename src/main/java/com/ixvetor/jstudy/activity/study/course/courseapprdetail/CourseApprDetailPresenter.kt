/*
 * Turns the screen's comment-detail actions into CourseModle requests and routes each outcome back
 * to the attached view or to a toast. Every request is registered through addSubscrib with a
 * SubscribCallback whose onSuccess calls the matching View method and whose onFailure shows the
 * error message. Inputs are checked before any request is made, and an invalid input ends the
 * method early. Posting a reply is bracketed by showLoading and hideLoading.
 */
package com.ixvetor.jstudy.activity.study.course.courseapprdetail

import android.text.TextUtils
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.course.CourseAppariseDetail
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.modle.CourseModle

class CourseApprDetailPresenter : BasePresenter<CourseApprDetailContract.View>(),
    CourseApprDetailContract.Presenter {
    private val mCourseModle = CourseModle()
    /**
     * Passed as the page-size argument when paging replies, next to the caller's startNum offset.
     */
    private val mPageSize = 7

    override fun getCourseApprDetail(id: String?, startNum: Int) {
        // A null id shows a toast and returns without making a request, so neither refreshComplete
        // nor initData is called.
        id ?: run {
            ToastUtil.showToast("数据异常，请退出后重试!")
            return
        }
        addSubscrib(mCourseModle.getCourseApprDetail(id, startNum,
            object : SubscribCallback<CourseAppariseDetail>() {
                override fun onSuccess(
                    response: BaseResponse<CourseAppariseDetail>,
                    data: CourseAppariseDetail?
                ) {
                    // refreshComplete runs on both success and failure, so the screen's refresh
                    // state ends whatever the outcome; initData may receive null.
                    view?.refreshComplete()
                    view?.initData(data)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.refreshComplete()
                    ToastUtil.showToast(errorMsg)
                }
            }))
    }

    override fun lookOtherAnswers(id: String?, startNum: Int) {
        // Unlike getCourseApprDetail, a null id returns silently without a toast.
        id ?: return
        addSubscrib(mCourseModle.lookOtherAnswers(id, startNum, mPageSize,
            object : SubscribCallback<ListResponse<CommentReply>>() {
                override fun onSuccess(
                    response: BaseResponse<ListResponse<CommentReply>>,
                    data: ListResponse<CommentReply>?
                ) {
                    // Passes only the list out of the page wrapper; it is null when the response
                    // data is null.
                    view?.addOtherAnswers(data?.list)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    ToastUtil.showToast(errorMsg)
                }
            }))
    }

    override fun deleteMsg(type: String, commentId: String?) {
        // deleteMsgOrAnswer is shared with deleteRply; here the reply id argument is null, while
        // deleteRply passes null in the comment id slot instead.
        addSubscrib(mCourseModle.deleteMsgOrAnswer(type, commentId, null,
            object : SubscribCallback<Any>() {
                override fun onSuccess(
                    response: BaseResponse<Any>,
                    data: Any?
                ) {
                    ToastUtil.showToast("删除成功")
                    view?.deleteMsgSuc()
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    ToastUtil.showToast(errorMsg)
                }
            }))
    }

    override fun deleteRply(type: String, commentId: String?, replyId: String?) {
        // Only replyId is sent; the commentId parameter does not reach the request.
        addSubscrib(mCourseModle.deleteMsgOrAnswer(type, null, replyId,
            object : SubscribCallback<Any>() {
                override fun onSuccess(
                    response: BaseResponse<Any>,
                    data: Any?
                ) {
                    ToastUtil.showToast("删除成功")
                    view?.deleteReplySuc()
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    ToastUtil.showToast(errorMsg)
                }
            }))
    }

    override fun addAnswer(lessonId: String?, lecturerId: String?, commentId: String?, text: String?, replyUserId: String?, replyId: String?) {
        // TextUtils.isEmpty is true for null or "", so the text!! below cannot throw;
        // whitespace-only text still passes this check.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast("请输入回复内容")
            return
        }
        // replyUserId and replyId are not checked and are forwarded as they are, including null.
        if (null == lessonId || null == lecturerId || null == commentId) {
            ToastUtil.showToast("数据错误，请刷新后重试!")
            return
        }

        // Both early returns above come before showLoading, so only this path needs the
        // hideLoading calls in the two callbacks.
        view?.showLoading()
        addSubscrib(
            mCourseModle.addReply(
                lessonId,
                lecturerId,
                commentId,
                text!!,
                replyUserId,
                replyId,
                object : SubscribCallback<CommentReply>() {
                    override fun onSuccess(
                        response: BaseResponse<CommentReply>,
                        data: CommentReply?
                    ) {
                        view?.hideLoading()
                        view?.addAnswerSuc(data)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.hideLoading()
                        ToastUtil.showToast(errorMsg)
                    }
                })
        )
    }
}
