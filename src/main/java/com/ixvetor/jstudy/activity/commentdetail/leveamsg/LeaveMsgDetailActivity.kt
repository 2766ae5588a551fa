/*
 * Shows one lesson comment followed by its replies in a single list, and passes paging, replying,
 * deleting and liking on to the presenter, which answers through the View callbacks below. The
 * comment comes from the "data" Parcelable extra, or, when a "type" extra is present, it is
 * fetched by id and arrives in initMsgInfo. Both paths put the parent comment at index 0 and the
 * replies after it, and paging and reply insertion depend on that layout. Deletions, new replies
 * and like changes post on the "leve_msg_detail_refresh" bus channel.
 */
package com.ixvetor.jstudy.activity.commentdetail.leveamsg

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.CommentDialog
import com.ixvetor.core.CommonMsgDialog
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.Constants
import com.ixvetor.core.info.UserContext
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.bean.teacher.LecturePushes
import com.ixvetor.jstudy.holder.commentdetail.CommentDetailAnswerBinder
import com.ixvetor.jstudy.holder.commentdetail.CommentDetailBinder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import kotlinx.android.synthetic.main.activity_leave_msg_detail.*

import me.drakeet.multitype.MultiTypeAdapter

/**
 * 留言详情界面
 */
class LeaveMsgDetailActivity : MvpActvity<LeaveMsgDetailPresenter>(), LeaveMsgDetailContract.View, OnLoadMoreListener,
        CommentDetailBinder.CommentDetailContentCallback, CommentDetailAnswerBinder.ReplyCallback {

    /**
     * Holds the parent LessonComment at position 0, then CommentReply items.
     */
    private var mAdapter : MultiTypeAdapter? = null
    private var mCommentId : String? = null  //评论id
    /**
     * From the "tag" extra. It is passed to both binders and to every presenter call, and 0 also
     * picks how the title and the reply target user are chosen.
     */
    private var mTag : Int = 0
    private var mPushType : String? = null    //消息推送类型
    private var mLectureId : String? = null   //讲师id
    private var mSectionId : String? = null    //课时id
    private var mCommentDialog : CommentDialog? = null
    private var mDeleteDialog : CommonMsgDialog? = null
    /**
     * The parent comment on screen. When mTag is 0, its userId is sent as the user being replied
     * to.
     */
    private var mLevaComment : LessonComment? = null
    private var mIsNews : Boolean = false   //是否是消息界面进入

    override fun createPresenter(): LeaveMsgDetailPresenter {
        return LeaveMsgDetailPresenter()
    }

    /**
     * Title: with tag 0 and a push type it is the logged-in user's name, with tag 0 and no push
     * type it is the comment author's name, and otherwise it is the "title" extra.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave_msg_detail)
        mTag = intent.getIntExtra("tag", 0)
        mCommentId = intent.getStringExtra("id")
        mPushType = intent.getStringExtra("type")
        mLectureId = intent.getStringExtra("lectureId")
        mSectionId = intent.getStringExtra("sectionId")
        mIsNews = intent.getBooleanExtra("isNews", false)
        val title : String? = intent.getStringExtra("title")
        val leaveMsgBean : LessonComment? = intent.getParcelableExtra("data")

        if (mTag == 0) {
            if (mPushType != null) {
                val user = UserContext.getUser()
                tbv_comment_detail.setTitleName(user?.userName)
            } else {
                tbv_comment_detail.setTitleName(leaveMsgBean?.userName)
            }
        } else {
            tbv_comment_detail.setTitleName(title)
        }

        srl_comment_detail.setOnLoadMoreListener(this)
        // Only load-more is enabled, so the list grows page by page and is never reloaded by
        // pulling down.
        srl_comment_detail.setEnableRefresh(false)
        rv_comment_detail.layoutManager = LinearLayoutManager(this)

        mAdapter = MultiTypeAdapter()
        registeAdapter(mTag)
        rv_comment_detail.adapter = mAdapter

        // With a push type the list stays empty until getLeaveMsgInfo delivers to initMsgInfo.
        if (mPushType == null) {
            initData(leaveMsgBean)
        } else {
            presenter?.getLeaveMsgInfo(mCommentId)
        }
    }

    /**
     * Items are matched to binders by class. Both binders call back into this activity, so their
     * clicks end in delete, replyContent, replyCallback, deleteReply or goodUp.
     */
    private fun registeAdapter(tag : Int) {
        val holder : CommentDetailBinder = CommentDetailBinder(this, tag)
        val answerHolder : CommentDetailAnswerBinder = CommentDetailAnswerBinder(this, tag)
        holder.setContentListener(this)
        answerHolder.setReplyListener(this)
        mAdapter?.register(LessonComment::class.java, holder)
        mAdapter?.register(CommentReply::class.java, answerHolder)
    }

    /**
     * lecturerId from the response replaces the "lectureId" extra, so later replies go to the
     * loaded comment's lecturer.
     */
    override fun initMsgInfo(data: LecturePushes?) {
        if (data != null) {
            mLectureId = data.commentResp?.lecturerId
            val items = arrayListOf<Any>()
            items.add(data.commentResp!!)
            mLevaComment = data.commentResp
            if (data.list != null) {
                items.addAll(data.list!!)
            }
            mAdapter?.items = items
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The bean's id replaces the "id" extra, and later paging and replies use it.
     */
    private fun initData(data: LessonComment?) {
        if (data != null) {
            mLevaComment = data
            mCommentId = data.id
            val items = arrayListOf<Any>()
            items.add(data)
            if (data.commentReplyList != null) {
                items.addAll(data.commentReplyList!!)
            }
            mAdapter?.items = items
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The parent is left out of the offset. For example, the parent plus 10 replies is 11
        // items, so startNum is 10; an empty list gives 0.
        val startNum = if (mAdapter?.itemCount?:0 > 0) ((mAdapter?.itemCount?:0) - 1) else 0
        presenter?.loadMoreMsg(mCommentId, startNum, mTag, mIsNews)
    }

    override fun refreshComplete() {
        srl_comment_detail?.finishLoadMore()
    }

    /**
     * A null or empty page leaves the list as it is. Otherwise a new list is built from the
     * current items plus the page and set on the adapter.
     */
    override fun showMoreMsg(data: List<CommentReply>?) {
        val items = mAdapter?.items
        @Suppress("UNCHECKED_CAST")
        if (items != null && data != null && !data.isEmpty()) {
            val list = arrayListOf<Any>()
            list.addAll(items as List<Any>)
            list.addAll(data)
            mAdapter?.items = list
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * One dialog is reused, and its listener is replaced on each call so that confirming deletes
     * this commentId.
     */
    override fun delete(commentId: String?) {
        if (mDeleteDialog == null) mDeleteDialog = CommonMsgDialog(this)
        mDeleteDialog?.setMsgListener(object : CommonMsgDialog.MsgDialogCallback {
            override fun onPositiveClick() {
                presenter?.deleteLeaveMsg(commentId, mTag, mIsNews)
            }
        })
        mDeleteDialog?.setMsgContent("是否删除该条评论信息")
        mDeleteDialog?.setConfirmText("删除")
        mDeleteDialog?.showDialog()
    }

    /**
     * The comment is gone, so listeners are told to refresh and the screen closes.
     */
    override fun deleteSuccess() {
        LiveEventBus.get().with("leve_msg_detail_refresh").post(Any())
        finish()
    }

    /**
     * Replies to the parent comment, so no replyId is sent. The target user is the parent's author
     * only when mTag is 0, and null otherwise.
     */
    override fun replyContent() {
        if (mCommentDialog == null) mCommentDialog = CommentDialog(this)
        mCommentDialog?.setInputListener(object : CommentDialog.InputListener {
            override fun over(text: String) {
                var userId : String? = null
                if (mTag == 0) {
                    userId = mLevaComment?.userId
                }
                presenter?.addLeaveMsg(mLectureId, mCommentId, text, mTag, mSectionId, null, userId, mIsNews)
            }
        })
        // The input listener is swapped even when the dialog is already open; show is skipped in
        // that case.
        if (!mCommentDialog!!.isShowing) mCommentDialog?.show()
    }

    /**
     * Replies to a single reply by sending its id. The target user is the parent's author when
     * mTag is 0, and otherwise the reply's commentUserId.
     */
    override fun replyCallback(reply : CommentReply) {
        if (mCommentDialog == null) mCommentDialog = CommentDialog(this)
        mCommentDialog?.setInputListener(object : CommentDialog.InputListener {
            override fun over(text: String) {
                var userId : String? = null
                if (mTag == 0) {
                    userId = mLevaComment?.userId
                } else {
                    userId = reply.commentUserId
                }
                presenter?.addLeaveMsg(mLectureId, mCommentId, text, mTag, mSectionId, reply.id, userId, mIsNews)
            }
        })
        if (!mCommentDialog!!.isShowing) mCommentDialog?.show()
    }

    override fun deleteReply(reply: CommentReply) {
        if (mDeleteDialog == null) mDeleteDialog = CommonMsgDialog(this)
        mDeleteDialog?.setMsgListener(object : CommonMsgDialog.MsgDialogCallback {
            override fun onPositiveClick() {
                presenter?.deleteReply(reply, mTag, mIsNews)
            }
        })
        mDeleteDialog?.setMsgContent("是否删除该条回复信息")
        mDeleteDialog?.setConfirmText("删除")
        mDeleteDialog?.showDialog()
    }

    /**
     * Removes only the first CommentReply whose id matches. The parent is a LessonComment, so it
     * is never removed, and the bus event is posted even when the list is null.
     */
    override fun deleteReplySuccess(reply: CommentReply) {
        val items = mAdapter?.items
        @Suppress("UNCHECKED_CAST")
        val list = arrayListOf<Any>()
        if (items != null) {
            list.addAll(items as List<Any>)
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next is CommentReply && next.id == reply.id) {
                    iterator?.remove()
                    break
                }
            }
            mAdapter?.items = list
            mAdapter?.notifyDataSetChanged()
        }
        LiveEventBus.get().with("leve_msg_detail_refresh").post(Any())
    }

    override fun addMsgSuccess(reply: CommentReply?) {
        val items = mAdapter?.items
        @Suppress("UNCHECKED_CAST")
        val list = arrayListOf<Any>()
        if (items != null && reply != null) {
            list.addAll(items as List<Any>)
            // Index 1 places the new reply directly under the parent, so the newest reply is shown
            // first. This needs the parent at index 0, because add(1, …) on an empty list throws.
            list.add(1, reply)
            mAdapter?.items = list
            mAdapter?.notifyDataSetChanged()
        }
        LiveEventBus.get().with("leve_msg_detail_refresh").post(Any())
    }

    /**
     * Only sends the request; the count and state change on screen in goodOrCancelSuccess.
     */
    override fun goodUp(data: LessonComment) {
        presenter?.goodsOrCancel(data, mTag, mIsNews)
    }

    /**
     * Flips the state on the same object the adapter holds, then redraws. For example, UNPRAISE
     * with praise 4 becomes PRAISEED with 5. Any value other than UNPRAISE counts as liked and
     * lowers the count.
     */
    override fun goodOrCancelSuccess(data: LessonComment) {
        if (data.isPraise == Constants.LESSON_COMMENT_UNPRAISE) {
            data.isPraise = Constants.LESSON_COMMENT_PRAISEED
            data.praise++
        } else {
            data.isPraise = Constants.LESSON_COMMENT_UNPRAISE
            data.praise--
        }
        mAdapter?.notifyDataSetChanged()
        LiveEventBus.get().with("leve_msg_detail_refresh").post(Any())
    }

}
