/*
 * Shows the master's work list in an XRecyclerView and loads it a page at a time through
 * MasterWorkPresenter. RefreshManager holds the paging state: onRefresh and onLoadMore update it,
 * then ask the presenter for the page at its startNum. The presenter answers with initData and
 * refreshComplete. Posts on "live_assign_suc" or "live_comment_suc" make the list refresh itself.
 * The title bar's right icon opens AssignWorkActivity.
 */
package com.zy.mentor.master.work

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.zy.mentor.R
import com.zy.mentor.adapter.MasterWorkAdapter
import com.zy.mentor.bean.MasterWork
import com.zy.mentor.master.work.assign.AssignWorkActivity
import kotlinx.android.synthetic.main.men_activity_master_work.*

class MasterWorkActivity : MvpActvity<MasterWorkPresenter>(), MasterWorkContract.View, XRecyclerView.LoadingListener {

    private var mAdapter: MasterWorkAdapter? = null
    // Read in a fixed order each time: move the state first (refresh or loadNextPage), then read
    // startNum for the request.
    private val mRefreshManager = RefreshManager()

    override fun createPresenter(): MasterWorkPresenter? {
        return MasterWorkPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_master_work)
        tvb_ms_work.setRightIv(R.mipmap.icon_task_edit, View.OnClickListener {
            startActivity(AssignWorkActivity::class.java)
        })
        mAdapter = MasterWorkAdapter(this)
        xrv_ms_work.layoutManager = LinearLayoutManager(this)
        xrv_ms_work.adapter = mAdapter
        xrv_ms_work.setLoadingListener(this)

        // The first load uses RefreshManager's starting startNum without calling refresh() first.
        getPresenter()?.getWorkList(mRefreshManager.startNum)

        // These observers are tied to this activity's lifecycle. Calling refresh() on the list
        // leads to onRefresh, which reloads from the first page.
        LiveEventBus.get().with("live_assign_suc", Any::class.java).observe(this, Observer {
            xrv_ms_work.refresh()
        })
        LiveEventBus.get().with("live_comment_suc", String::class.java).observe(this, Observer {
            xrv_ms_work.refresh()
        })
    }

    override fun initData(totalCount: Int?, data: List<MasterWork>?) {
        // pageLoaded runs before isRefresh is read. isRefresh then decides whether the adapter
        // replaces its rows or appends to them.
        mRefreshManager.pageLoaded()
        // A null total leaves the count shown from the last load.
        totalCount?.run {
            tv_ms_total.text = this.toString()
        }
        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }
    }

    override fun refreshComplete() {
        // The presenter calls this on both success and failure, so the pull or load-more indicator
        // always stops.
        xrv_ms_work.refreshComplete()
    }

    override fun onRefresh() {
        // Resets the paging state before the request, so startNum points at the first page.
        mRefreshManager.refresh()
        getPresenter()?.getWorkList(mRefreshManager.startNum)
    }

    override fun onLoadMore() {
        // If the previous load-more did not return, the same page is asked for again.
        mRefreshManager.loadNextPage()
        getPresenter()?.getWorkList(mRefreshManager.startNum)
    }

}
