/*
 * Shows one lecture's leave-message list in a paged RecyclerView with pull-to-refresh and
 * load-more, and lets the user write, reply to, delete and goodsOrCancel messages. The lecture id
 * travels from getInstance through the arguments Bundle into mLectureId, which the load, post and
 * reply calls receive. Refresh, load-more and retry each move mRefreshManager's paging state first
 * and then ask the presenter for comments from its start number. The presenter answers through
 * initData, refreshComplete, leaveMsgSuccess and showError. Item actions arrive as LiveEventBus
 * events, which open the reused dialogs or the detail activity, or go straight to the presenter.
 */
package com.ixvetor.jstudy.fragment.study.lecture.leavemsg

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.CommentDialog
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.widget.RecycleViewDivider
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.commentdetail.leveamsg.LeaveMsgDetailActivity
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.bean.teacher.LectureLeaveMsgAll
import com.ixvetor.jstudy.bean.teacher.LectureLeaveMsgHot
import com.ixvetor.jstudy.dialog.CourseCommentDeleteDialog
import com.ixvetor.jstudy.holder.lecture.AllCommentBinder
import com.ixvetor.jstudy.holder.lecture.HotCommentBinder
import com.ixvetor.jstudy.util.DisplayUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_leave_msg.*

import me.drakeet.multitype.MultiTypeAdapter

/**
 * Acts as the presenter's view and as its own refresh and load-more listener, so the
 * SmartRefreshLayout gestures lead straight to presenter calls.
 */
class LeaveMsgFragment: MvpFragment<LeaveMsgPresenter>(),LeaveMsgContract.View,OnRefreshListener,OnLoadMoreListener{

    /**
     * 课程Id
     */
    var mLectureId:String?=null

    /**
     * Shared by both the message-delete and reply-delete events; each event replaces its delete
     * listener, so a confirm deletes whatever the latest event asked for.
     */
    var mDeleteDialog:CourseCommentDeleteDialog?=null

    /**
     * Kept apart from mCommentDialog so a reply's input listener never replaces the one for a new
     * top-level message.
     */
    var mReplyDialog:CommentDialog?=null

    /**
     * Holds the paging position; refresh() or loadNextPage() must run before getStartNum() so the
     * request asks for the matching page.
     */
    private val mRefreshManager = RefreshManager()

    private var mAdapter: MultiTypeAdapter? = null
    var mCommentDialog: CommentDialog?=null

    /**
     * Reset in onViewCreated because the fragment can outlive its view, and a new view gets
     * freshly inflated layout params without the extra margin.
     */
    private var mEmptyMarginAdded = false


    override fun createPresenter(): LeaveMsgPresenter? = LeaveMsgPresenter()

    companion object {
        // A null lectureId is stored as is and read back as null in onViewCreated under the same
        // "lectureId" key.
        fun getInstance(lectureId:String?):LeaveMsgFragment{
            val fragment = LeaveMsgFragment()
            val bundle = Bundle()
            bundle.putString("lectureId",lectureId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_leave_msg
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mLectureId = arguments?.getString("lectureId")
        mEmptyMarginAdded = false

        srl_leave_msg.setOnRefreshListener(this)
        srl_leave_msg.setOnLoadMoreListener(this)

        mAdapter = MultiTypeAdapter()
        registAdapter()

        rv_leave_msg.layoutManager = LinearLayoutManager(context)
        rv_leave_msg.adapter = mAdapter

        rv_leave_msg.addItemDecoration(RecycleViewDivider(context,LinearLayoutManager.HORIZONTAL,R.drawable.common_divider_rv10))

        tv_leave_msg_write_comment.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (mCommentDialog==null){
                    // Created lazily and kept, so later clicks reuse the same dialog; the listener
                    // is set again on every click.
                    mCommentDialog = CommentDialog(context!!)
                }
                mCommentDialog?.setInputListener(object :CommentDialog.InputListener{
                    override fun over(content: String) {
                        presenter?.leaveMsg(mLectureId,content)
                    }
                })
                if (!mCommentDialog!!.isShowing){
                    mCommentDialog?.show()
                }
            }
        })

        // First load runs as soon as the view exists; results arrive later through initData and
        // refreshComplete.
        presenter?.getAllComment(mLectureId,mRefreshManager.getStartNum())

        // Observers bound to this fragment's view lifecycle stop receiving events when the view is destroyed.
        LiveEventBus.get().with("levaMsg_delete",LessonComment::class.java).observe(viewLifecycleOwner,object :Observer<LessonComment>{
            override fun onChanged(t: LessonComment?) {
                if (mDeleteDialog==null){
                    mDeleteDialog = CourseCommentDeleteDialog(context!!)
                }
                mDeleteDialog?.setDeleteListener(object :CourseCommentDeleteDialog.DeleteCallback{
                    override fun deleteReply() {
                        presenter?.deleteLeaveMsg(t?.id)
                    }

                })
                // If the dialog is already open it is not shown again, but its listener has
                // already been swapped for this event.
                if (!mDeleteDialog!!.isShowing){
                    mDeleteDialog?.show()
                }
            }
        })

        LiveEventBus.get().with("levea_reply_delete",CommentReply::class.java)
                .observe(viewLifecycleOwner,object :Observer<CommentReply> {
                    override fun onChanged(t: CommentReply?) {

                        if (mDeleteDialog==null){
                            mDeleteDialog = CourseCommentDeleteDialog(context!!)
                        }
                        mDeleteDialog?.setDeleteListener(object :CourseCommentDeleteDialog.DeleteCallback{
                            override fun deleteReply() {
                                presenter?.deleteReply(t?.commentId,t?.id)
                            }

                        })
                        if (!mDeleteDialog!!.isShowing){
                            mDeleteDialog?.show()
                        }

                        }
                })

        LiveEventBus.get().with("levaMsg_add_reply",CommentReply::class.java)
                .observe(viewLifecycleOwner,object :Observer<CommentReply>{
                    override fun onChanged(t: CommentReply?) {
                        if (mReplyDialog==null){
                            mReplyDialog = CommentDialog(context!!)
                        }
                        mReplyDialog?.setInputListener(object :CommentDialog.InputListener{
                            override fun over(content: String) {
                                // Passes the reply's commentId, commentUserId and id with the
                                // typed content, so the presenter gets both the parent comment and
                                // the reply being answered.
                                presenter?.addLectureReply(mLectureId,t?.commentId,content,t?.commentUserId,t?.id)
                            }
                        })

                        if (!mReplyDialog!!.isShowing){
                            mReplyDialog?.show()
                        }
                    }
                })

        LiveEventBus.get().with("levaMsg_other_reply",LessonComment::class.java)
                .observe(viewLifecycleOwner,object :Observer<LessonComment>{
                    override fun onChanged(t: LessonComment?) {

                        // Same launch as the "levamsg_detail" event: tag 0, the comment as "data"
                        // and the lecture id.
                        val intent = Intent(this@LeaveMsgFragment.context,LeaveMsgDetailActivity::class.java)
                        intent.putExtra("tag",0)
                        intent.putExtra("data",t)
                        intent.putExtra("lectureId",mLectureId)
                        startActivity(intent)

                    }
                })

        LiveEventBus.get().with("levaMsg_goodsOrCancel",LessonComment::class.java)
                .observe(viewLifecycleOwner,object :Observer<LessonComment> {
                    override fun onChanged(t: LessonComment?) {
                        // A null payload is dropped here, so goodsOrCancel only ever receives a
                        // comment.
                        if (t!=null){
                            presenter?.goodsOrCancel(t)
                        }
                    }
                })

        LiveEventBus.get().with("levamsg_detail",LessonComment::class.java)
                .observe(viewLifecycleOwner,object :Observer<LessonComment>{
                    override fun onChanged(t: LessonComment?) {
                        val intent = Intent(this@LeaveMsgFragment.context,LeaveMsgDetailActivity::class.java)
                        intent.putExtra("tag",0)
                        intent.putExtra("data",t)
                        intent.putExtra("lectureId",mLectureId)
                        startActivity(intent)
                    }

                })

        LiveEventBus.get().with("leve_msg_detail_refresh",Any::class.java)
                .observe(viewLifecycleOwner,object :Observer<Any>{
                    override fun onChanged(t: Any?) {
                        // autoRefresh makes the layout call onRefresh, which resets paging and
                        // reloads from the start number.
                        srl_leave_msg?.autoRefresh()

                    }

                })

    }


    /**
     * Must run before items are set, because the adapter picks a binder by each item's class: hot
     * entries go to HotCommentBinder and full entries to AllCommentBinder.
     */
    private fun registAdapter(){
        mAdapter?.register(LectureLeaveMsgHot::class.java,HotCommentBinder())
        mAdapter?.register(LectureLeaveMsgAll::class.java, AllCommentBinder())
    }

    override fun initData(data: List<Any>?) {
        // Runs even when data is null, in which case the adapter keeps its previous items.
        mRefreshManager.pageLoaded()
        data?.let {
            // The whole item list is replaced by the given list, not appended to.
            mAdapter?.setItems(it)

            mAdapter?.notifyDataSetChanged()
        }


        // For example, a first load that returns an empty list gives 0 items: the empty page
        // shows, and the comment container's bottom margin grows by 20dp. A second empty refresh
        // adds nothing more, because of mEmptyMarginAdded.
        if (mAdapter?.itemCount==0){
            //空页面
            showEmptyStatus(pl_leave_msg,R.mipmap.icon_empty_bee,"暂无留言")

            if (!mEmptyMarginAdded){
                val params = ll_leave_msg_comment_container.layoutParams as LinearLayout.LayoutParams
                params.bottomMargin = params.bottomMargin+ DisplayUtil.dip2px(context!!,20F)
                ll_leave_msg_comment_container.layoutParams = params
                mEmptyMarginAdded = true
            }

        }else{
            pl_leave_msg?.showContent()
        }
    }

    override fun leaveMsgSuccess() {
        // Scrolls to the top after a successful post, where a new message is expected to show.
        rv_leave_msg.smoothScrollToPosition(0)
    }

    override fun refreshComplete() {
        // The manager's mode chooses which spinner to stop, so a load-more reply never ends a
        // pull-to-refresh animation or the other way round.
        if (mRefreshManager.isRefresh()){
            srl_leave_msg?.finishRefresh()
        }else{
            srl_leave_msg?.finishLoadMore()
        }
    }

    override fun showError(errorMsg: String?) {
        pl_leave_msg?.showError(null,errorMsg?:"加载失败","重新加载",object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Retry always starts again from the first page, whichever request failed.
                mRefreshManager.refresh()
                presenter?.getAllComment(mLectureId,mRefreshManager.getStartNum())
            }

        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mRefreshManager.refresh()
        presenter?.getAllComment(mLectureId,mRefreshManager.getStartNum())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // If the previous load-more did not return, the same page is asked for again.
        mRefreshManager.loadNextPage()
        presenter?.getAllComment(mLectureId,mRefreshManager.getStartNum())
    }

}
