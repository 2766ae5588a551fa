/*
 * Shows a full-screen dialog listing one lesson's comments, where the user can publish a comment,
 * reply to a comment or a reply, delete, like, and expand more replies. Adapter callbacks first
 * store the target comment and reply in mLessonComment and mCommentReply. They then open a shared
 * input or delete dialog whose listener calls the presenter. The presenter's results come back
 * through the View methods, which change the stored objects in place, refresh the adapter and
 * update mCommentSum and the title. Each success callback acts on whatever target is stored when
 * the result arrives, so the target must be set before the request is sent.
 */
package com.ixvetor.jstudy.dialog.learnbar

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.CommentDialog
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.http.Constants
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.ptr.PullLayout
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.learnbar.LBCommentAdapter
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.dialog.CourseCommentDeleteDialog
import com.nguyenhoanglam.progresslayout.ProgressLayout

import io.reactivex.disposables.CompositeDisposable

/**
 * description：学习吧-课程评论
 */
class LBCommentDialog(context: Context, val mLessonId: String?, var mCommentSum: Int = 0) :
        BaseDialog(context, R.style.DialogFullScreen), LBCommentContract.View, LBCommentAdapter.CommentCallback {
    /**
     * Shared by the pull handler and initCommentData. The handler moves it before each request,
     * and initCommentData marks the page loaded, then reads isRefresh.
     */
    private val mRefreshManager = RefreshManager()
    private var mAdapter: LBCommentAdapter? = null
    /**
     * Holds the comment behind the latest action. Success callbacks change this object in place,
     * so the adapter only needs notifyDataSetChanged.
     */
    private var mLessonComment: LessonComment? = null
    private var mCommentReply: CommentReply? = null
    /**
     * One input dialog serves publishing, replying to a comment and replying to a reply. Each
     * opener replaces the input listener, so the last opener decides which presenter call the
     * entered text triggers.
     */
    private var mCommentDialog: CommentDialog? = null
    /**
     * Shared by both delete paths. Each opener sets the listener with its own delete type and ids.
     */
    private var mDeleteDialog: CourseCommentDeleteDialog? = null

    /**
     * Attached in onCreate before the first request. The View overrides below receive its results.
     */
    private val mPresenter: LBCommentPresenter = LBCommentPresenter()
    private val mDisposable = CompositeDisposable()

    /**
     * RefreshManager is updated before startNum is read, so each request uses the new page start.
     * initCommentData later reads isRefresh to choose between replacing and appending. If the
     * previous load-more did not return, the same page is asked for again.
     */
    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            mRefreshManager.refresh()
            mPresenter.getCourseComment(mLessonId, mRefreshManager.startNum)
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            mRefreshManager.loadNextPage()
            mPresenter.getCourseComment(mLessonId, mRefreshManager.startNum)
        }
    }

    override fun refreshComplete() {
        findViewById<PullLayout>(R.id.pull_lb_cm)?.refreshComplete()
    }

    /**
     * pageLoaded runs before isRefresh is read. The empty check comes after the merge, so it
     * counts all loaded items, not just this page. For example, a load-more that returns nothing
     * still shows content if earlier pages had items.
     */
    override fun initCommentData(data: ListResponse<LessonComment>?) {
        mRefreshManager.pageLoaded()
        if (mRefreshManager.isRefresh)
            mAdapter?.refreshData(data?.list)
        else
            mAdapter?.loadMoreData(data?.list)
        if (mAdapter?.itemCount == 0) {
            val hideDrawable = context.resources.getDrawable(R.mipmap.icon_empty_bee)
            findViewById<ProgressLayout>(R.id.pl_lb_cm)?.showEmpty(hideDrawable, "暂无评论信息")
        } else findViewById<ProgressLayout>(R.id.pl_lb_cm)?.showContent()
    }

    /**
     * Rebuilt from mCommentSum after each publish, reply or delete, so the header follows local
     * changes without reloading.
     */
    private fun initCommentNumber() {
        findViewById<TextView>(R.id.tv_lb_title)?.text = NumberUtil.formatNumber(mCommentSum) + "条评论"
    }

    /**
     * Replying to a top-level comment passes null for both reply-target arguments, unlike
     * onReplyAdd.
     */
    override fun onReplyComment(data: LessonComment) {
        mLessonComment = data
        if (mCommentDialog == null) mCommentDialog = CommentDialog(context)
        mCommentDialog?.setInputListener(object : CommentDialog.InputListener {
            override fun over(text: String) {
                mPresenter.replyComment(mLessonId, data.id, text, null, null)
            }
        })
        // The dialog was created above if it was missing, so the assertion holds. The isShowing
        // check stops show from being called on a dialog that is already open.
        if (!mCommentDialog!!.isShowing) {
            mCommentDialog?.show()
        }
    }

    /**
     * Builds the new reply locally from the current user instead of reloading the list. It is
     * inserted at index 0, so it appears first under its comment.
     */
    override fun replyCommentSuccess(replyId: String?, text: String, backId: String?) {
        if (mLessonComment != null) {
            val reply = CommentReply()
            reply.id = replyId
            val user = UserContext.user
            reply.commentId = mLessonComment?.id
            if (user != null) {
                reply.headUrl = user.getHeadUrl()
                reply.commentUserName = user.getUserName()
                reply.commentUserId = user.getUserId()
            }
            reply.replyText = text
            reply.canDel = "1"
            // The reply count is stored as a string, so "3" becomes "4". If the string is not a
            // number, the exception is swallowed and the count stays unchanged.
            try {
                mLessonComment?.commentReplyListCount =
                        (((mLessonComment?.commentReplyListCount ?: "0").toInt() + 1).toString())
            } catch (ignore: Exception) {
            }
            // A non-null backId marks this as an answer to mCommentReply, so the reply records
            // that reply's author as its target.
            if (backId != null) {
                reply.replyUserName = mCommentReply?.commentUserName
                reply.replyUserId = mCommentReply?.commentUserId
            }
            if (mLessonComment?.commentReplyList == null) mLessonComment?.commentReplyList = arrayListOf()
            mLessonComment?.commentReplyList?.add(0, reply)
            mAdapter?.notifyDataSetChanged()
        }
        // This runs even when mLessonComment is null, so the title count still rises.
        mCommentSum++
        initCommentNumber()
    }

    /**
     * Type "1" with a null reply id deletes a whole comment. deleteCommentSuccess branches on the
     * same "1".
     */
    override fun onDeleteComment(data: LessonComment) {
        mLessonComment = data
        if (mDeleteDialog == null) mDeleteDialog = CourseCommentDeleteDialog(context)
        mDeleteDialog?.setDeleteListener(object : CourseCommentDeleteDialog.DeleteCallback {
            override fun deleteReply() {
                mPresenter.deleteComment("1", data.id, null)
            }
        })
        if (!mDeleteDialog!!.isShowing) {
            mDeleteDialog?.show()
        }
    }

    override fun deleteCommentSuccess(type: String) {
            // For type "1", only the first adapter item whose id matches mLessonComment is
            // removed. Any other type removes the matching reply from mLessonComment and lowers
            // its count string, for example "4" to "3".
            if (type == "1") {
                val iterator = mAdapter?.datas?.iterator()
                if (iterator != null)
                    while (iterator.hasNext()) {
                        val comment = iterator.next()
                        if (comment.id == mLessonComment?.id) {
                            iterator.remove()
                            break
                        }
                    }
            } else {
                val iterator = mLessonComment?.commentReplyList?.iterator()
                if (iterator != null)
                    while (iterator.hasNext()) {
                        val reply = iterator.next()
                        if (reply.id == mCommentReply?.id) {
                            iterator.remove()
                            break
                        }
                    }
                if (mLessonComment != null)
                mLessonComment?.commentReplyListCount =
                        (((mLessonComment?.commentReplyListCount ?: "0").toInt() - 1).toString())
            }
            mAdapter?.notifyDataSetChanged()
        // The title count drops in both branches.
        mCommentSum--
        initCommentNumber()
    }

    /**
     * Replying to a reply passes that reply's id and author id as the last two arguments.
     * replyCommentSuccess later reads the author from mCommentReply.
     */
    override fun onReplyAdd(data: LessonComment, reply: CommentReply) {
        mLessonComment = data
        mCommentReply = reply
        if (mCommentDialog == null) mCommentDialog = CommentDialog(context)
        mCommentDialog?.setInputListener(object : CommentDialog.InputListener {
            override fun over(text: String) {
                mPresenter.replyComment(mLessonId, data.id, text, reply.id, reply.commentUserId)
            }
        })
        if (!mCommentDialog!!.isShowing) {
            mCommentDialog?.show()
        }
    }

    override fun onReplyDelete(data: LessonComment, reply: CommentReply) {
        mLessonComment = data
        mCommentReply = reply
        if (mDeleteDialog == null) mDeleteDialog = CourseCommentDeleteDialog(context)
        mDeleteDialog?.setDeleteListener(object : CourseCommentDeleteDialog.DeleteCallback {
            override fun deleteReply() {
                // Type "2" sends both the parent comment id and the reply id.
                mPresenter.deleteComment("2", data.id, reply.id)
            }
        })
        if (!mDeleteDialog!!.isShowing) {
            mDeleteDialog?.show()
        }
    }

    /**
     * otherCount is forwarded to the presenter. The result arrives in showOtherReply, which
     * appends to the comment stored here.
     */
    override fun showMoreReply(otherCount: Int, data: LessonComment) {
        mLessonComment = data
        mPresenter.showOtherReply(data.id, otherCount)
    }

    /**
     * A null result leaves the comment closed and unchanged. Otherwise the extra replies are added
     * after the ones already shown.
     */
    override fun showOtherReply(data: List<CommentReply>?) {
        if (data != null) {
            mLessonComment?.setOpen(true)
            mLessonComment?.commentReplyList?.addAll(data)
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The new comment is built locally with the current date, count "0" and canDel "1", then
     * placed at the head of the list. showContent replaces the empty placeholder if no comments
     * were loaded before.
     */
    override fun publishCommentSuccess(commentId: String?, text: String) {
        val comment = LessonComment()
        comment.id = commentId
        comment.text = text
        comment.commentReplyListCount = "0"
        comment.dateTime = DateUtil.getNowDate()
        val user = UserContext.user
        if (user != null) {
            comment.headUrl = user.getHeadUrl()
            comment.userName = user.getUserName()
            comment.dept = user.getDept()
        }
        comment.canDel = "1"
        mAdapter?.addHeadData(comment)
        findViewById<RecyclerView>(R.id.rv_lb_cm).scrollToPosition(0)

        findViewById<ProgressLayout>(R.id.pl_lb_cm)?.showContent()
        mCommentSum++
        initCommentNumber()
    }

    /**
     * The current isPraise is sent along. lessonGoodSuccess sets praised and adds one when
     * openFlag is "1", and otherwise removes the praise and subtracts one, for example 5 to 6 or 5
     * to 4.
     */
    override fun onGoodup(data: LessonComment) {
        mLessonComment = data
        mPresenter.lessonGoodUp(data.id, data.isPraise)
    }

    override fun lessonGoodSuccess(openFlag: String) {
        if (openFlag == "1") {
            mLessonComment?.isPraise = Constants.LESSON_COMMENT_PRAISEED
            mLessonComment?.praise = (mLessonComment?.praise ?: 0) + 1
        } else {
            mLessonComment?.isPraise = Constants.LESSON_COMMENT_UNPRAISE
            mLessonComment?.praise = (mLessonComment?.praise ?: 0) - 1
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * setContentView must come before any findViewById. The adapter is set up before the first
     * request, so initCommentData has an adapter to fill. The first load reads startNum without
     * calling refresh or loadNextPage.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_lb_lesson_comment)
        setWidthAndHeight(true)
        mPresenter.attachView(this)
        findViewById<ImageView>(R.id.iv_lb_cm_close).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_lb_cm_say_some).setOnClickListener {
            if (mCommentDialog == null) mCommentDialog = CommentDialog(context)
            mCommentDialog?.setInputListener(object : CommentDialog.InputListener {
                override fun over(text: String) {
                    mPresenter.publishComment(mLessonId, text)
                }
            })
            if (!mCommentDialog!!.isShowing) {
                mCommentDialog?.show()
            }
        }
        initCommentNumber()

        findViewById<PullLayout>(R.id.pull_lb_cm).setPtrHandler(handler)
        findViewById<RecyclerView>(R.id.rv_lb_cm).layoutManager = LinearLayoutManager(context)
        mAdapter = LBCommentAdapter(context)
        mAdapter?.setCommentListener(this)
        findViewById<RecyclerView>(R.id.rv_lb_cm).adapter = mAdapter
        mPresenter.getCourseComment(mLessonId, mRefreshManager.startNum)
    }

    override fun showLoading(msg: String?) {}

    override fun hideLoading() {}

    /**
     * mDisposable is cleared after the dialog is dismissed.
     */
    override fun dismiss() {
        super.dismiss()
        mDisposable.clear()
    }

}
