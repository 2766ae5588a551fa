/*
 * Shows one type's policies as a pull-to-refresh, load-more list. The type id comes from the
 * arguments written by getInstance. Each refresh or load-more first moves RefreshManager, then
 * asks the presenter for the page at the start number that RefreshManager now gives. Results come
 * back through initData, which replaces or appends rows, and through refreshComplete, which stops
 * the list's loading indicator. A download-success event on LiveEventBus redraws the rows.
 */
package com.ixvetor.jstudy.policy.policylist

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.bean.PolicyList
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.PolicyListAdapter
import kotlinx.android.synthetic.main.fragment_policy_list.*

class PolicyListFragment : MvpFragment<PolicyListPresenter>(), PolicyListContract.View,
    XRecyclerView.LoadingListener {
    private val mRefreshmanager = RefreshManager()
    private var mTypeId: String? = null
    private var mAdapter: PolicyListAdapter? = null
    private var mIsFirstIn = true

    companion object {
        /**
         * The id is stored under the key "id", the same key onViewCreated reads back into mTypeId.
         */
        fun getInstance(id: String?): PolicyListFragment {
            val fragment = PolicyListFragment()
            val args = Bundle()
            args.putString("id", id)
            fragment.arguments = args
            return fragment
        }
    }

    override fun createPresenter(): PolicyListPresenter? = PolicyListPresenter()

    override fun getLayoutId(): Int = R.layout.fragment_policy_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list view is wired on every onViewCreated; the rest of the setup runs only once per
        // fragment instance, so later calls do not rebuild the adapter or request again.
        if (mAdapter == null) mAdapter = PolicyListAdapter(context!!, 1)
        xrv_policy.layoutManager = LinearLayoutManager(context)
        xrv_policy.adapter = mAdapter
        xrv_policy.setLoadingListener(this)
        if (!mIsFirstIn) return
        mIsFirstIn = false
        mTypeId = arguments?.getString("id")
        // This is the first page request. The download event observer below is registered in the
        // same one-time branch, so it is bound only once per fragment instance.
        presenter?.getPolicList(mTypeId, mRefreshmanager.getStartNum())

        //初始化下载文件广播
        LiveEventBus.get().with("policy_download_suc",Any::class.java).observe(this@PolicyListFragment, Observer {
            mAdapter?.notifyDataSetChanged()

        })

    }

    override fun initData(data: List<PolicyList>?) {
        // The page is marked as loaded before isRefresh decides whether the rows replace the list
        // or are appended to it.
        mRefreshmanager.pageLoaded()
        if (mRefreshmanager.isRefresh()) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }
        // This check runs after the update, so an empty refresh shows the empty status, while an
        // empty load-more on existing rows keeps the content.
        if (mAdapter?.itemCount == 0) {
            showEmptyStatus(pl_policy, R.mipmap.icon_empty_bee, "暂无数据")
        } else {
            pl_policy?.showContent()
        }
    }

    override fun refreshComplete() {
        xrv_policy?.refreshComplete()
    }

    override fun onRefresh() {
        mRefreshmanager.refresh()
        presenter?.getPolicList(mTypeId, mRefreshmanager.getStartNum())
    }

    override fun onLoadMore() {
        // If the previous load-more did not return, the same page is asked for again.
        mRefreshmanager.loadNextPage()
        presenter?.getPolicList(mTypeId, mRefreshmanager.getStartNum())
    }
}
