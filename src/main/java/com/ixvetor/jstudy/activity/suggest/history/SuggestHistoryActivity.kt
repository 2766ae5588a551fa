/*
 * Shows a paged list of feedback history entries and keeps it in step with events posted
 * elsewhere. onCreate wires the refresh layout and the adapter, requests the first page and
 * subscribes to two event-bus channels. The refresh and load-more callbacks move mRefreshManager
 * before each request. The presenter then answers with refreshComlete followed by initData, and
 * both read the same manager to decide between replacing and appending rows. After each list
 * change the page switches between an empty placeholder and the content.
 */
package com.ixvetor.jstudy.activity.suggest.history

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.suggest.SuggestHistoryAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zy.feedback.bean.FeedBackHis
import kotlinx.android.synthetic.main.activity_suggest_history.*

/**
 * 意见反馈历史记录页面
 */
class SuggestHistoryActivity : MvpActvity<SuggestHistoryPresenter>(), SuggestHistoryContract.View,
    OnRefreshListener, OnLoadMoreListener {

    private var mAdapter: SuggestHistoryAdapter? = null

    /**
     * 创建p层
     */
    override fun createPresenter(): SuggestHistoryPresenter? = SuggestHistoryPresenter()

    /**
     * 刷新管理类
     */
    private val mRefreshManager = RefreshManager()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_suggest_history)
        srl_suggest_his.setOnRefreshListener(this)
        srl_suggest_his.setOnLoadMoreListener(this)
        rv_suggest_his.layoutManager = LinearLayoutManager(this)
        mAdapter = SuggestHistoryAdapter(this)
        rv_suggest_his.adapter = mAdapter
        // The first load uses the manager's current start index without calling refresh() or
        // loadNextPage() first.
        presenter?.getHistory(mRefreshManager.getStartNum())
        LiveEventBus
            .get()
            .with("suggest_delete", String::class.java)
            .observe(this, object : Observer<String> {
                override fun onChanged(Id: String?) {
                    Id ?: return
                    // An explicit iterator lets the matching row be removed while the list is
                    // walked. If the adapter or its data is null, nothing happens, not even the
                    // empty-state check.
                    mAdapter?.datas?.iterator()?.let {
                        while (it.hasNext()) {
                            val next = it.next()
                            if (next.id == Id) {
                                it.remove()
                                // Only the first row whose id matches is removed, so any later
                                // duplicates stay in the list.
                                break
                            }
                        }
                        mAdapter?.notifyDataSetChanged()
                        if (mAdapter?.itemCount == 0) {
                            showEmptyStatus(pl_suggest_his, R.mipmap.icon_empty_bee, "暂无历史记录")
                        } else {
                            pl_suggest_his.showContent()
                        }
                    }
                }

            })
        LiveEventBus
            .get()
            .with("suggest_change", Any::class.java)
            .observe(this, object : Observer<Any?> {
                override fun onChanged(s: Any?) {
                    // autoRefresh makes the layout start its refresh, which calls onRefresh and
                    // requests the list again.
                    srl_suggest_his?.autoRefresh()
                }
            })
    }

    override fun initData(data: List<FeedBackHis>?) {
        mRefreshManager.pageLoaded()
        // The mode set by onRefresh or onLoadMore decides whether the rows replace the list or are
        // appended. pageLoaded runs first on every successful response.
        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }
        // This is checked after the update, so an empty result that leaves no rows shows the
        // placeholder.
        if (mAdapter?.itemCount == 0) {
            showEmptyStatus(pl_suggest_his, R.mipmap.icon_empty_bee, "暂无历史记录")
        } else {
            pl_suggest_his.showContent()
        }
    }

    override fun refreshComlete() {
        // This stops only the animation that matches the current mode. The presenter calls it on
        // both success and failure.
        if (mRefreshManager.isRefresh) {
            srl_suggest_his.finishRefresh()
        } else {
            srl_suggest_his.finishLoadMore()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mRefreshManager.refresh()
        presenter?.getHistory(mRefreshManager.getStartNum())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // If the previous load-more did not return, the same page is asked for again.
        mRefreshManager.loadNextPage()
        presenter?.getHistory(mRefreshManager.getStartNum())
    }
}
