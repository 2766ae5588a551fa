/*
 * Shows the answers to one question as horizontal pages, one answer per page. The launcher passes
 * the answer list, the question title and two counts through the Intent. The adapter calls
 * onInvated, onToAnswer and onDeleteAnswer. Each opens a screen or dialog whose result goes to the
 * presenter. The presenter's callbacks then update the adapter and post LiveEventBus events.
 */
package com.ixvetor.jstudy.postbar.answerdetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.CommentDialog
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.publish.contact.PublishContactActivity
import com.ixvetor.jstudy.postbar.answerlist.PostBarAnswerInfo
import com.zy.mentor.dialog.AsMasterApplyDialog

/**
 * 回答详情: 从所点的回答起, 一屏一条左右翻看.
 */
class PostBarAnswerDetailActivity : MvpActvity<PostBarAnswerDetailPresenter>(), PostBarAnswerDetailContract.View,
        PostBarAnswerDetailAdapter.AnswerCallback {

    private var mAdapter: PostBarAnswerDetailAdapter? = null
    private var mAskId: String? = null
    private var mOrderType: Int? = 0
    private var mCommentDialog: CommentDialog? = null
    private var mDeleteDialog: AsMasterApplyDialog? = null

    override fun createPresenter() = PostBarAnswerDetailPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_postbar_answer_detail)
        mAskId = intent.getStringExtra("askId")
        mOrderType = intent.getIntExtra("orderType", 0)
        val answers: ArrayList<PostBarAnswerInfo>? = intent.getParcelableArrayListExtra("answers")
        // The two Long extras fall back to 0 when absent.
        mAdapter = PostBarAnswerDetailAdapter(this, intent.getStringExtra("askTitle"),
                intent.getLongExtra("tr", 0L), intent.getLongExtra("answerCount", 0L))
        mAdapter?.setAnswerListener(this)
        findViewById<RecyclerView>(R.id.rv_pb_answer_detail).run {
            layoutManager = LinearLayoutManager(this@PostBarAnswerDetailActivity, RecyclerView.HORIZONTAL, false)
            // The snap helper makes each scroll settle on one whole page.
            PagerSnapHelper().attachToRecyclerView(this)
            adapter = mAdapter
        }
        // The Intent list is the first data shown. Later results from initAnswerList go to
        // loadMoreData.
        mAdapter?.refreshData(answers)
    }

    override fun onInvated() {
        val intent = Intent(this, PublishContactActivity::class.java)
        intent.putExtra("title", "邀请回答")
        // Request code 1002 routes the picked contacts back to onActivityResult.
        startActivityForResult(intent, 1002)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed pick for this request reaches the presenter. A cancel, or any other
        // request, is ignored. The "data" list is null if the extra is absent.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            presenter?.invateToAnswer(mAskId, data?.getParcelableArrayListExtra("data"))
        }
    }

    override fun onToAnswer() {
        // One dialog is reused. Its listener reads the anonymous flag when the text is submitted,
        // not when the dialog opens.
        if (mCommentDialog == null) mCommentDialog = CommentDialog(this)
        mCommentDialog?.setInputListener(object : CommentDialog.InputListener {
            override fun over(text: String) {
                presenter?.answerProblem(mAskId, text, mCommentDialog?.anonymous)
            }
        })
        // Skipped while the dialog is open, so a second tap does not clear text being typed. On
        // opening, the text is reset and the anonymous option is shown.
        if (mCommentDialog?.isShowing == false) {
            mCommentDialog?.show()
            mCommentDialog?.resetCommentText()
            mCommentDialog?.showAnonymousView()
        }
    }

    override fun onDeleteAnswer(answerId: String?) {
        // The confirm dialog is reused, but its listener is replaced on each call, so confirming
        // deletes the answerId from the latest request.
        if (mDeleteDialog == null) mDeleteDialog = AsMasterApplyDialog(this)
        mDeleteDialog?.setAsMasterApplyListener(object : AsMasterApplyDialog.AsMasterApplyCallback {
            override fun applyCallback() {
                presenter?.deleteAnswer(answerId)
            }
        })
        mDeleteDialog?.showDialog()
        mDeleteDialog?.setMessageNote("确定删除本条回答吗")
    }

    override fun deleteAnswerSuccess(answerId: String) {
        // Removes every entry with that id from the adapter's list in place, then redraws. A null
        // list is left alone.
        mAdapter?.datas?.removeAll { it.answerId == answerId }
        mAdapter?.notifyDataSetChanged()
        val event = PostBarDeleteEvent()
        event.askId = mAskId
        event.answerId = answerId
        // Any observer of the "postbar_delete_answer" key receives both ids.
        LiveEventBus.get().with("postbar_delete_answer").post(event)
        // Closes the screen once no page is left. A null list, or no adapter, also counts as
        // empty.
        if (mAdapter?.datas.isNullOrEmpty()) finish()
    }

    override fun initAnswerList(data: List<PostBarAnswerInfo>?) {
        mAdapter?.loadMoreData(data)
    }

    override fun answerSuccess(answerInfo: PostBarAnswerInfo?) {
        mCommentDialog?.dismiss()
        // The dialog closes in either case. A null answer posts nothing to
        // "postbar_detail_answer".
        answerInfo?.let { LiveEventBus.get().with("postbar_detail_answer").post(it) }
    }

    override fun notifyAdapter(answerInfo: PostBarAnswerInfo) {
        mAdapter?.notifyDataSetChanged()
    }

    companion object {
        /**
         * A null orderType is sent as 0, the same default onCreate uses when the extra is missing.
         */
        fun startThisActivity(context: Context, askId: String?, position: Int, answers: ArrayList<PostBarAnswerInfo>,
                              askTitle: String?, tr: Long, answerCount: Long, orderType: Int?) {
            val intent = Intent(context, PostBarAnswerDetailActivity::class.java)
            intent.putExtra("askId", askId)
            intent.putExtra("position", position)
            intent.putParcelableArrayListExtra("answers", answers)
            intent.putExtra("askTitle", askTitle)
            intent.putExtra("tr", tr)
            intent.putExtra("answerCount", answerCount)
            intent.putExtra("orderType", orderType ?: 0)
            context.startActivity(intent)
        }
    }
}
