/*
 * Shows the follow list for the user id passed in its arguments. It drives an AttetionBinder
 * adapter inside a load-more-only SmartRefreshLayout, and a ProgressLayout that switches between
 * loading, empty, error and content. The presenter fills it through the View callbacks, and row
 * follow taps are sent back to the presenter. Paging is offset based: the first request starts at
 * 0, and each later one starts at the number of rows already held.
 */
package com.ixvetor.jstudy.activity.personcenter.attention

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.Constants
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.personcenter.Fans
import com.ixvetor.jstudy.holder.personcenter.AttetionBinder
import com.nguyenhoanglam.progresslayout.ProgressLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import gorden.rxbus2.RxBus

class AttetionListFragment: MvpFragment<AttentionListPresenter>(), AttentionListContract.View,
    OnLoadMoreListener, AttetionBinder.onAttentionClickLintener {

    private var mAdapter: AttetionBinder? = null

    private val mRefreshManager = RefreshManager()
    private var mUserId: String? = null

    companion object {
        /**
         * The "userId" key must match the one read in onViewCreated; a null id is stored as is,
         * and then no request is made.
         */
        fun getInstance(userId: String?): AttetionListFragment {
            val fragment = AttetionListFragment()
            val bundle = Bundle()
            bundle.putString("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createPresenter(): AttentionListPresenter? {
        return AttentionListPresenter()}

    override fun getLayoutId(): Int {
       return R.layout.fragment_attetion_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mUserId = arguments?.getString("userId")

        mAdapter = AttetionBinder(context!!)
        mAdapter?.setAttentionListener(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerLayout).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerLayout).adapter = mAdapter
        // Pull-to-refresh is off, so only load-more or the retry button triggers later requests.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_attention).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_attention).setOnLoadMoreListener(this)
        presenter?.getAttentionList(mUserId, 0, true)

    }

    override fun initAttentions(fans: List<Fans>?, totalCOunt: Int?) {
        // RefreshManager's state decides whether this page replaces the rows or is appended after
        // them.
        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(fans)
        } else {
            mAdapter?.loadMoreData(fans)
        }

        // Empty or content is judged on all held rows, not on this page, so an empty later page
        // keeps the list visible.
        if (mAdapter?.datas.isNullOrEmpty()) {
            showEmptyStatus(requireView().findViewById(R.id.progress_attention), R.mipmap.icon_empty_bee, "暂无数据")
        } else {
            requireView().findViewById<ProgressLayout>(R.id.progress_attention)?.showContent()
        }

        // The total is broadcast on every page, and it is null when the response carried none.
        RxBus.get().send(Constants.GET_ATTENTION_SUCCESS, totalCOunt)
    }

    override fun attentionClicked(data: Fans) {
        presenter?.dynamicFollow(data)
    }

    //关注成功
    override fun followSuccess() {
        // The presenter changed the clicked Fans object in place, so a full redraw is enough to
        // show its new status.
        mAdapter?.notifyDataSetChanged()
    }

    override fun showLoadingPage() {
        requireView().findViewById<ProgressLayout>(R.id.progress_attention)?.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // With no rows yet, the whole page becomes an error with a retry that reloads from offset
        // 0; with rows shown, only a toast appears.
        if (mAdapter?.datas.isNullOrEmpty()) {
            showErrorStatus(requireView().findViewById(R.id.progress_attention), R.mipmap.common_bad_net,
                errorMsg?:"网络错误",
                "点击重试", View.OnClickListener {
                    presenter?.getAttentionList(mUserId, 0, true)
                })
        } else {
            ToastUtil.showToast(errorMsg)
        }
    }

    override fun refreshComplete() {
        if (mRefreshManager.isRefresh) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_attention)?.finishRefresh()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_attention)?.finishLoadMore()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mRefreshManager.loadMore()
        // Example: with 20 rows held, the next request asks from offset 20.
        presenter?.getAttentionList(mUserId, mAdapter?.datas?.size?:0, false)
    }

}
