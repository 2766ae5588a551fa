/*
 * Backs a comment or message detail screen. It loads one message, deletes the message or one of
 * its replies, pages in more replies, posts a reply and toggles praise. Every action except the
 * initial load picks a data source by `tag`: 0 goes to `mTeacherModle`, and any other value goes
 * to `mWeeModle` with `isNews` forwarded. Each request is registered through `addSubscrib`, and
 * results reach the screen through `view?.`, so a callback does nothing on the screen while `view`
 * is null. Bad input shows a toast and returns before any request is made.
 */
package com.ixvetor.jstudy.activity.commentdetail.leveamsg

import android.text.TextUtils
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.Constants
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.bean.teacher.LecturePushes
import com.ixvetor.jstudy.modle.TeacherModle
import com.ixvetor.jstudy.modle.WeeRecomModle

class LeaveMsgDetailPresenter : BasePresenter<LeaveMsgDetailContract.View>(), LeaveMsgDetailContract.Presenter {

    /**
     * Serves the `tag == 0` branch of every method and the unconditional load in
     * `getLeaveMsgInfo`.
     */
    private val mTeacherModle = TeacherModle()
    /**
     * Serves every non-zero `tag` branch, which is the only place `isNews` is passed on.
     */
    private val mWeeModle = WeeRecomModle()

    /**
     * Sent as the page size with each `loadMoreMsg` request on both branches, so the caller's
     * `startNum` must advance in steps that match it.
     */
    private val mPageSize = 7

    /**
     * Unlike the other methods, this one also rejects an empty id. It always uses `mTeacherModle`,
     * whatever screen opened it.
     */
    override fun getLeaveMsgInfo(commendId: String?) {
        if (commendId == null || commendId.isEmpty()) {
            ToastUtil.showToast("数据错误")
            return
        }
        // Both callbacks call `hideLoading`, so the indicator clears on success and on failure.
        view?.showLoading()
        addSubscrib(mTeacherModle.getLecturePushInfo(commendId, object : SubscribCallback<LecturePushes>() {
            override fun onSuccess(response: BaseResponse<LecturePushes>, data: LecturePushes?) {
                view?.hideLoading()
                view?.initMsgInfo(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    /**
     * Only null is rejected here, so an empty id still reaches the server.
     */
    override fun deleteLeaveMsg(commendId: String?, tag: Int, isNews: Boolean) {
        if (commendId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        view?.showLoading()
        if (tag == 0) {
            // Passes "1" with a null third argument for the whole message. `deleteReply` passes
            // "2" plus the reply id through the same call.
            addSubscrib(mTeacherModle.deleteLeaveMsg("1", commendId, null, object : SubscribCallback<Any>() {
                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                    view?.hideLoading()
                    ToastUtil.showToast("删除成功!")
                    view?.deleteSuccess()
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.hideLoading()
                    ToastUtil.showToast(errorMsg)
                }
            }))
        } else {
            addSubscrib(mWeeModle.deleteMsgOrReply("1", commendId, null, isNews, object : SubscribCallback<Any>() {
                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                    view?.hideLoading()
                    ToastUtil.showToast("删除成功!")
                    view?.deleteSuccess()
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.hideLoading()
                    ToastUtil.showToast(errorMsg)
                }
            }))
        }
    }

    /**
     * No loading indicator is shown for reply deletion. Both ids must be non-null before either
     * source is called.
     */
    override fun deleteReply(reply: CommentReply, tag: Int, isNews: Boolean) {
        if (reply.commentId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        if (reply.id == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        if (tag == 0) {
            addSubscrib(mTeacherModle.deleteLeaveMsg("2", reply.commentId,
                    reply.id, object : SubscribCallback<Any>() {
                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                    // This branch shows no success toast, while the other branch does. Both hand
                    // the same `reply` object back so the view can find and drop it.
                    view?.deleteReplySuccess(reply)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    ToastUtil.showToast(errorMsg)
                }
            }))
        } else {
            addSubscrib(mWeeModle.deleteMsgOrReply("2", reply.commentId,
                    reply.id, isNews, object : SubscribCallback<Any>() {
                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                    ToastUtil.showToast("删除成功")
                    view?.deleteReplySuccess(reply)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    ToastUtil.showToast(errorMsg)
                }
            }))
        }

    }

    /**
     * `startNum` is passed through unchanged; the presenter keeps no paging position of its own.
     */
    override fun loadMoreMsg(id: String?, startNum: Int, tag: Int, isNews: Boolean) {
        if (id == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        if (tag == 0) {
            addSubscrib(mTeacherModle.queryOthersReply(id,
                    startNum, mPageSize, object : SubscribCallback<ListResponse<CommentReply>>() {
                override fun onSuccess(response: BaseResponse<ListResponse<CommentReply>>, data: ListResponse<CommentReply>?) {
                    // `refreshComplete` runs on success and on failure so the list's refresh or
                    // load-more state always ends. `data?.list` may reach the view as null.
                    view?.refreshComplete()
                    view?.showMoreMsg(data?.list)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.refreshComplete()
                    ToastUtil.showToast(errorMsg)
                }
            }))
        } else {
            addSubscrib(mWeeModle.getOtherReply(id, startNum, mPageSize,
                    isNews, object : SubscribCallback<ListResponse<CommentReply>>() {
                override fun onSuccess(response: BaseResponse<ListResponse<CommentReply>>, data: ListResponse<CommentReply>?) {
                    view?.refreshComplete()
                    view?.showMoreMsg(data?.list)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.refreshComplete()
                    ToastUtil.showToast(errorMsg)
                }
            }))
        }

    }

    /**
     * The checks run in order: `commendId`, then `text`, then `lectureId` when tag is 0 or
     * `selectionId` otherwise. `showLoading` is called only after every check for that branch
     * passes.
     */
    override fun addLeaveMsg(lectureId: String?, commendId: String?, text: String?, tag: Int,
                             selectionId: String?, replyId: String?, commentUserId: String?, isNews: Boolean) {
        if (commendId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        // `TextUtils.isEmpty` is true for null as well as "", so the later `text!!` only runs on
        // non-empty text.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast("请输入回复内容")
            return
        }
        if (tag == 0) {
            if (lectureId == null) {
                ToastUtil.showToast("数据错误，请重试!")
                return
            }
            view?.showLoading()
            addSubscrib(mTeacherModle.addLectureReply(lectureId, commendId, text!!, commentUserId, replyId, object : SubscribCallback<CommentReply>() {
                override fun onSuccess(response: BaseResponse<CommentReply>, data: CommentReply?) {
                    view?.hideLoading()
                    // The server-returned reply is marked deletable before display. A null `data`
                    // leaves nothing to mark and is passed on as null.
                    data?.canDel = "1"
                    view?.addMsgSuccess(data)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.hideLoading()
                    ToastUtil.showToast(errorMsg)
                }
            }))
        } else {
            if (selectionId == null) {
                ToastUtil.showToast("数据错误，请重试!")
                return
            }
            view?.showLoading()
            // This source answers with just a string, which becomes the new reply's `id`. The rest
            // of the reply is built locally from the typed text, the current time and the
            // logged-in user.
            addSubscrib(mWeeModle.addReply(selectionId, commendId, text!!, replyId, commentUserId, isNews, object : SubscribCallback<String>() {
                override fun onSuccess(response: BaseResponse<String>, data: String?) {
                    view?.hideLoading()
                    val user = UserContext.getUser()
                    val reply = CommentReply()
                    reply.id = data
                    reply.commentCreateTime = DateUtil.getNowDate()
                    reply.replyText = text
                    reply.canDel = "1"
                    // A non-null `replyId` means the user answered another reply, so their details
                    // fill the reply-side fields. Otherwise they fill the comment-side fields.
                    // `replyUserId` is set only in the first case, and `commentUserId` is never
                    // set locally. If no user is logged in, both cases leave the author fields
                    // empty.
                    if(replyId != null){
                        if (user != null) {
                            reply.replyUserId = user.empNum
                            reply.replyUserName = user.userName
                            reply.replyHeadUrl = user.headUrl
                            reply.replyDept = user.dept
                        }
                    }else{
                        if(user != null){
                            reply.commentUserName = user.userName
                            reply.commentHeadUrl = user.headUrl
                            reply.commentDept = user.dept
                        }
                    }
                    view?.addMsgSuccess(reply)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.hideLoading()
                    ToastUtil.showToast(errorMsg)
                }

            }))
        }

    }


    override fun goodsOrCancel(item: LessonComment, tag: Int, isNews: Boolean) {
        if (tag == 0) {
            // On this source, "1" is sent only when `isPraise` equals `LESSON_COMMENT_UNPRAISE`,
            // and anything else sends "2".
            val agree = if (item.isPraise == Constants.LESSON_COMMENT_UNPRAISE) "1" else "2"
            addSubscrib(mTeacherModle.goodsOrCancel(agree, item.id, object : SubscribCallback<Any>() {
                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                    view?.goodOrCancelSuccess(item)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    ToastUtil.showToast(errorMsg)
                }
            }))
        } else {
            // Here the test is reversed: "2" is sent only when `isPraise` equals
            // `LESSON_COMMENT_PRAISEED`, and anything else sends "1". A value matching neither
            // constant therefore sends "2" on the first branch but "1" on this one.
            val agree = if (item.isPraise == Constants.LESSON_COMMENT_PRAISEED) "2" else "1"
            addSubscrib(mWeeModle.goodOrCancelMsg(agree, item.id, isNews, object : SubscribCallback<Any>() {
                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                    // The presenter never changes `item.isPraise`; flipping the state and count is
                    // left to the view when it receives the same item.
                    view?.goodOrCancelSuccess(item)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    ToastUtil.showToast(errorMsg)
                }

            }))
        }
    }
}
