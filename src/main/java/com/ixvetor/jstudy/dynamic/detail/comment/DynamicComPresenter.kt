/*
 * Turns view requests for a dynamic's comment thread into CircleModle calls and routes each result
 * back to the attached view. Every request is wrapped by addSubscrib with a SubscribCallback, and
 * the handlers use view?. so nothing is called when no view is attached. The methods check their
 * ids first and return early when one is missing. Reply text is rewritten from on-screen mention
 * spans into binding data before sending. Likes update the comment object in place before the view
 * is told to redraw.
 */
package com.ixvetor.jstudy.dynamic.detail.comment

import android.text.Spannable
import com.ixvetor.core.at.DataBindingSpan
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.activity.dynamic.publish.PublishUsers
import com.ixvetor.jstudy.bean.circle.DynamicComment
import com.ixvetor.jstudy.modle.CircleModle

class DynamicComPresenter : BasePresenter<DynamicComContract.View>(), DynamicComContract.Presenter {
    private val mCircleModle = CircleModle()
    override fun getDynamicCommentList(societyId: String?, orderType: Int?, startNum: Int, showLoading: Boolean) {
        // A null societyId returns without any request or loading state.
        if (societyId == null) return

        if (showLoading) {
            view?.showLoadingPage()
        }
        addSubscrib(mCircleModle.getDynamicCommentList(societyId, orderType, startNum, object : SubscribCallback<ListResponse<DynamicComment>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<DynamicComment>>, data: ListResponse<DynamicComment>?) {
                // refreshComplete runs on both success and failure, so a refresh indicator is
                // ended either way.
                view?.refreshComplete()
                view?.initDynamicData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
                view?.showErrorPage(errorMsg)
            }
        }))
    }

    override fun replyDynamicComment(societyId: String?, commentId: String?, content: CharSequence, replyUserId: String?, isAnonymous: String?, scoreType: String?, askId: String?, answerId: String?) {
        if (societyId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        // Mentions are turned back into binding data: each DataBindingSpan's visible text is
        // replaced with span.bindingData() in the plain string, and its user is added to
        // mPushUsers. mPushUsers stays null when the content has no such spans.
        var mParsedContent = content.toString()
        var mPushUsers: MutableList<PublishUsers>? = null
        if (content is Spannable) {
            val spans = content.getSpans(0, content.length, DataBindingSpan::class.java)
            if (spans != null && spans.isNotEmpty()) {
                mPushUsers = mutableListOf<PublishUsers>()
                for (span in spans) {
                    mPushUsers.add(PublishUsers().apply {
                        pushUserId = span.getUserId()
                        userName = span.getUserName()
                    })
                    // String replace swaps every occurrence of the visible text, not only the
                    // span's own range.
                    mParsedContent = mParsedContent.replace(span.spannedText().toString(), span.bindingData())
                }
            }
        }

        view?.showLoading()
        addSubscrib(mCircleModle.replyDynamicComment(societyId, commentId, mParsedContent, replyUserId, isAnonymous, scoreType, askId, answerId, mPushUsers, object : SubscribCallback<DynamicComment>() {
            override fun onSuccess(response: BaseResponse<DynamicComment>, data: DynamicComment?) {
                view?.hideLoading()
                view?.replyCommentSuccess(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun deleteComment(comment: DynamicComment, type: Int) {
        val commentId = comment.commentId
        // A null or empty commentId shows an error toast and sends nothing.
        if (commentId == null || commentId.isEmpty()) {
            ToastUtil.showToast("数据错误,请重试!")
            return
        }

        view?.showLoading()
        addSubscrib(mCircleModle.deleteDynamicComment(commentId, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()
                view?.deleteSuccess(comment, type)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun dynamicCommentGoodup(comment: DynamicComment) {

        val commentId = comment.commentId
        if (commentId == null || commentId.isEmpty()) {
            return
        }
        // type is the action sent to the server: a comment with isPraise "1" sends "1", and
        // anything else sends "0". For example, isPraise "0" with praiseCount "5" sends "0"; on
        // success isPraise becomes "1" and praiseCount becomes "6".
        val type = if (comment.isPraise == "1") "1" else "0"
        addSubscrib(mCircleModle.dynamicCommentGoodup(type, commentId, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {

                if (type == "0") {
                    comment.isPraise = "1"
                    // If toLong cannot parse praiseCount, the count is left unchanged, but
                    // isPraise still flips and goodSuccess still fires.
                    try {
                        comment.praiseCount = (comment.praiseCount.toLong() + 1).toString()
                    } catch (e: Exception) {
                    }
                } else {
                    // Undoing a like sets isPraise to "2", not "0"; either value makes the next
                    // call send "0".
                    comment.isPraise = "2"
                    try {
                        comment.praiseCount = (comment.praiseCount.toLong() - 1).toString()
                    } catch (e: Exception) {
                    }
                }
                view?.goodSuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun queryCommentReplyList(commentId: String?, startNum: Int) {
        if (commentId == null || commentId.isEmpty()) {
            return
        }
        addSubscrib(mCircleModle.queryCommentReplyList(commentId, startNum, object : SubscribCallback<ListResponse<DynamicComment>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<DynamicComment>>, data: ListResponse<DynamicComment>?) {
                // Only the list part of the page is passed on; failures are ignored, so the view
                // gets no callback.
                view?.showOtherCommentRepy(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }
        }))
    }


}
