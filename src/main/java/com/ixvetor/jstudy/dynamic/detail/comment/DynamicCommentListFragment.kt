/*
 * Shows the comment list of one dynamic and keeps it in step with the presenter, which answers
 * through the View callbacks. onViewCreated reads the ids passed to getInstance, wires the sort
 * tabs, the RecyclerView and load-more, and then asks for the first page. A tap on a comment or
 * reply opens a delete confirmation when canDel is "1", and otherwise opens a reply dialog with
 * anonymous and @-mention support. mComment holds the top-level comment of the latest tap, and
 * reply, reply-deletion and more-replies results edit its nested list in place. Changes are
 * broadcast on LiveEventBus channels named after the event.
 */
package com.ixvetor.jstudy.dynamic.detail.comment

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.adapter.CommonStateAdapter
import com.ixvetor.core.at.CommentWithAtDialog
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.publish.contact.PublishContactActivity
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import com.ixvetor.jstudy.bean.circle.DynamicComment
import com.ixvetor.jstudy.holder.dynamic.DynamicCommentAdapter
import com.ixvetor.jstudy.view.DynamicTypeParentView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.zy.mentor.dialog.AsMasterApplyDialog

class DynamicCommentListFragment: MvpFragment<DynamicComPresenter>(),
    DynamicComContract.View,
    DynamicCommentAdapter.DynamicComCallback,
    OnLoadMoreListener, DynamicTypeParentView.TypeChooseCallback {

    /**
     * initDynamicData reads its isRefresh flag to choose between replacing the list and appending
     * to it. refresh() is called before a re-sort or a retry, and loadMore() before the next page.
     */
    private val mRefreshManager = RefreshManager()

    /**
     * Read back from the fragment arguments in onViewCreated. It is the dynamic id for every list
     * request, reply and event.
     */
    private var mDynamicId: String? = null

    /**
     * Passed unchanged to replyDynamicComment, together with mAskId and mAnswerId.
     */
    private var mScoreType: String? = null

    private var mAskId: String? = null

    private var mAnswerId: String? = null

    /**
     * Created in onViewCreated. Every use is null-safe, so a presenter callback that arrives
     * before then does nothing.
     */
    private var mAdapter: DynamicCommentAdapter? = null

    /**
     * Created on first use and then reused. Its listener is replaced on every tap, so the
     * confirmation always acts on the comment tapped last.
     */
    private var mDeleteDialog: AsMasterApplyDialog? = null

    private var mReplyDialog: CommentWithAtDialog? = null

    /**
     * Loaded once, on the first error, and kept afterwards.
     */
    private var mErrorDrawable: Drawable? = null

    private var mEmptyDrawable: Drawable? = null

    /**
     * Always the parent comment, even when a reply was tapped. A result that arrives after a newer
     * tap is applied to the newer parent.
     */
    private var mComment: DynamicComment? = null

    /**
     * Index of the chosen sort tab: 0 is the first name given to setTypeNames. It is sent as the
     * order of every list request.
     */
    private var orderType: Int? = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_dynamic_comment
    }

    companion object {
        /**
         * Any of the four ids may be null. They are stored under the keys that onViewCreated
         * reads, and the arguments Bundle survives fragment recreation.
         */
        fun getInstance(dynamicId: String?, scoreType: String?, askId: String?, answerId: String?): DynamicCommentListFragment {
            val fragment = DynamicCommentListFragment()
            val arg = Bundle()
            arg.putString("dynamicId", dynamicId)
            arg.putString("scoreType", scoreType)
            arg.putString("askId", askId)
            arg.putString("answerId", answerId)
            fragment.arguments = arg
            return fragment
        }
    }

    override fun createPresenter(): DynamicComPresenter? {
        return DynamicComPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDynamicId = arguments?.getString("dynamicId")
        mScoreType = arguments?.getString("scoreType")
        mAskId = arguments?.getString("askId")
        mAnswerId = arguments?.getString("answerId")

        // context!! throws if the fragment is detached. It is attached at this point because the
        // view exists.
        mAdapter = DynamicCommentAdapter(context!!)
        mAdapter?.setDynamicCommentListener(this)
        // The tabs are hottest, newest and earliest. The chosen index comes back through
        // chooseThisType.
        requireView().findViewById<DynamicTypeParentView>(R.id.dtpv_comment_type).setTypeNames("最热", "最新", "最早")
        requireView().findViewById<DynamicTypeParentView>(R.id.dtpv_comment_type).setTypeChooseListener(this)
        requireView().findViewById<RecyclerView>(R.id.rv_dynamic_comment).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_dynamic_comment).adapter = mAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_dy_detail).setOnLoadMoreListener(this)
        // Pull-to-refresh is off. A new first page comes only from a tab change or an error retry.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_dy_detail).setEnableRefresh(false)
        presenter?.getDynamicCommentList(mDynamicId, orderType, mRefreshManager.startNum, true)
    }

    override fun showLoadingPage() {
        mAdapter?.showLoadingStat()
    }

    override fun setThisTypeName(typeName: String?) {

    }

    override fun initDynamicData(data: ListResponse<DynamicComment>?) {
        // The same callback serves the first page, a re-sort, a retry and every further page.
        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(data?.list)
        } else {
            mAdapter?.loadMorData(data?.list)
        }

        // Checked after merging, so an empty later page leaves the existing items on screen.
        if (mAdapter?.datas.isNullOrEmpty()) {

            // With no braces, only the drawable load is guarded. showEmptyState runs every time
            // the list is empty.
            if (mEmptyDrawable == null)
            mEmptyDrawable = ResourcesCompat.getDrawable(resources, R.mipmap.icon_empty_bee, null)
            mAdapter?.showEmptyState(mEmptyDrawable, "还没有人发布评论，来当第一个吧 ！")
        }
    }

    override fun onCommentClick(dynamic: DynamicComment) {
        mComment = dynamic
        // A null or any other canDel value takes the reply path.
        if ("1" == dynamic.canDel) { //删除评论
            if (mDeleteDialog == null) mDeleteDialog = AsMasterApplyDialog(context!!)
            mDeleteDialog?.setAsMasterApplyListener(object : AsMasterApplyDialog.AsMasterApplyCallback {
                override fun applyCallback() {
                    // Type 1 marks a top-level comment, and the presenter returns that type to
                    // deleteSuccess.
                    presenter?.deleteComment(dynamic, 1)
                }
            })
            mDeleteDialog?.showDialog()
            mDeleteDialog?.setMessageNote("确定删除本条评论?")

        } else {
            //评论回复
            if (mReplyDialog  == null)
            mReplyDialog = CommentWithAtDialog(context!!)
            mReplyDialog?.setCommentListener(object : CommentWithAtDialog.CommentCallback {
                override fun onSendComment(cont: CharSequence) {
                    // A null reply target means the reply goes to the top-level comment itself.
                    // The anonymous flag is read at send time, not when the dialog opens.
                    presenter?.replyDynamicComment(mDynamicId, dynamic.commentId, cont, null, mReplyDialog?.anonymous, mScoreType, mAskId, mAnswerId)
                }

                override fun onAtCallback() {
                    val intent = Intent(context, PublishContactActivity::class.java)
                    // Request code 1002 is the one onActivityResult matches.
                    startActivityForResult(intent, 1002)
                }
            })
            // Skips showing the dialog again if it is already open. Its listener is still replaced
            // above.
            if (mReplyDialog != null && !mReplyDialog!!.isShowing) {
                mReplyDialog?.show()
                mReplyDialog?.showAnonymousView()
                mReplyDialog?.showAt()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode === Activity.RESULT_OK && requestCode == 1002) {
            val result = data?.getParcelableArrayListExtra<AbilityUsers>("data")
            // Stays null when the returned list is null or empty. Users with empty names are
            // skipped, and a repeated userId keeps its last name. For example, two picks where one
            // has an empty name give a map with one entry.
            var wholeAtString: MutableMap<String, String>? = null
            result?.forEach {
                if (wholeAtString == null) wholeAtString = mutableMapOf()
                if (!it.userName.isNullOrEmpty()) wholeAtString!![it.userId] = it.userName
            }
            mReplyDialog?.setAtString(wholeAtString)
        }
    }

    override fun onReplyClick(dynamic: DynamicComment, reply: DynamicComment) {
        // The parent comment, not the reply, is remembered, so reply-list updates land on the
        // thread.
        mComment = dynamic
        if (reply.canDel == "1") { //可删除
            if (mDeleteDialog == null) mDeleteDialog = AsMasterApplyDialog(context!!)
            mDeleteDialog?.setAsMasterApplyListener(object : AsMasterApplyDialog.AsMasterApplyCallback {
                override fun applyCallback() {
                    // Type 2 sends deleteSuccess down the nested-reply branch.
                    presenter?.deleteComment(reply, 2)
                }
            })
            mDeleteDialog?.showDialog()
            mDeleteDialog?.setMessageNote("确定删除本条评论?")
        } else { //回复
            if (mReplyDialog == null) mReplyDialog = CommentWithAtDialog(context!!)
            mReplyDialog?.setCommentListener(object : CommentWithAtDialog.CommentCallback {
                override fun onSendComment(cont: CharSequence) {
                    // The parent's commentId names the thread, and reply.userId names the person
                    // answered.
                    presenter?.replyDynamicComment(mDynamicId, dynamic.commentId, cont, reply.userId, mReplyDialog?.anonymous, mScoreType, mAskId, mAnswerId)
                }

                override fun onAtCallback() {
                    val intent = Intent(context, PublishContactActivity::class.java)
                    startActivityForResult(intent, 1002)
                }
            })
            if (mReplyDialog != null && !mReplyDialog!!.isShowing) {
                mReplyDialog?.show()
                mReplyDialog?.showAnonymousView()
                mReplyDialog?.showAt()
            }
        }
    }

    override fun onCommentOthers(dynamic: DynamicComment) {
        mComment = dynamic
        // The offset is the number of replies already held: with 3 loaded, the query starts at 3.
        // A null list gives 0.
        presenter?.queryCommentReplyList(dynamic.commentId, dynamic.commentReplayList?.size?: 0)
    }

    override fun showOtherCommentRepy(otherReply: List<DynamicComment>?) {
        // If mComment or its list is null, addAll is skipped but the list is still redrawn.
        if (otherReply.isNullOrEmpty()) return
        mComment?.commentReplayList?.addAll(otherReply)
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * 在列表顶部添加评论
     */
    fun addHeadComment(comment: DynamicComment?) {
        // Does nothing before the adapter exists. Otherwise it stamps the logged-in user's VIP and
        // lecturer flags on the comment before inserting it.
        mAdapter?.let {
            val user = UserContext.getUser()
            comment?.setIsVip(user?.isVip)
            comment?.setIsLecturer(user?.isLecturer)
            it.addHeaderData(comment)
        }
    }

    override fun replyCommentSuccess(comment: DynamicComment?) {
        // The list is created when missing, so the first reply of a thread still has somewhere to
        // go.
        var replyList = mComment?.commentReplayList
        mComment?.let {
            it.totalReplayCount += 1
        }
        if (replyList == null) {
            mComment?.let {
                it.commentReplayList = mutableListOf()
            }
        }
        // Index 0 puts the newest reply first.
        mComment?.commentReplayList?.add(0, comment)
        mAdapter?.notifyDataSetChanged()
        // The event carries only the dynamic id, not the reply.
        LiveEventBus.get().with("dynamic_comment_add").post(mDynamicId)
    }

    //type 为 1 时删除1级评论，否则删除2级评论
    override fun deleteSuccess(comment: DynamicComment, type: Int) {
        if (type == 1) {
            mAdapter?.let {
                it.datas.remove(comment)
                // Removing the last top-level comment shows the empty state, with different text
                // from the initial empty page.
                if (it.datas.isNullOrEmpty()) {
                    if (mEmptyDrawable == null)
                    mEmptyDrawable = ResourcesCompat.getDrawable(resources, R.mipmap.icon_empty_bee, null)
                    it.showEmptyState(mEmptyDrawable, "沙发给你准备好了")
                } else {
                    it.notifyDataSetChanged()
                }
            }
            // The dynamic id is set so listeners on the remove channel know which dynamic lost the
            // comment.
            comment.setDynamicId(mDynamicId)
            LiveEventBus.get().with("dynamic_comment_remove").post(comment)
        } else { //删除2级评论
            mComment?.commentReplayList?.remove(comment)
            mComment?.let {
                // The total shown for the thread drops with each deleted reply.
                it.totalReplayCount -= 1
            }
            mAdapter?.notifyDataSetChanged()
        }
        // Posted for both levels of deletion.
        LiveEventBus.get().with("dynamic_comment_delete").post(mDynamicId)
    }

    override fun onCommentGoodup(dynamic: DynamicComment) {
        presenter?.dynamicCommentGoodup(dynamic)
    }

    override fun onReplyGoodUp(dynamic: DynamicComment) {
        // Replies and comments share one like request. goodSuccess only redraws the list.
        presenter?.dynamicCommentGoodup(dynamic)
    }

    override fun goodSuccess() {
        mAdapter?.notifyDataSetChanged()
    }

    override fun showErrorPage(errorMsg: String?) {
        // The full-page error appears only when nothing is shown yet. Otherwise a toast keeps the
        // current list visible.
        if (mAdapter?.datas.isNullOrEmpty()) {
            if (mErrorDrawable == null)
            mErrorDrawable = ResourcesCompat.getDrawable(resources, R.mipmap.common_bad_net, null)
            mAdapter?.setStateListener(object : CommonStateAdapter.StateCallback {
                override fun reloadData() {
                    mRefreshManager.refresh()
                    // The retry marks a refresh and starts at offset 0, so the result replaces the
                    // list.
                    presenter?.getDynamicCommentList(mDynamicId, orderType, 0, true)
                }
            })
            // "Network error" is shown when no message is given.
            mAdapter?.showErrorStat(mErrorDrawable, if (errorMsg == null) "网络错误!" else errorMsg, "点击重试")
        } else {
            ToastUtil.showToast(errorMsg)
        }
    }

    override fun chooseThisType(index: Int, typeName: String?) {
        // Changing the sort always restarts from the first page.
        orderType = index
        mRefreshManager.refresh()
        presenter?.getDynamicCommentList(mDynamicId, orderType, mRefreshManager.startNum, false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mRefreshManager.loadMore()
        // The offset is the current item count, not a page number. With 20 items the next request
        // starts at 20, and each deleted top-level comment lowers it by one.
        presenter?.getDynamicCommentList(mDynamicId, orderType, mAdapter?.datas?.size?: 0, false)
    }

    override fun refreshComplete() {
        // Stops the load-more spinner. It runs after any result, success or not.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_dy_detail)?.finishLoadMore()
    }
}
