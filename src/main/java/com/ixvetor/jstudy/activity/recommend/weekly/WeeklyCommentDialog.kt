/*
 * Shows lesson comments in a dialog pinned to the bottom of the screen, with pull-to-refresh and
 * load-more. The dialog fetches nothing itself: it asks the host for data and actions through
 * WeeklyCallback. The host pushes results back through initCommentData, leaveMsgSuccess,
 * deleteMsgSuccess, showError and refreshComplete. The RefreshManager records whether the last
 * request was a refresh or a load-more, which decides whether incoming data replaces or extends
 * the list.
 */
package com.ixvetor.jstudy.activity.recommend.weekly

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.ptr.PullLayout
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.util.DisplayUtil
import com.nguyenhoanglam.progresslayout.ProgressLayout

class WeeklyCommentDialog(context: Context) : BaseDialog(context, R.style.dialog),
    View.OnClickListener, WeeklyCommentAdapter.DynamicComCallback {

    private var mEmptyDrawable: Drawable? = null
    private var mErrorDrawable: Drawable? = null

    private var mAdapter: WeeklyCommentAdapter? = null
    private val mRefreshManager = RefreshManager()
    private var mCallback: WeeklyCallback? = null

    /**
     * A refresh requests from offset 0. A load-more requests from the current list size, so with
     * 20 comments shown the next request starts at 20. Both pass false for showLoading.
     */
    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            mRefreshManager.refresh()
            mCallback?.onGetCommentData(0, false)
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            mRefreshManager.loadMore()
            mCallback?.onGetCommentData(mAdapter?.getDatas()?.size ?: 0, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_weekly_comment)
        val window = window
        val attribute = window?.attributes
        attribute?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Sets the height to about 80% of the screen. On a 2000 px display, 2000 * 0.7978 =
        // 1595.6, which truncates to 1595 px.
        attribute?.height = (DisplayUtil.getDisplayHeight(context) * 0.7978).toInt()
        attribute?.gravity = Gravity.BOTTOM
        window?.attributes = attribute

        val closeView = findViewById<ImageView>(R.id.iv_weekly_close)
        closeView.setOnClickListener(this)
        findViewById<RoundBgTextView>(R.id.rtv_weekly_comment).setOnClickListener(this)

        // The pull handler is attached here, so refresh and load-more callbacks can only fire once
        // onCreate has run.
        val pullLayout = findViewById<PullLayout>(R.id.pull_weekly_recom)
        pullLayout.setPtrHandler(handler)

        val listView = findViewById<RecyclerView>(R.id.rv_weekly_recom)
        listView.layoutManager = LinearLayoutManager(context)

        mAdapter = WeeklyCommentAdapter(context)
        mAdapter?.setDynamicCommentListener(this)
        listView.adapter = mAdapter
    }

    /**
     * Call this only after the handler has started a refresh or load-more, because isRefresh
     * decides between replacing and appending. A null or empty page leaves an empty adapter
     * showing the empty state.
     */
    fun initCommentData(comment: List<LessonComment>?) {
        if (mRefreshManager.isRefresh)
            mAdapter?.refreshData(comment)
        else
            mAdapter?.loadMoreData(comment)

        if (mAdapter?.getDatas().isNullOrEmpty()) {
            showEmptyStatus()
        } else {
            val loadLayout = findViewById<ProgressLayout>(R.id.pl_weekly_com)
            loadLayout?.showContent()
        }
    }

    /**
     * The new comment goes to the top of the list. showContent replaces an empty state that an
     * earlier load may have left.
     */
    fun leaveMsgSuccess(data: LessonComment) {
        mAdapter?.addHeaderData(data)
        if (!mAdapter?.getDatas().isNullOrEmpty()) {
            val layout = findViewById<ProgressLayout>(R.id.pl_weekly_com)
            layout?.showContent()
        }
    }

    /**
     * The removal matches by the list's equality check, so the argument must equal an entry
     * already held.
     */
    fun deleteMsgSuccess(comment: LessonComment) {
        mAdapter?.datas?.remove(comment)
        // The `!= false` check treats a missing adapter or list the same as an empty one.
        if (mAdapter?.getDatas()?.isEmpty() != false) showEmptyStatus()
        mAdapter?.notifyDataSetChanged()
    }

    private fun showEmptyStatus() {
        // The drawable is loaded once and then reused on later calls.
        if (mEmptyDrawable == null) mEmptyDrawable = context.resources.getDrawable(R.mipmap.icon_empty_bee)
        findViewById<ProgressLayout>(R.id.pl_weekly_com)?.showEmpty(mEmptyDrawable, "暂无评论")
    }

    fun notifyCommentData() {
        mAdapter?.notifyDataSetChanged()
    }

    fun showLoading() {
        findViewById<ProgressLayout>(R.id.pl_weekly_com)?.showLoading()
    }

    fun getCommentData(): List<LessonComment>? = mAdapter?.getDatas()

    /**
     * The full error view with retry appears only when nothing is listed. Otherwise a toast keeps
     * the existing comments visible.
     */
    fun showError(errorMsg: String?) {
        if (mAdapter?.getDatas()?.isEmpty() != false) {
            if (mErrorDrawable == null) mErrorDrawable = context.resources.getDrawable(R.mipmap.common_bad_net)
            findViewById<ProgressLayout>(R.id.pl_weekly_com)?.showError(mErrorDrawable, errorMsg
                    ?: "网络错误", "点击重试", View.OnClickListener {
                // Retry requests from the current list size and passes true for showLoading,
                // unlike the pull handler.
                mCallback?.onGetCommentData(mAdapter?.getDatas()?.size ?: 0, true)
            })
        } else {
            ToastUtil.showToast(errorMsg)
        }
    }

    /**
     * The host calls this after each response to stop the pull or load-more indicator.
     */
    fun refreshComplete() {
        findViewById<PullLayout>(R.id.pull_weekly_recom)?.refreshComplete()
    }

    /**
     * A comment whose canDel is "1" is sent for deletion. Any other value, including null, opens a
     * reply.
     */
    override fun onCommentClick(dynamic: LessonComment) {
        if (dynamic.canDel == "1") {
            mCallback?.onDeleteComment(dynamic)
        } else {
            mCallback?.onReplyComment(dynamic)
        }
    }

    override fun onCommentGoodup(dynamic: LessonComment) {
        mCallback?.onCommentGoodUp(dynamic)
    }

    /**
     * Replies follow the same rule as comments, but the reply's own canDel is checked and the
     * parent comment is passed along.
     */
    override fun onReplyClick(dynamic: LessonComment, reply: CommentReply) {
        if (reply.canDel == "1") {
            mCallback?.onDeleteReply(dynamic, reply)
        } else {
            mCallback?.onReplyReply(dynamic, reply)
        }
    }

    override fun onCommentOthers(dynamic: LessonComment) {
        mCallback?.onLookOtherReply(dynamic)
    }

    /**
     * Taps from the close icon and the comment button are routed here.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_weekly_close -> this@WeeklyCommentDialog.dismiss()
            R.id.rtv_weekly_comment -> mCallback?.onAddNewComment()
        }
    }

    /**
     * Until this is called, every user action and page request is silently dropped.
     */
    fun setWeeklyListener(listener: WeeklyCallback) {
        mCallback = listener
    }

    /**
     * Implemented by the host. In onGetCommentData, startNum is the offset of the first comment to
     * fetch.
     */
    interface WeeklyCallback {
        //发表评论
        fun onAddNewComment()

        //评论点赞
        fun onCommentGoodUp(comment: LessonComment)

        //获取评论
        fun onGetCommentData(startNum: Int, showLoading: Boolean)

        //删除评论
        fun onDeleteComment(comment: LessonComment)

        //查看其他评论
        fun onLookOtherReply(comment: LessonComment)

        //回复评论
        fun onReplyComment(comment: LessonComment)

        //删除回复
        fun onDeleteReply(dynamic: LessonComment, reply: CommentReply)

        //回复回复
        fun onReplyReply(dynamic: LessonComment, reply: CommentReply)
    }
}
