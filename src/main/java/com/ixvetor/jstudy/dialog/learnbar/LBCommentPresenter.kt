/*
 * Turns view requests about lesson comments into network calls and sends each result back to the
 * attached view. Comment listing, posting, replying, deleting and loading more replies go through
 * CourseModle, and likes go through a LessonModle that is created on first use and kept. Each call
 * is handed to addSubscrib with an anonymous SubscribCallback. On success, the callback calls the
 * matching view method. On failure, most callbacks toast errorMsg. The view is always reached with
 * ?., so if no view is attached its updates are skipped, while toasts still show.
 */
package com.ixvetor.jstudy.dialog.learnbar

import android.text.TextUtils

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.Constants
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.modle.CourseModle
import com.ixvetor.jstudy.modle.LessonModle

class LBCommentPresenter : BasePresenter<LBCommentContract.View>(), LBCommentContract.Presenter {

    private val mCourseModle = CourseModle()
    /**
     * Stays null until the first lessonGoodUp call, which creates it and reuses it after that.
     */
    private var mLessonModle: LessonModle? = null //专门处理点赞数据

    override fun getCourseComment(lessonId: String?, startNum: Int) {
        if (lessonId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        addSubscrib(mCourseModle.getLessonCommentData(
                lessonId, "2", startNum,
                object : SubscribCallback<ListResponse<LessonComment>>() {
                    override fun onSuccess(response: BaseResponse<ListResponse<LessonComment>>, data: ListResponse<LessonComment>?) {
                        // Called before initCommentData, and on the failure path too, so the
                        // refresh indicator stops either way.
                        view?.refreshComplete()
                        view?.initCommentData(data)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.refreshComplete()
                        // Error code 0 is handed to the view as a null list and not toasted, so
                        // the view handles it through the same path as loaded data.
                        if (errorCode != null && errorCode == 0) {
                            view?.initCommentData(null)
                        } else {
                            ToastUtil.showToast(errorMsg)
                        }
                    }
                })
        )
    }

    override fun publishComment(lessonId: String?, text: String?) {
        if (lessonId == null) {
            ToastUtil.showToast("数据错误，请重试")
            return
        }
        // TextUtils.isEmpty is true for both null and "", so the text!! below is reached only with
        // a non-empty string.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast("请输入您要评论的内容")
            return
        }
        // Both callbacks call hideLoading, so the indicator is dismissed whether the post succeeds
        // or fails.
        view?.showLoading()
        addSubscrib(mCourseModle.lessonPublishComment(lessonId, text!!, null, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()
                ToastUtil.showToast("评论成功")
                // Hands the view the id from the response together with the text it sent.
                view?.publishCommentSuccess(response.id, text)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun replyComment(lessonId: String?, commentId: String?, text: String, replyId: String?, replyUserId: String?) {
        if (lessonId == null) {
            ToastUtil.showToast("数据错误，请重试")
            return
        }
        if (commentId == null) {
            ToastUtil.showToast("数据错误，请重试")
            return
        }
        // No loading indicator is shown here and text is not checked for emptiness, unlike
        // publishComment.
        addSubscrib(mCourseModle.lessonCommentReply(lessonId, commentId, text, replyId, replyUserId, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // replyId is echoed back with the new id and text.
                view?.replyCommentSuccess(response.id, text, replyId)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun deleteComment(type: String, commentId: String?, replyId: String?) {
        // No ids are checked here; commentId and replyId are passed on as they are, even if null.
        addSubscrib(mCourseModle.lessonCommentDelete(type, commentId, replyId, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // Only the type argument is passed back, not the ids.
                view?.deleteCommentSuccess(type)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    override fun showOtherReply(commentId: String?, pageSize: Int) {
        if (commentId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        // Always sends 3 as the second argument, with the caller's pageSize.
        addSubscrib(mCourseModle.lessonOtherReply(commentId, 3, pageSize,
                object : SubscribCallback<ListResponse<CommentReply>>() {
                    override fun onSuccess(response: BaseResponse<ListResponse<CommentReply>>, data: ListResponse<CommentReply>?) {
                        // The view can receive null when the response has no data.
                        view?.showOtherReply(data?.list)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        ToastUtil.showToast(errorMsg)
                    }
                }))
    }

    override fun lessonGoodUp(commentId: String?, isParse: String?) {
        if (commentId == null) {
            // A null id is dropped without a toast.
            return
        }
        if (mLessonModle == null) {
            mLessonModle = LessonModle()
        }
        // Any isParse value other than the praised constant, including null, gives "1". For
        // example, isParse equal to LESSON_COMMENT_PRAISEED sends "2", and on success the view
        // gets "2".
        val openFlag = if (Constants.LESSON_COMMENT_PRAISEED == isParse) "2" else "1"//1 赞 2 取消赞
        addSubscrib(mLessonModle?.lessonGoodUp(commentId, openFlag, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.lessonGoodSuccess(openFlag)
            }

            // The failure is ignored, so the view gets no callback and shows no message.
            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }
        }))
    }
}
