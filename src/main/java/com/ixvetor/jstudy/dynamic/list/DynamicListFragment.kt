/*
 * Shows a paged feed of dynamics with a circle strip and a circle drop-down. DynamicListPresenter
 * loads the data and answers through the View methods here. Each list request reads the same
 * state: mType, mSocietyId and the RefreshManager's startNum. A filter change updates one of these
 * and calls autoRefresh, which makes the PullLayout run onRefreshBegin. Other screens reach this
 * fragment through LiveEventBus observers tied to the view lifecycle and through one RxBus
 * subscription held from onViewCreated to onDestroyView.
 */
package com.ixvetor.jstudy.dynamic.list

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.http.Constants
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.ptr.PullLayout
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.CommonItemDivider
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.DynamicListAdapter
import com.ixvetor.jstudy.bean.circle.Circle
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.circle.DynamicComment
import com.ixvetor.jstudy.dialog.ShareDialog
import com.ixvetor.jstudy.dynamic.detail.DynamicDetailsActivity
import com.ixvetor.jstudy.dynamic.home.CircleChoosePop
import com.ixvetor.jstudy.dynamic.home.DynamicHoCircleAdapter
import com.nguyenhoanglam.progresslayout.ProgressLayout
import com.zy.mentor.dialog.AsMasterApplyDialog
import gorden.rxbus2.RxBus
import gorden.rxbus2.Subscribe
import gorden.rxbus2.ThreadMode

/**
 * 动态广场: 圈子筛选 + 动态列表 (mType 0 最新, 1 热门, 2 精选).
 */
class DynamicListFragment : MvpFragment<DynamicListPresenter>(), DynamicListContract.View,
        DynamicListAdapter.DynamicListCallback, CircleChoosePop.CircleChooseCallback,
        DynamicHoCircleAdapter.DynamicHoCircleCallback {

    /**
     * Public, and also set by the dynamic_type_choose event; each request sends the value it holds
     * at that moment.
     */
    var mType: Int = 0
    /**
     * The circle filter sent with list requests; it is null while no circle is chosen, which is
     * the state showThisCircleList(null) restores.
     */
    private var mSocietyId: String? = null
    /**
     * Paging state for every list request; refresh() and loadNextPage() move startNum before it is
     * read.
     */
    private val mRefreshManager = RefreshManager()
    private var mAdapter: DynamicListAdapter? = null
    private var mCircleAdapter: DynamicHoCircleAdapter? = null
    private var mCirclePop: CircleChoosePop? = null
    /**
     * Latest circles from either presenter callback, cached so the drop-down can fill without
     * another request.
     */
    private var mCircleList: List<Circle>? = null
    private var mHeaderView: DynamicListHeaderView? = null
    private var mShareDialog: ShareDialog? = null
    private var mDeleteDialog: AsMasterApplyDialog? = null

    override fun createPresenter() = DynamicListPresenter()

    override fun getLayoutId() = R.layout.fragment_dynamic_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets onDynamicPublishSuccess receive its event until onDestroyView unregisters it.
        RxBus.get().register(this)
        view.findViewById<PullLayout>(R.id.pull_dynamic_list).setPtrHandler(handler)
        mAdapter = DynamicListAdapter(requireContext(), 0)
        mAdapter?.setDynamicListener(this)
        view.findViewById<RecyclerView>(R.id.rv_dynamic_list).run {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(CommonItemDivider(requireContext(), true))
            adapter = mAdapter
        }
        mCircleAdapter = DynamicHoCircleAdapter(requireContext())
        mCircleAdapter?.setDynamicListener(this)
        view.findViewById<RecyclerView>(R.id.rv_dynamic_circle_list).run {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = mCircleAdapter
        }
        view.findViewById<RoundBgTextView>(R.id.rtv_dynamic_all).setOnClickListener { showCirclePop() }

        // The first load passes true as the last argument. Pull refresh and load more pass false,
        // and the retry on the error page passes true again.
        presenter?.getCircleData()
        presenter?.getDynamicListData(mRefreshManager.startNum, mType, mSocietyId, true)

        // Observers bound to viewLifecycleOwner stop with the view. A type change resets paging
        // through autoRefresh and onRefreshBegin, not here.
        LiveEventBus.get().with("dynamic_type_choose", Int::class.java).observe(viewLifecycleOwner, Observer {
            mType = it
            autoRefresh()
        })
        // Deletions, edits and comment removals made on the detail screen are applied by the
        // presenter to the adapter's current list.
        LiveEventBus.get().with("dynamic_detail_delete", String::class.java).observe(viewLifecycleOwner, Observer {
            presenter?.deleteDynamic(it, mAdapter?.dynamicData)
        })
        LiveEventBus.get().with("dynamic_detail_change", Dynamic::class.java).observe(viewLifecycleOwner, Observer {
            presenter?.dynamicDataChange(it, mAdapter?.dynamicData)
        })
        LiveEventBus.get().with("dynamic_comment_remove", DynamicComment::class.java).observe(viewLifecycleOwner, Observer {
            presenter?.removeComment(mAdapter?.dynamicData, it)
        })
        LiveEventBus.get().with("unit_change_success", Any::class.java).observe(viewLifecycleOwner, Observer {
            presenter?.getCircleData()
            autoRefresh()
        })
    }

    private fun autoRefresh() {
        view?.findViewById<PullLayout>(R.id.pull_dynamic_list)?.autoRefresh()
    }

    // 发布动态成功后刷新
    @Subscribe(code = Constants.PUBLISH_DYNAMIC_SUCCESS, threadMode = ThreadMode.MAIN)
    fun onDynamicPublishSuccess() {
        autoRefresh()
    }

    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            // refresh() runs first so that startNum names the first page when the request reads
            // it.
            mRefreshManager.refresh()
            presenter?.getDynamicListData(mRefreshManager.startNum, mType, mSocietyId, false)
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // If the previous load-more did not return, the same page is asked for again.
            mRefreshManager.loadNextPage()
            presenter?.getDynamicListData(mRefreshManager.startNum, mType, mSocietyId, false)
        }
    }

    /**
     * Fills the horizontal strip; initCircleList serves the drop-down, and both replace the shared
     * cache.
     */
    override fun initCircleData(circles: List<Circle>?) {
        mCircleList = circles
        mCircleAdapter?.refreshData(circles)
    }

    override fun initCircleList(circles: List<Circle>?) {
        mCircleList = circles
        // Updated only while the drop-down is visible; otherwise the list waits in mCircleList
        // until it next opens.
        if (mCirclePop?.isShowing == true) mCirclePop?.setCircleData(circles)
    }

    override fun initDynamicData(dynamics: List<Dynamic>?) {
        // pageLoaded() is called before the adapter is fed, and isRefresh tells requestData
        // whether this page came from a refresh.
        mRefreshManager.pageLoaded()
        mAdapter?.requestData(dynamics, mRefreshManager.isRefresh)
        val progress = view?.findViewById<ProgressLayout>(R.id.pl_dynamic_list)
        // Decided by what the adapter holds after the update, not by whether dynamics itself is
        // empty.
        if (mAdapter?.isEmpty() == false) progress?.showContent()
        else showEmptyStatus(progress, R.mipmap.icon_empty_bee, "暂无动态")
    }

    override fun deleteDynamicSuccess(dynamic: Dynamic) {
        mAdapter?.dynamicData?.remove(dynamic)
        mAdapter?.notifyDataSetChanged()
    }

    override fun showError(errorMsg: String?) {
        // Circle-loading errors go only to the drop-down; before it is first created, nothing is
        // shown.
        mCirclePop?.showError(errorMsg)
    }

    override fun notifyDynamicData() {
        mAdapter?.notifyDataSetChanged()
    }

    override fun goodSuccess(dynamic: Dynamic, position: Int) {
        // Only the liked row is rebound, at the position passed in with the like.
        mAdapter?.notifyItemChanged(position)
    }

    override fun refreshComplete() {
        view?.findViewById<PullLayout>(R.id.pull_dynamic_list)?.refreshComplete()
    }

    override fun showLoadingPage() {
        view?.findViewById<ProgressLayout>(R.id.pl_dynamic_list)?.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // With rows on screen, the error is a toast. An empty list gets the error page instead,
        // whose retry asks for startNum again with true.
        if (mAdapter?.isEmpty() == false) {
            ToastUtil.showToast(errorMsg)
        } else {
            showErrorStatus(view?.findViewById(R.id.pl_dynamic_list), R.mipmap.common_bad_net, errorMsg ?: "网络错误!", "点击重试!",
                    View.OnClickListener { presenter?.getDynamicListData(mRefreshManager.startNum, mType, mSocietyId, true) })
        }
    }

    override fun onDynamicDelete(dynamic: Dynamic) {
        // The dialog is reused, but its listener is replaced on each call, so confirming deletes
        // the dynamic from the latest tap.
        if (mDeleteDialog == null) mDeleteDialog = AsMasterApplyDialog(requireContext())
        mDeleteDialog?.setAsMasterApplyListener(object : AsMasterApplyDialog.AsMasterApplyCallback {
            override fun applyCallback() {
                presenter?.deleteDynamic(dynamic)
            }
        })
        mDeleteDialog?.showDialog()
        mDeleteDialog?.setMessageNote("确定删除本条记录吗")
    }

    override fun onDynamicClick(dynamic: Dynamic, textView: TextView) {
        DynamicDetailsActivity.nav(requireContext(), dynamic)
    }

    override fun onDynamicShare(dynamic: Dynamic) {
        if (mShareDialog == null) mShareDialog = ShareDialog(requireContext())
        val user = UserContext.getUser()
        // BASE_URL with its hyzxapi/ segment swapped for the share page path, followed by the
        // circle, unit and user ids as query values.
        val shareUrl = Constants.BASE_URL.replace("hyzxapi/", "bonusMall/SquareShare.html?societyId=") + dynamic.societyId + "&unitId=" + AppSetting.getInst().unitId + "&userId=" + user?.userId
        mShareDialog?.setWxShareTitle("示例学堂推荐")
        mShareDialog?.setWxShareDesc("@" + user?.userName + "在示例学堂发布了一条超赞的动态,快点来看!")
        mShareDialog?.setWxShareUrl(shareUrl)
        mShareDialog?.setShareListener(object : ShareDialog.ShareCallback {
            override fun shareToSesion() {
                presenter?.dynamicShare(dynamic)
            }

            override fun shareToTimeLine() {
                presenter?.dynamicShare(dynamic)
            }
        })
        // Texts, link and listener are refreshed on each call; show() is skipped while the dialog
        // is already up.
        if (mShareDialog?.isShowing == false) mShareDialog?.show()
    }

    override fun onDynamicGoodup(dynamic: Dynamic, position: Int) {
        presenter?.goodDynamic(dynamic, position)
    }

    override fun onDynamicAnimateClick(dynamic: Dynamic, textView: TextView) {
        // 连击点赞: 本地先加, 累计数交给服务器
        dynamic.praiseAmount = dynamic.praiseAmount + 1
        // Starting from praiseAmount 10 and infinityGoodSum 0, three taps show 13 and send the
        // running totals 1, 2 and 3.
        dynamic.infinityGoodSum = dynamic.infinityGoodSum + 1
        textView.text = NumberUtil.formatNumber(dynamic.praiseAmount)
        presenter?.upInfinityGood(dynamic, dynamic.infinityGoodSum)
    }

    private fun showCirclePop() {
        // Built once and used as a toggle: a tap while it is showing dismisses it.
        if (mCirclePop == null) {
            mCirclePop = CircleChoosePop(requireContext())
            mCirclePop?.setCircleListener(this)
        }
        if (mCirclePop?.isShowing == false) {
            val anchor = requireView().findViewById<RoundBgTextView>(R.id.rtv_dynamic_all)
            // A y offset of minus the anchor's height lifts the drop-down so its top lines up with
            // the button's top.
            mCirclePop?.showAsDropDown(anchor, 0, -anchor.height)
            // Without cached circles it shows loading, and initCircleList fills it later only if
            // it is still open.
            if (mCircleList.isNullOrEmpty()) {
                mCirclePop?.showLoading()
                presenter?.getCircleList()
            } else {
                mCirclePop?.setCircleData(mCircleList)
            }
        } else {
            mCirclePop?.dismiss()
        }
    }

    override fun showThisCircleList(circle: Circle?) {
        mCirclePop?.dismiss()
        // Equal ids make choosing the current circle again do nothing. A null circle clears every
        // selected mark and removes the header.
        if (mSocietyId != circle?.circleId) {
            mSocietyId = circle?.circleId
            if (circle == null) mCircleAdapter?.getDatas()?.forEach { it.selected = false }
            mCircleAdapter?.notifyDataSetChanged()
            addHeaderView(circle)
            autoRefresh()
        }
    }

    override fun chooseThisCircle(circle: Circle) {
        // Unlike showThisCircleList, a choice from the strip neither dismisses the drop-down nor
        // clears the selected marks.
        if (mSocietyId != circle.circleId) {
            mSocietyId = circle.circleId
            addHeaderView(circle)
            autoRefresh()
        }
    }

    private fun addHeaderView(circle: Circle?) {
        // Returns early until onViewCreated has built the adapter.
        val adapter = mAdapter ?: return
        if (circle == null) {
            if (adapter.hasHeaderView()) adapter.removeHeaderView()
        } else {
            // One header view is made on first use and re-initialised for each circle; it is added
            // only when the adapter has none.
            if (mHeaderView == null) mHeaderView = DynamicListHeaderView(requireContext())
            mHeaderView?.initCircleDesc(circle, 0)
            if (!adapter.hasHeaderView()) adapter.addDynamicListCircleHeaderView(mHeaderView)
        }
        adapter.notifyDataSetChanged()
    }

    override fun reloadCircleData() {
        presenter?.getCircleList()
    }

    override fun onDestroyView() {
        RxBus.get().unRegister(this)
        super.onDestroyView()
    }
}
