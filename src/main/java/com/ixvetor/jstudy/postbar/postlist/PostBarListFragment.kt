/*
 * Shows a paged list of question posts with pull-to-refresh and load-more, filtered by an optional
 * circle that the user picks from a horizontal chip row or a drop-down popup. The pull handler and
 * the view-lifecycle event bus observers ask the presenter for data. The presenter reports back
 * through the contract's View methods, which fill the adapter and switch the progress layout
 * between content, empty, loading and error states. mSocietyId holds the selected circle id (null
 * means no circle) and mOrderType holds the ordering; both are sent with every list request.
 * mRefreshManager decides whether a result replaces the list or is appended to it.
 */
package com.ixvetor.jstudy.postbar.postlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.CommentDialog
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.ptr.PullLayout
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.publish.contact.PublishContactActivity
import com.ixvetor.jstudy.bean.circle.Circle
import com.ixvetor.jstudy.dynamic.home.CircleChoosePop
import com.ixvetor.jstudy.dynamic.home.DynamicHoCircleAdapter
import com.ixvetor.jstudy.dynamic.list.DynamicListHeaderView
import com.ixvetor.jstudy.postbar.answerdetail.PostBarDeleteEvent
import com.ixvetor.jstudy.postbar.answerlist.PostBarAnswerInfo
import com.nguyenhoanglam.progresslayout.ProgressLayout

/**
 * @Description : 问答贴
 */
class PostBarListFragment : MvpFragment<PostBarListPresenter>(),
    PostBarListContract.View,
    PostBarListAdapter.PostBarCallback,
    CircleChoosePop.CircleChooseCallback,
    DynamicHoCircleAdapter.DynamicHoCircleCallback {

    /**
     * Created in onViewCreated. Its data list is handed to the presenter so that answers and
     * deletions reported on the event bus can be applied to the rows already shown.
     */
    private var mAdapter: PostBarListAdapter? = null
    private var mCirclePop: CircleChoosePop? = null
    private var mCommentDialog: CommentDialog? = null
    /**
     * initPostBar checks its isRefresh flag, so each list request is preceded by refresh() or
     * loadMore().
     */
    private val mRefreshManager = RefreshManager()
    private var mSocietyId: String? = null
    /**
     * Holds the question chosen in onInvateToAnswer until onActivityResult, because the result
     * intent does not carry the item.
     */
    private var mAskId: String? = null
    /**
     * A cache shared by the chip row and the popup; both initCircleData and initCircleList
     * overwrite it.
     */
    private var mCircleList: List<Circle>? = null
    private var mHeaderView: DynamicListHeaderView? = null
    /**
     * Changed by the "postbar_type_choose" event and sent unchanged with every list request.
     */
    var mOrderType: Int? = 0
    private var mCircleAdapter: DynamicHoCircleAdapter? = null

    override fun createPresenter(): PostBarListPresenter {
        return PostBarListPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_postbar_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // handler and lisenter are property initializers, so they already exist when onViewCreated
        // attaches them.
        view.findViewById<PullLayout>(R.id.pull_pb_list)?.setPtrHandler(handler)
        view.findViewById<RecyclerView>(R.id.rv_pb_list)?.run {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(PostBarItemDivider(requireContext()))
            mAdapter = PostBarListAdapter(requireContext())
            mAdapter?.setPostBarListener(this@PostBarListFragment)
            adapter = mAdapter
        }
        mCircleAdapter = DynamicHoCircleAdapter(requireContext())
        mCircleAdapter?.setDynamicListener(this)
        view.findViewById<RecyclerView>(R.id.rv_dynamic_circle_list)?.run {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = mCircleAdapter
        }
        view.findViewById<RecyclerView>(R.id.rv_pb_list)?.addOnScrollListener(lisenter)
        view.findViewById<RoundBgTextView>(R.id.rtv_dynamic_all)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                showCirclePop()
            }
        })
        view.findViewById<ImageView>(R.id.iv_pb_go_top)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                requireView().findViewById<RecyclerView>(R.id.rv_pb_list)?.scrollToPosition(0)
            }
        })
        presenter?.getCircleData()
        // The first load starts at offset 0 and passes true, as the retry in showErrorPage does,
        // while refreshes and load-more pass false.
        presenter?.getPostBarList(mSocietyId, mOrderType, 0, true)
        // The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again if it is recreated.
        LiveEventBus.get().with("postbar_publish_suc", Any::class.java)
            .observe(viewLifecycleOwner, Observer<Any> {
                requireView().findViewById<PullLayout>(R.id.pull_pb_list)?.autoRefresh()
            })
        // A new order only takes effect through the refresh that follows, which requests offset 0
        // with the updated mOrderType.
        LiveEventBus.get().with("postbar_type_choose", Int::class.java)
            .observe(viewLifecycleOwner, Observer<Int> {
                mOrderType = it
                requireView().findViewById<PullLayout>(R.id.pull_pb_list)?.autoRefresh()
            })
        LiveEventBus.get().with("postbar_detail_answer", PostBarAnswerInfo::class.java)
            .observe(viewLifecycleOwner, Observer<PostBarAnswerInfo> {
                presenter?.addNewAnswer(it, mAdapter?.data)
            })
        LiveEventBus.get().with("postbar_delete_question", String::class.java)
            .observe(viewLifecycleOwner, Observer<String> {
                presenter?.deleteQuestion(mAdapter?.data, it)
            })
        LiveEventBus.get().with("postbar_delete_answer", PostBarDeleteEvent::class.java)
            .observe(viewLifecycleOwner, Observer<PostBarDeleteEvent> {
                presenter?.deleteAnswer(mAdapter?.data, it)
            })
        // A unit change reloads the circles and the first page without the pull animation;
        // refresh() makes the result replace the current rows.
        LiveEventBus.get().with("unit_change_success", Any::class.java)
            .observe(viewLifecycleOwner, Observer<Any> {
                presenter?.getCircleData()
                mRefreshManager.refresh()
                presenter?.getPostBarList(mSocietyId, mOrderType, 0, false)
            })
    }

    /**
     * Shows the go-to-top button once the first visible row is not position 0 and hides it again
     * at the top. The visibility checks keep every scroll tick from setting the same value again.
     */
    private val lisenter = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            if (linearLayoutManager.findFirstVisibleItemPosition() != 0) {
                if (requireView().findViewById<ImageView>(R.id.iv_pb_go_top)?.visibility == View.GONE) {
                    requireView().findViewById<ImageView>(R.id.iv_pb_go_top)?.visibility =
                        View.VISIBLE
                }
            } else {
                if (requireView().findViewById<ImageView>(R.id.iv_pb_go_top)?.visibility == View.VISIBLE) {
                    requireView().findViewById<ImageView>(R.id.iv_pb_go_top)?.visibility =
                        View.GONE
                }
            }
        }
    }

    /**
     * The refresh/load-more mode set before the request picks the branch. An empty refresh result
     * therefore clears the list, and an empty load-more result leaves it as it was.
     */
    override fun initPostBar(data: List<PostBar>?) {
        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }
        checkHasEmpty()
    }

    private fun checkHasEmpty() {
        // The comparison with false is true only when both the adapter and its data are non-null
        // and the data is non-empty; any null leads to the empty state.
        if (mAdapter?.data?.isNullOrEmpty() == false) {
            requireView().findViewById<ProgressLayout>(R.id.pl_pb_list)?.showContent()
        } else {
            showEmptyStatus(
                requireView().findViewById<ProgressLayout>(R.id.pl_pb_list),
                R.mipmap.icon_empty_bee,
                "暂无数据"
            )
        }
    }

    /**
     * The presenter has already removed the question from the adapter's list, so only a redraw and
     * an empty-state check are needed here.
     */
    override fun deleteQuestionSuccess() {
        mAdapter?.notifyDataSetChanged()
        checkHasEmpty()
    }

    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            mRefreshManager.refresh()
            presenter?.getPostBarList(mSocietyId, mOrderType, mRefreshManager.startNum, false)
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            mRefreshManager.loadMore()
            // The next page starts at the number of rows already in the adapter; with 20 rows
            // loaded, the request asks for offset 20.
            presenter?.getPostBarList(mSocietyId, mOrderType, mAdapter?.itemCount ?: 0, false)
        }
    }

    override fun onInvateToAnswer(item: PostBar) {
        mAskId = item.askId
        var intent = Intent(requireContext(), PublishContactActivity::class.java)
        intent.putExtra("title", "邀请回答")
        // Request code 1002 is what links this launch to the branch in onActivityResult.
        startActivityForResult(intent, 1002)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            // Only an OK result sends the picked contacts, read from the "data" extra, with the
            // saved mAskId.
            presenter?.invateToAnswer(mAskId, data?.getParcelableArrayListExtra("data"))
        }
    }

    override fun onToAnswer(item: PostBar) {
        // The dialog is created once and reused. The listener is replaced on every call so that
        // the submitted text is tied to the item tapped most recently.
        if (mCommentDialog == null) {
            mCommentDialog = CommentDialog(requireContext())
        }
        mCommentDialog?.setInputListener(object : CommentDialog.InputListener {
            override fun over(text: String) {
                presenter?.answerProblem(item, text, mCommentDialog?.anonymous)
            }
        })
        // Text is reset and the anonymous option shown only when the dialog opens, not while it is
        // already visible.
        if (mCommentDialog?.isShowing == false) {
            mCommentDialog?.show()
            mCommentDialog?.resetCommentText()
            mCommentDialog?.showAnonymousView()
        }
    }

    override fun notifyAdapter() {
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Toggles the popup: a second tap on the anchor closes it.
     */
    private fun showCirclePop() {
        if (mCirclePop == null) {
            mCirclePop = CircleChoosePop(requireContext())
            mCirclePop?.setCircleListener(this)
        }
        if (mCirclePop?.isShowing == false) {
            mCirclePop?.showAsDropDown(
                requireView().findViewById<RoundBgTextView>(R.id.rtv_dynamic_all),
                0,
                -requireView().findViewById<RoundBgTextView>(R.id.rtv_dynamic_all)!!.height
            )
            // With no cached circles the popup shows a loader, and initCircleList fills it later
            // if it is still open.
            if (mCircleList == null || mCircleList?.isEmpty() == true) {
                mCirclePop?.showLoading()
                presenter?.getCircleList()
            } else {
                mCirclePop?.setCircleData(mCircleList)
            }
        } else {
            mCirclePop?.dismiss()
        }
    }

    /**
     * Only the popup reports this error; the post list uses showErrorPage.
     */
    override fun showError(errorMsg: String?) {
        mCirclePop?.showError(errorMsg)
    }

    /**
     * Fills both the cache and the chip row, unlike initCircleList, which leaves the chips alone.
     */
    override fun initCircleData(circles: List<Circle>?) {
        mCircleList = circles
        mCircleAdapter?.refreshData(circles)
    }

    override fun initCircleList(circles: List<Circle>?) {
        mCircleList = circles
        if (mCirclePop?.isShowing == true) {
            mCirclePop?.setCircleData(circles)
        }
    }

    override fun showThisCircleList(circle: Circle?) {
        mCirclePop?.dismiss()
        // Ids are compared, so picking the circle already selected, or "none" when nothing is
        // selected, does nothing. A null circle yields a null id.
        if (mSocietyId != circle?.circleId) {
            mSocietyId = circle?.circleId
            // Clearing every chip's selected flag keeps the chip row consistent with "no circle".
            if (circle == null) { // 当前没有选中圈子
                mCircleAdapter?.getDatas()?.let {_data ->
                    for (data in _data) {
                        if (data.selected)
                            data.selected = false
                    }
                }
            }
            mCircleAdapter?.notifyDataSetChanged()
            addHeaderView(circle)
            requireView().findViewById<PullLayout>(R.id.pull_pb_list)?.autoRefresh()
        }
    }

    override fun chooseThisCircle(circle: Circle) {
        if (mSocietyId != circle.circleId) {
            mSocietyId = circle.circleId
            addHeaderView(circle)
            requireView().findViewById<PullLayout>(R.id.pull_pb_list)?.autoRefresh()
        }
    }

    /**
     * A null circle removes the header. Otherwise the single cached header is updated and added
     * only if it is missing, so repeated selections never stack headers.
     */
    private fun addHeaderView(circle: Circle?) {
        mAdapter?.let {
            if (circle == null) {
                if (it.hasHeaderView()) it.removeHeaderView()
            } else {
                if (mHeaderView == null) {
                    mHeaderView = DynamicListHeaderView(requireContext())
                }
                mHeaderView?.initCircleDesc(circle, 1)
                if (!it.hasHeaderView()) // 避免重复添加
                    it.addDynamicListCircleHeaderView(mHeaderView!!)
                it.notifyDataSetChanged()
            }
        }
    }

    override fun reloadCircleData() {
        presenter?.getCircleList()
    }

    override fun refreshComplete() {
        requireView().findViewById<PullLayout>(R.id.pull_pb_list)?.refreshComplete()
    }

    override fun showLoadingPage() {
        requireView().findViewById<ProgressLayout>(R.id.pl_pb_list)?.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // If rows are already shown, the error is only a toast, so the content stays visible; the
        // full error page appears only for an empty list.
        if (mAdapter?.data?.isNullOrEmpty() == false) {
            ToastUtil.showToast(errorMsg)
        } else {
            showErrorStatus(
                requireView().findViewById<ProgressLayout>(R.id.pl_pb_list),
                R.mipmap.common_bad_net,
                errorMsg ?: "网络错误!",
                "点击重试!",
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The retry repeats the request from mRefreshManager.startNum with true,
                        // as the first load does.
                        presenter?.getPostBarList(mSocietyId, mOrderType, mRefreshManager.startNum, true)
                    }
                }
            )
        }
    }
}
