/*
 * Shows one type of feedback history as a paged pull-to-refresh list. onViewCreated wires up the
 * list and asks the presenter for the first page. Pull-to-refresh and load-more move
 * RefreshManager's page and ask again with its startNum. The presenter answers through initData,
 * which replaces or appends data depending on RefreshManager, then shows the content or an empty
 * state.
 */
package com.zy.feedback.ui.history.list

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.RefreshManager
import com.nguyenhoanglam.progresslayout.ProgressLayout
import com.zy.feedback.R
import com.zy.feedback.adapter.FeeHisAdapter
import com.zy.feedback.bean.FeedBackHis

class FeeHisListFragment : MvpFragment<FeeHisListPresenter>(), FeeHisListContract.View, XRecyclerView.LoadingListener {
    private val mRefreshManager = RefreshManager()
    private var mAdapter: FeeHisAdapter? = null
    override fun createPresenter(): FeeHisListPresenter {
        return FeeHisListPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fee_fragment_his_list
    }

    private var mType: String = "1"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a "type" argument, the list falls back to "1".
        mType = if (arguments?.getString("type") != null) requireArguments().getString("type")!! else "1"
        requireView().findViewById<XRecyclerView>(R.id.xrv_fee_his).layoutManager = LinearLayoutManager(context)
        mAdapter = FeeHisAdapter(requireContext())
        requireView().findViewById<XRecyclerView>(R.id.xrv_fee_his).adapter = mAdapter
        requireView().findViewById<XRecyclerView>(R.id.xrv_fee_his).setLoadingListener(this)
        presenter?.getFeeHis(mType, mRefreshManager.startNum)

        // This observer is bound to the fragment's view lifecycle. The event asks the list to refresh
        // from its first page.
        LiveEventBus.get().with("live_feed_back_refresh", Any::class.java).observe(viewLifecycleOwner, Observer {
            // Only type "1" lists react to the refresh event.
            if (mType == "1") {
                requireView().findViewById<XRecyclerView>(R.id.xrv_fee_his)?.refresh()
            }
        })
    }


    override fun initData(data: List<FeedBackHis>?) {
        // pageLoaded runs before isRefresh is read, so RefreshManager's state decides whether this
        // result replaces or extends the list.
        mRefreshManager.pageLoaded()
        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }
        // The empty state depends on the adapter's total count, so an empty load-more page keeps
        // the existing rows.
        if (mAdapter?.itemCount == 0) {
            showEmptyStatus(requireView().findViewById(R.id.pl_fee_his), R.mipmap.icon_empty_bee, "暂无反馈")
        } else {
            requireView().findViewById<ProgressLayout>(R.id.pl_fee_his).showContent()
        }
    }

    override fun refreshComplete() {
        requireView().findViewById<XRecyclerView>(R.id.xrv_fee_his)?.refreshComplete()
    }

    override fun onRefresh() {
        mRefreshManager.refresh()
        presenter?.getFeeHis(mType, mRefreshManager.startNum)
    }

    override fun onLoadMore() {
        // If the previous load-more did not return, the same page is asked for again.
        mRefreshManager.loadNextPage()
        presenter?.getFeeHis(mType, mRefreshManager.startNum)
    }

    companion object {
        /**
         * The type goes into arguments, which onViewCreated reads back.
         */
        fun getInstance(type: String): Fragment {
            val fragment = FeeHisListFragment()
            val args = Bundle()
            args.putString("type", type)
            fragment.arguments = args
            return fragment
        }
    }
}
