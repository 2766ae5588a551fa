/*
 * Shows one course comment with its replies in a single list, where index 0 holds the
 * LessonComment and every later item is a CommentReply. The comment arrives in the intent, and
 * more replies are paged in through load-more, whose offset is the current reply count. Replying,
 * deleting and paging go through the presenter, which calls the View methods here to rebuild the
 * list. Event-bus keys keep this screen in step: an outside deletion closes it, an edit updates
 * the top item, and its own reply adds and deletes are broadcast.
 */
package com.ixvetor.jstudy.activity.commentdetail.coursecomment

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.CommentDialog
import com.ixvetor.core.CommonMsgDialog
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.info.UserContext
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.holder.commentdetail.CommentDetailAnswerBinder
import com.ixvetor.jstudy.holder.commentdetail.CourseCommentDetailBinder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import kotlinx.android.synthetic.main.activity_leave_msg_detail.*

import me.drakeet.multitype.MultiTypeAdapter

/**
 * Acts as the list's load-more listener and as the callback target of both item binders, so taps
 * on the comment or a reply land in replyMsg, replyCallback and deleteReply.
 */
class CourseCommentDetailActivity : MvpActvity<CourseCommentDetailPresenter>(),
    CourseCommentDetailContract.View,
    OnLoadMoreListener,
    CourseCommentDetailBinder.CourseCommentDetailCallback,
    CommentDetailAnswerBinder.ReplyCallback {
    /**
     * Its items are rebuilt as a new copy in each View callback; only the edit event changes the
     * top item in place.
     */
    private var mAdapter: MultiTypeAdapter? = null
    /**
     * The top-level comment, whose ids are reused for paging and for replies to any reply. It
     * stays null when the intent carries no comment.
     */
    private var mLessonComment: LessonComment? = null
    private var mCommentDialog: CommentDialog? = null

    //删除提示框
    private var mDeleteDialog: CommonMsgDialog? = null

    /**
     * Read before registAdapter runs, because the comment binder is built with it.
     */
    private var mCourseId: String? = null

    // Payload posted by deleteRplySuccess, so this screen can tell its own reply deletion apart.
    private var mReplyDeleteEvent: Any? = null

    override fun createPresenter(): CourseCommentDetailPresenter {
        return CourseCommentDetailPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave_msg_detail)

        val comment = intent.getParcelableExtra<LessonComment>("data")
        val title = intent.getStringExtra("title")

        mCourseId = intent.getStringExtra("courseId")
        tbv_comment_detail.setTitleName(title)

        mAdapter = MultiTypeAdapter()
        // Must come after mCourseId is read, since the comment binder takes the id when it is
        // constructed.
        registAdapter()
        // Pull-to-refresh is off, so load-more is the only way to fetch more data.
        srl_comment_detail.setEnableRefresh(false)
        srl_comment_detail.setOnLoadMoreListener(this)
        rv_comment_detail.layoutManager = LinearLayoutManager(this)
        rv_comment_detail.adapter = mAdapter

        initData(comment)

        //监听删除成功
        LiveEventBus
            .get()
            .with("score_delete_suc", Any::class.java)
            .observe(this, Observer {
                // This key is also posted by deleteRplySuccess on this screen; that post is ignored here.
                if (it != null && it === mReplyDeleteEvent) {
                    return@Observer
                }
                // Any other payload on this key closes the screen.
                finish()
            })

        //监听编辑成功
        LiveEventBus
            .get()
            .with("score_change_suc", LessonComment::class.java)
            .observe(this, Observer {
                // Copies the edited fields onto the item at index 0 and redraws; nothing changes
                // when the list is empty or its first item is not a LessonComment.
                it?.let { al ->
                    mAdapter?.items?.let {
                        if (it.isNotEmpty()) {
                            it[0]?.let { ob ->
                                if (ob is LessonComment) {
                                    ob.sync = al.sync
                                    ob.societyId = al.societyId
                                    ob.societyName = al.societyName
                                    // The edit payload's content field is copied into the item's
                                    // text field.
                                    ob.text = al.content
                                    ob.score = al.score
                                    mAdapter?.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }
            })
    }

    private fun registAdapter() {
        val mBinder = CourseCommentDetailBinder(this, mCourseId)
        mBinder.setCourseDetailListener(this)
        val replyBinder = CommentDetailAnswerBinder(this, 0)
        replyBinder.setReplyListener(this)
        mAdapter?.register(LessonComment::class.java, mBinder)
        mAdapter?.register(CommentReply::class.java, replyBinder)
    }

    /**
     * A null comment leaves the adapter empty, which makes onLoadMore stop at once. Otherwise the
     * list is the comment followed by any replies it already carries.
     */
    private fun initData(data: LessonComment?) {
        data?.run {
            mLessonComment = this
            val newData = ArrayList<Any>()
            newData.add(this)

            if (commentReplyList != null && commentReplyList!!.isNotEmpty()) {
                newData.addAll(commentReplyList!!)
            }

            mAdapter?.setItems(newData)
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * itemCount minus the single comment row is the number of replies shown, used as the start
     * offset: with the comment and 3 replies, itemCount is 4 and the request starts at 3.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val pageNum = mAdapter?.itemCount ?: null

        if (pageNum != null && pageNum > 0) {
            presenter?.lookOtherAnswers(mLessonComment?.id, pageNum - 1)
        } else {
            // Nothing is listed, so the load-more indicator is closed without a request.
            refreshComplete()
        }
    }

    override fun refreshComplete() {
        srl_comment_detail?.finishLoadMore()
    }

    /**
     * Appends a page after the existing items; a null or empty page leaves the list unchanged, so
     * the next offset stays the same.
     */
    override fun addOtherAnswers(data: List<CommentReply>?) {
        data?.let { list ->
            if (list.isNotEmpty()) {
                val oldData = mAdapter?.items
                val finalList = ArrayList<Any>()
                oldData?.let { finalList.addAll(it as List<Any>) }

                finalList.addAll(list)

                mAdapter?.setItems(finalList)
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * The dialog is created once and reused, and its input listener is replaced on every open so
     * the text goes to the comment tapped last.
     */
    override fun replyMsg(data: LessonComment) {
        if (null == mCommentDialog) {
            mCommentDialog = CommentDialog(this)
        }

        mCommentDialog?.setInputListener(object : CommentDialog.InputListener {
            override fun over(text: String) {
                presenter?.addAnswer(data.lessonId, data.lecturerId, data.id, text)
            }
        })
        if (null == mCommentDialog) {
            throw NullPointerException()
        }
        if (mCommentDialog?.isShowing == false) {
            mCommentDialog?.show()
        }
    }

    /**
     * A reply to a reply is sent with the top-level comment's lesson, lecturer and comment ids, so
     * it joins the same thread.
     */
    override fun replyCallback(reply: CommentReply) {
        if (null == mCommentDialog) {
            mCommentDialog = CommentDialog(this)
        }

        mCommentDialog?.setInputListener(object : CommentDialog.InputListener {
            override fun over(text: String) {
                presenter?.addAnswer(
                    mLessonComment?.lessonId,
                    mLessonComment?.lecturerId,
                    mLessonComment?.id,
                    text
                )
            }
        })
        if (null == mCommentDialog) {
            throw NullPointerException()
        }
        if (mCommentDialog?.isShowing == false) {
            mCommentDialog?.show()
        }
    }

    /**
     * The shared dialog gets a fresh positive-click listener bound to this reply, and the request
     * is sent only after the user confirms.
     */
    override fun deleteReply(reply: CommentReply) {
        if (null == mDeleteDialog) {
            mDeleteDialog = CommonMsgDialog(this)
        }
        mDeleteDialog?.setMsgListener(object : CommonMsgDialog.MsgDialogCallback {
            override fun onPositiveClick() {
                presenter?.deleteRply(reply)
            }
        })
        mDeleteDialog?.setMsgContent("是否删除该条评论信息")
        mDeleteDialog?.setConfirmText("删除")
        mDeleteDialog?.showDialog()
    }

    override fun deleteRplySuccess(reply: CommentReply) {
        val oldData = mAdapter?.items
        val finalList = ArrayList<Any>()
        oldData?.let { ls ->
            finalList.addAll(ls as List<Any>)
            // The break is needed because removing from finalList while its iterator is still
            // running would fail on the next step. Only the first reply with a matching id is
            // removed.
            for ((index, ob) in finalList.iterator().withIndex()) {
                if (ob is CommentReply && ob.id == reply.id) {
                    finalList.removeAt(index)
                    break
                }
            }
            mAdapter?.setItems(finalList)
            mAdapter?.notifyDataSetChanged()
        }

        // A new object is stored before posting so that this screen's own observer can recognise
        // the post by identity and stay open, while other observers of the key still receive it.
        val event = Any()
        mReplyDeleteEvent = event
        LiveEventBus
            .get()
            .with("score_delete_suc")
            .post(event)
    }

    override fun addAnswerSuc(data: CommentReply?) {
        if (data == null) {
            return
        }

        // The new reply goes to index 1, right below the comment and above older replies, and
        // takes the current user's dept.
        mAdapter?.items?.let { oldData ->
            val finalList = ArrayList<Any>()
            data.dept = UserContext.user?.dept
            finalList.addAll(oldData as List<Any>)
            finalList.add(1, data)
            mAdapter?.setItems(finalList)
            mAdapter?.notifyDataSetChanged()
        }

        // Tells other observers that a reply was added.
        LiveEventBus
            .get()
            .with("score_detail_detail_reply")
            .post(Any())
    }
}
