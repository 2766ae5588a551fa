/*
 * Shows every comment under one answer to a question, hosting a comment list fragment and keeping
 * a running comment count in the title bar. startThisActivity packs the ids, count and push flag
 * into intent extras, and onCreate reads them back. When opened from a push, the presenter fetches
 * the count and initCommentCount replaces the passed value. Tapping the input text opens a
 * CommentDialog whose text goes to the presenter; publishSuccess prepends the new comment and
 * posts "postbar_comment_add". Three event bus observers move the count by one and redraw the
 * title, so the activity's own post also raises its count.
 */
package com.ixvetor.jstudy.postbar.comment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.CommentDialog
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.core.widget.TitleBarView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.circle.DynamicComment
import com.ixvetor.jstudy.dynamic.detail.comment.DynamicCommentListFragment

/**
 * 帖子评论 acitivity
 */
class PostBarCommentActivity : MvpActvity<PostBarCommentPresenter>(),
        PostBarCommentContract.View,
        View.OnClickListener {

    /**
     * Question id, passed to the fragment and to every publish call.
     */
    private var mAskId: String? = null
    /**
     * Answer id, used as the fragment's target, the publish target and the count query key.
     */
    private var mAnswerId: String? = null

    private var mFragment: DynamicCommentListFragment? = null
    private var mCommentDialog: CommentDialog? = null

    /**
     * Displayed count; onCreate sets it from the extras, the bus observers adjust it and
     * initCommentCount overwrites it.
     */
    private var mAnswerCount: Long? = null

    companion object {
        /**
         * isFromPush 是否是Push跳转过来的可以传默认值 false
         */
        fun startThisActivity(
            context: Context,
            askId: String?,
            answerId: String?,
            answerCount: Long,
            isFromPush: Boolean = false
        ) {
            // These extra keys must match the keys onCreate reads, or the values arrive as null, 0
            // or false.
            val intent = Intent(context, PostBarCommentActivity::class.java)
            intent.putExtra("askId", askId)
            intent.putExtra("answerId", answerId)
            intent.putExtra("answerCount", answerCount)
            intent.putExtra("isFromPush", isFromPush)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): PostBarCommentPresenter? {
        return PostBarCommentPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_postbar_comment)
        mAskId = intent.getStringExtra("askId")
        mAnswerId = intent.getStringExtra("answerId")
        // A missing extra yields 0, so the title reads zero until an event or a count query
        // changes it.
        mAnswerCount = intent.getLongExtra("answerCount", 0L)
        val isFromPush = intent.getBooleanExtra("isFromPush", false)
        // The answer id goes in twice, with the same "2" literal the presenter passes when
        // publishing.
        mFragment = DynamicCommentListFragment.getInstance(mAnswerId, "2", mAskId, mAnswerId)
        val beginTransaction = supportFragmentManager.beginTransaction()
        // mFragment was assigned just above, so the !! holds here.
        beginTransaction.add(R.id.fl_pd_comment, mFragment!!)
        beginTransaction.commit()
        // 显示评论数量
        setTitleName()
        // 添加点击事件
        findViewById<RoundBgTextView>(R.id.contentTV).setOnClickListener(this)
        // Only the push path asks the server for the count; other launches keep the count passed
        // by the caller.
        if (isFromPush) {
            getPresenter()?.queryPostBarCommentCount(mAnswerId)
        }

        // 监听评论数量变动
        LiveEventBus.get()
                .with("postbar_comment_add", String::class.java)
                .observe(this, Observer<String> {
                    // A null count counts as 0; a count of 12 becomes 13 after one add event.
                    mAnswerCount = (mAnswerCount ?: 0L) + 1
                    setTitleName()
                })

        LiveEventBus.get()
            .with("dynamic_comment_add", String::class.java)
            .observe(this, Observer<String> {
                mAnswerCount = (mAnswerCount ?: 0L) + 1
                setTitleName()
            })

        LiveEventBus.get()
            .with("dynamic_comment_delete", String::class.java)
            .observe(this, Observer<String> {
                // Each delete event subtracts one, so 13 becomes 12.
                mAnswerCount = (mAnswerCount ?: 0L) - 1
                setTitleName()
            })
    }

    private fun setTitleName() {
        // The title shows the count through NumberUtil.formatNumber, with null shown as 0.
        findViewById<TitleBarView>(R.id.tbv_pb_comment).setTitleName("全部${NumberUtil.formatNumber(mAnswerCount ?: 0L)}条评论")
    }

    override fun initCommentCount(commentCount: Int?) {
        // A null server count becomes 0, replacing any tally built from bus events.
        mAnswerCount = commentCount?.toLong() ?: 0L
        setTitleName()
    }
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.contentTV -> {
                // 点击回复
                showCommentDialog()
            }
        }
    }

    override fun publishSuccess(data: DynamicComment?) {
        // The new comment goes to the top of the fragment's list.
        mFragment?.addHeadComment(data)

        // 评论成功 通知刷新数量
        LiveEventBus.get().with("postbar_comment_add").post(mAnswerId)
    }

    private fun showCommentDialog() {
        if (mCommentDialog == null) {
            mCommentDialog = CommentDialog(this)
        }
        // The listener is set again on each open, so a submit uses the current ids and reads the
        // anonymous flag at the moment of submission.
        mCommentDialog?.setInputListener(object : CommentDialog.InputListener {
            override fun over(text: String) {
                getPresenter()?.publishComment(
                    mAskId,
                    mAnswerId,
                    text,
                    mCommentDialog?.anonymous
                )
            }
        })
        // An open dialog is not shown twice; the anonymous option is shown right after the dialog
        // appears.
        if (!mCommentDialog!!.isShowing) {
            mCommentDialog?.show()
            mCommentDialog?.showAnonymousView()
        }
    }
}
