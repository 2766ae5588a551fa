/*
 * Shows the user's masters in a list with pull-to-refresh and load-more. RefreshManager holds the
 * paging state: onCreate, onRefresh and onLoadMore all pass its startNum to the presenter.
 * initData uses its isRefresh flag to choose between replacing and appending adapter rows. The
 * presenter calls refreshComplete before initData on success, and only refreshComplete on failure.
 */
package com.zy.mentor.prentice.mymaster

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.zy.mentor.R
import com.zy.mentor.adapter.MyMasterListAdapter
import com.zy.mentor.bean.MasterList

class MyMasterActivity : MvpActvity<MyMasterPresenter>(),MyMasterContract.View, XRecyclerView.LoadingListener {

    private var mAdapter: MyMasterListAdapter? = null
    private val mRefreshManager = RefreshManager()
    override fun createPresenter(): MyMasterPresenter? {
        return MyMasterPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_my_master)

        // The list view is looked up by id again wherever it is needed; no reference to it is
        // kept.
        findViewById<XRecyclerView>(R.id.xrv_my_master).layoutManager = LinearLayoutManager(this)
        mAdapter = MyMasterListAdapter(this)
        findViewById<XRecyclerView>(R.id.xrv_my_master).adapter = mAdapter
        findViewById<XRecyclerView>(R.id.xrv_my_master).setLoadingListener(this)
        // The first load uses RefreshManager's starting startNum without calling refresh() first.
        presenter?.getMyMasterList(mRefreshManager.startNum)
    }

    override fun initData(data: List<MasterList>?) {
        // The page is marked as received before isRefresh is read to choose how the rows are
        // applied.
        mRefreshManager.pageLoaded()
        if (mRefreshManager.isRefresh){
            mAdapter?.refreshData(data)
        }else{
            mAdapter?.loadMoreData(data)
        }
    }

    /**
     * Ends the list's refresh or load-more indicator, whether the request succeeded or failed.
     */
    override fun refreshComplete() {
        findViewById<XRecyclerView>(R.id.xrv_my_master).refreshComplete()
    }

    override fun onRefresh() {
        mRefreshManager.refresh()
        presenter?.getMyMasterList(mRefreshManager.startNum)
    }

    override fun onLoadMore() {
        // The startNum read after loadMore() is the position requested. A failed load only toasts
        // and leaves the shown list unchanged; its page is asked for again on the next load.
        mRefreshManager.loadNextPage()
        presenter?.getMyMasterList(mRefreshManager.startNum)
    }
}
