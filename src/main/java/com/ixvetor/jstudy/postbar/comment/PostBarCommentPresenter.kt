/*
 * Checks the comment input and makes network calls through a CircleModle that is created when
 * first needed, then reports results to the attached view. publishComment stops with a toast at
 * the first missing value, then shows loading and submits the reply; both outcomes hide loading.
 * queryPostBarCommentCount does nothing for an empty id and ignores failures. Both requests are
 * registered through addSubscrib.
 */
package com.ixvetor.jstudy.postbar.comment

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.circle.DynamicComment
import com.ixvetor.jstudy.modle.CircleModle

/**
 * 帖子评论
 */
class PostBarCommentPresenter : BasePresenter<PostBarCommentContract.View>(),
    PostBarCommentContract.Presenter {
    /**
     * Created on first use by either method and reused after that.
     */
    private var mCircleModle: CircleModle? = null

    override fun publishComment(
        askId: String?,
        answerId: String?,
        text: String?,
        isAnonymous: String?
    ) {
        // The checks run in order (ask id, answer id, text), so only the first missing value gets
        // a toast.
        if (askId.isNullOrEmpty()) {
            // 问题id不存在
            ToastUtil.showToast("该问题不存在，请重试")
            return
        }
        if (answerId.isNullOrEmpty()) {
            // 回答不存在
            ToastUtil.showToast("该回答不存在，请重试")
            return
        }
        if (text.isNullOrEmpty()) {
            // 评论内容为空
            ToastUtil.showToast("请输入评论内容")
            return
        }
        if (mCircleModle == null) {
            mCircleModle = CircleModle()
        }
        // Loading shows before the request; both callbacks below hide it again.
        view?.showLoading()
        // The answer id fills two argument slots, and "2" matches the literal the activity gives
        // its fragment.
        addSubscrib(mCircleModle?.replyDynamicComment(
            answerId,
            null,
            text,
            null,
            isAnonymous,
            "2",
            askId,
            answerId,
            null,
            object : SubscribCallback<DynamicComment>() {
                override fun onSuccess(
                    response: BaseResponse<DynamicComment>,
                    data: DynamicComment?
                ) {
                    view?.hideLoading()
                    // A detached view receives nothing, because the calls go through view?.
                    view?.publishSuccess(data)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.hideLoading()
                    // The server's error message is shown as it arrives.
                    ToastUtil.showToast(errorMsg)
                }

            }
        ))
    }

    override fun queryPostBarCommentCount(answerId: String?) {
        // With no id, no request is made and the count keeps its current value.
        if (answerId.isNullOrEmpty()) {
            return
        }

        if (mCircleModle == null) {
            mCircleModle = CircleModle()
        }

        addSubscrib(
            mCircleModle?.queryPostBarCommentCount(
                answerId,
                object : SubscribCallback<CommentCountBean>() {
                    override fun onSuccess(
                        response: BaseResponse<CommentCountBean>,
                        data: CommentCountBean?
                    ) {
                        // Null data gives a null count, which initCommentCount shows as 0.
                        view?.initCommentCount(data?.commentCount)
                    }

                    // On failure the view's current count stays as it is.
                    override fun onFailure(
                        errorMsg: String?,
                        errorCode: Int?
                    ) {
                    }

                },
            ))
    }
}
