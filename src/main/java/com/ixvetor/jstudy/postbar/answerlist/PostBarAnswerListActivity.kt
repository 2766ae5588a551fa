/*
 * Shows one question and a paged list of its answers, with the question drawn as a header row at
 * the top of the RecyclerView. User actions from the adapter, header and dialogs go to the
 * presenter, which calls back into the View methods here to fill the header, fill the list, or
 * report success and errors. Before each getAnswerList call, the code sets mRefreshManager to
 * refresh or load-more mode, and initAnswerList reads that mode to decide whether to replace or
 * append the list. LiveEventBus channels keep vote counts, comment counts and the answer list in
 * step with other screens, and this screen posts its own events after answering or deleting.
 */
package com.ixvetor.jstudy.postbar.answerlist

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.CommentDialog
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.util.DisplayUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.CommonItemDivider
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.publish.contact.PublishContactActivity
import com.ixvetor.jstudy.postbar.answerdetail.PostBarAnswerDetailActivity
import com.ixvetor.jstudy.postbar.answerdetail.PostBarDeleteEvent
import com.ixvetor.jstudy.postbar.postlist.PostBar
import com.zy.mentor.dialog.AsMasterApplyDialog
import android.content.Intent

import kotlinx.android.synthetic.main.activity_postbar_answer_list.*

class PostBarAnswerListActivity : MvpActvity<PostBarAnswerListPresenter>(), PostBarAnswerListContract.View, View.OnClickListener, PostBarAnswerAdapter.AnswerCallback, PostBarAnswerHeaderView.AnswerCallback {

    private var mAdapter: PostBarAnswerAdapter? = null
    private var mAskId: String? = null
    // Sort index sent with every getAnswerList call; only chooseThisType changes it.
    private var mOrderType: Int? = 0
    private var mHeaderView: PostBarAnswerHeaderView? = null
    // Shared mode flag: the callers set it before a request, and initAnswerList reads it when the
    // data returns.
    private val mRefreshManager: RefreshManager = RefreshManager()

    private var mCommentDialog: CommentDialog? = null
    private var mDeleteDialog: AsMasterApplyDialog? = null

    // Question data from initAnserInfo; it is null until that arrives, so lookDetail falls back to
    // 0 and the scroller may show a null title.
    private var mPostBar: PostBar? = null

    override fun createPresenter(): PostBarAnswerListPresenter? {
        return PostBarAnswerListPresenter()
    }

    // Pull-down restarts from offset 0, while load-more continues from the current count; with an
    // item count of 21 (header plus 20 answers) the next page starts at offset 20.
    private val handler = object :PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            mRefreshManager.refresh()
            presenter?.getAnswerList(mAskId,mOrderType,0)
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            mRefreshManager.loadMore()
            // the header view is counted as an item, so it is left out of the offset
            presenter?.getAnswerList(mAskId,mOrderType,(mAdapter?.itemCount ?: 1) - 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_postbar_answer_list)

        // A missing extra leaves this null, and it is passed on to every presenter call as is.
        mAskId = intent.getStringExtra("askId")

        iv_pb_answer_back.setOnClickListener(this)
        pull_answer_list.setPtrHandler(handler)

        rv_answer_list.layoutManager = LinearLayoutManager(this)
        rv_answer_list.addOnScrollListener(RecyclerScroller())
        rv_answer_list.addItemDecoration(CommonItemDivider(Color.parseColor("#F2F2F2"), DisplayUtil.dp2px(this,5f).toInt(),true))

        // The header is added before the adapter is attached, so adapter position 0 is always the
        // header; RecyclerScroller relies on this.
        mHeaderView = PostBarAnswerHeaderView(this)
        mHeaderView?.setAnswerListener(this)
        mAdapter = PostBarAnswerAdapter(this,mAskId)
        mAdapter?.setAnswerListener(this)
        mAdapter?.addHeaderView(mHeaderView)
        rv_answer_list.adapter = mAdapter

        tv_pb_answer_to.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onToAnswer()
            }

        })

        // The two requests are independent, and either may return first.
        presenter?.getAnswerInfo(mAskId)
        presenter?.getAnswerList(mAskId,mOrderType,0)

        val observable = LiveEventBus
                .get()
                .with("postbar_detail_good",PostBarAnswerInfo::class.java)
        // Copies vote fields onto the answer with the same answerId, then redraws the whole list
        // even when nothing matched.
        observable.observe(this, Observer { it ->
            mAdapter?.datas?.forEach {item ->
                if (it != null && it.answerId == item.answerId){
                    item.agreeCount = it.agreeCount
                    item.opposeCount = it.opposeCount
                    item.isAssess = it.isAssess
                }
            }
            mAdapter?.notifyDataSetChanged()
        })

        // Fires for answers posted elsewhere and for this screen's own answerSuccess; autoRefresh
        // goes through the handler and reloads from offset 0, while checkEmptyStatus runs on the
        // data held before the reload.
        LiveEventBus
                .get()
                .with("postbar_detail_answer",PostBarAnswerInfo::class.java)
                .observe(this, Observer<PostBarAnswerInfo> {
                    pull_answer_list?.autoRefresh()
                    mHeaderView?.checkEmptyStatus(mAdapter?.datas)
                })

        LiveEventBus
                .get()
                .with("postbar_comment_add", String::class.java)
                .observe(this, Observer<String> {
                    // Matches the event's answer id and adds one comment; the dynamic_comment_add
                    // channel below is handled the same way.
                    mAdapter?.datas?.forEach { item ->
                        if (item.answerId == it){
                            item.commentCount = item.commentCount.plus(1)
                        }
                    }
                    mAdapter?.notifyDataSetChanged()

                })

        LiveEventBus
                .get()
                .with("dynamic_comment_add", String::class.java)
                .observe(this, Observer<String> {
                    mAdapter?.datas?.forEach { item ->
                        if (item.answerId == it){
                            item.commentCount = item.commentCount.plus(1)
                        }
                    }
                    mAdapter?.notifyDataSetChanged()

                })

        LiveEventBus
                .get()
                .with("dynamic_comment_delete", String::class.java)
                .observe(this, Observer<String> {
                    // Subtracts one comment from the matching answer, with no lower bound applied
                    // here.
                    mAdapter?.datas?.forEach { item ->
                        if (item.answerId == it){
                            item.commentCount = item.commentCount.minus(1)
                        }
                    }
                    mAdapter?.notifyDataSetChanged()

                })

        // Lets the presenter drop the answer with this id from the current list.
        LiveEventBus
                .get()
                .with("postbar_delete_answer",PostBarDeleteEvent::class.java)
                .observe(this, Observer { it ->
                    presenter?.deleteAnswer(mAdapter?.datas,it?.answerId)
                })
    }

    override fun initAnserInfo(answerInfo: PostBar?) {
        pl_answer_list.showContent()
        mPostBar = answerInfo
        mHeaderView?.initHeaderInfo(answerInfo)
    }

    // In refresh mode the page replaces the list, otherwise it is appended; the empty state is
    // rechecked either way.
    override fun initAnswerList(data: List<PostBarAnswerInfo>?) {
        if (mRefreshManager.isRefresh())
            mAdapter?.refreshData(data)
        else mAdapter?.loadMoreData(data)

        mHeaderView?.checkEmptyStatus(mAdapter?.datas)
    }

    // Passes the tapped answer and every answer after it; with 10 answers and position 3, the
    // detail screen gets 7 items.
    override fun lookDetail(position: Int) {
        mAdapter?.let {
            PostBarAnswerDetailActivity
                    .startThisActivity(this,mAskId,
                            position,
                            ArrayList(it.datas.subList(position,it.datas.size)),
                            mPostBar?.askTitle,
                            mPostBar?.tr ?: 0L,
                            mPostBar?.answerCount ?: 0L,
                            mOrderType)
        }
    }

    override fun onLeftGood(item: PostBarAnswerInfo) {
        presenter?.operaAnswer(mAskId,item)
    }

    override fun onOpponent(item: PostBarAnswerInfo) {
        presenter?.opponent(mAskId,item)
    }

    override fun notifyAdapter() {
        mAdapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        finish()
    }

    // Swaps the top bar between two states: while the header row is first visible, it shows a
    // fixed title and hides the answer button, and otherwise it shows the question title in the
    // second text view and shows the button.
    inner class RecyclerScroller : RecyclerView.OnScrollListener(){
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val firstVisibleItem = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            var title = tv_pb_answer_title?.text?.toString()
            var title2 = tv_pb_answer_title2?.text?.toString()
            // Each assignment is guarded by a check of the current state, so repeated scroll
            // events do not reset text or visibility that is already correct.
            if (firstVisibleItem == 0){
                if (title.isNullOrEmpty())
                    tv_pb_answer_title?.text = "回答列表"
                if (!title2.isNullOrEmpty())
                    tv_pb_answer_title2?.text = null
                if (tv_pb_answer_to?.visibility == View.VISIBLE)
                    // INVISIBLE rather than GONE keeps the button's space in the layout.
                    tv_pb_answer_to?.visibility = View.INVISIBLE
            }else{
                if (!title.isNullOrEmpty())
                    tv_pb_answer_title?.text = null
                if (title2.isNullOrEmpty())
                    tv_pb_answer_title2?.text = mPostBar?.askTitle
                if (tv_pb_answer_to?.visibility == View.INVISIBLE)
                    tv_pb_answer_to?.visibility = View.VISIBLE
            }

        }
    }

    // Request code 1002 links this launch to the check in onActivityResult.
    override fun onInvate() {
        var intent = Intent(this,PublishContactActivity::class.java)
        intent.putExtra("title", "邀请回答")
        startActivityForResult(intent,1002)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK){
            // The picked contacts come back as a parcelable list under "data".
            presenter?.invateToAnswer(mAskId,data?.getParcelableArrayListExtra("data"))
        }
    }

    // Switching the order reloads in refresh mode from offset 0, so the newly sorted page replaces
    // the old list.
    override fun chooseThisType(index: Int) {
        mOrderType = index
        mRefreshManager.refresh()
        presenter?.getAnswerList(mAskId,mOrderType,0)

    }

    override fun onToAnswer() {
        // The dialog is built once and reused; the listener is set again on every call.
        if (mCommentDialog == null)
            mCommentDialog = CommentDialog(this)
        mCommentDialog?.setInputListener(object : CommentDialog.InputListener {
            override fun over(text: String) {
                // The anonymous flag is read when the text is submitted, not when the dialog
                // opens.
                presenter?.answerProblem(mAskId,text,mCommentDialog?.anonymous)
            }

        })
        // Resetting the text only when the dialog is not already open keeps any text already typed
        // in an open dialog.
        if (!(mCommentDialog!!.isShowing)){
            mCommentDialog?.show()
            mCommentDialog?.resetCommentText()
            mCommentDialog?.showAnonymousView()
        }
    }

    // This activity also listens on this channel, so posting here triggers its own auto refresh.
    override fun answerSuccess(answerInfo: PostBarAnswerInfo?) {
        answerInfo?.askId = mAskId
        LiveEventBus.get().with("postbar_detail_answer").post(answerInfo)
    }

    override fun deleteQuestion(askId: String?) {
        // The same dialog serves question and answer deletion; setting the listener each time
        // makes confirm run the latest request.
        if (mDeleteDialog == null)
            mDeleteDialog = AsMasterApplyDialog(this)
        mDeleteDialog?.setAsMasterApplyListener(object : AsMasterApplyDialog.AsMasterApplyCallback {
            override fun applyCallback() {
                presenter?.deleteQuestion(askId)
            }
        })

        mDeleteDialog?.showDialog()
        mDeleteDialog?.setMessageNote("确定删除本条记录?")

    }

    // Posts the deleted question's id on a bus channel and then closes this screen.
    override fun deleteSuccess(askId: String) {
        ToastUtil.showToast("删除成功")
        LiveEventBus.get().with("postbar_delete_question").post(askId)
        finish()
    }

    override fun deleteAnswer(item: PostBarAnswerInfo) {
        if (mDeleteDialog == null)
            mDeleteDialog = AsMasterApplyDialog(this)
        mDeleteDialog?.setAsMasterApplyListener(object : AsMasterApplyDialog.AsMasterApplyCallback {
            override fun applyCallback() {
                // The answer is removed and the empty state updated on screen before the server
                // call is made; the presenter call is not awaited.
                mAdapter?.datas?.remove(item)
                mAdapter?.notifyDataSetChanged()
                ToastUtil.showToast("删除成功")
                mHeaderView?.checkEmptyStatus(mAdapter?.datas)
                presenter?.deleteAnswer(mAskId,item.answerId)
            }
        })

        mDeleteDialog?.showDialog()
        mDeleteDialog?.setMessageNote("确定删除本条记录?")
    }

    // Ends the pull-frame's refresh state after a request returns.
    override fun refreshComplete() {
        pull_answer_list?.refreshComplete()
    }

    override fun showLoadingPage() {
        pl_answer_list?.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // Uses a fixed message when errorMsg is null.
        showErrorStatus(pl_answer_list,R.mipmap.common_bad_net,
                errorMsg ?: "网络错误!","点击重试!",object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Retry reloads the question info and the first page of answers. initAnserInfo
                // then switches the page back to content.
                presenter?.getAnswerInfo(mAskId)
                // Refresh mode makes the reloaded first page replace whatever the list held.
                mRefreshManager.refresh()
                presenter?.getAnswerList(mAskId,mOrderType,0)
            }

        })
    }
}
