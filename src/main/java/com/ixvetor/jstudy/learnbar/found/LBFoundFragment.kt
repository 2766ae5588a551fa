/*
 * Shows a two-column staggered grid of courses with pull-to-refresh, load-more and a search entry.
 * The pull handler and the retry button set the paging mode on the shared RefreshManager, then ask
 * the presenter for the page at its startNum. The presenter answers through initStudyBar,
 * showErrorPage and refreshComplete, and initStudyBar replaces or appends items depending on
 * isRefresh.
 */
package com.ixvetor.jstudy.learnbar.found

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.learnbar.LBHomeAdapter
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.learnbar.search.LBSearchActivity
import kotlinx.android.synthetic.main.fragment_lb_found.*

/**
 * @updataInfo:学习吧发现页面
 */
class LBFoundFragment : MvpFragment<LBFoundPresenter>(), LBFoundContract.View {
    override fun createPresenter(): LBFoundPresenter? {
        return LBFoundPresenter()
    }

    private val mRefreshManager=RefreshManager()

    override fun getLayoutId(): Int {
        return R.layout.fragment_lb_found
    }

    private var mAdapter: LBHomeAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pull_lb_home.setPtrHandler(handler)

        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With no gap handling, the grid does not move items between columns to close gaps after
        // scrolling.
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        rv_lb_home.layoutManager = manager
        rv_lb_home.itemAnimator = null
        mAdapter = LBHomeAdapter(context!!)
        rv_lb_home.adapter = mAdapter

        fla_lb_found_search.setOnClickListener{
            startActivity(LBSearchActivity::class.java)
        }
        // Only this first load passes true, so the full loading page appears once; later loads
        // rely on the pull indicator.
        presenter?.getStudyBar(true, mRefreshManager.startNum)
    }

    override fun initStudyBar(data: List<Course>?) {
        // pageLoaded runs before isRefresh is read, so the replace-or-append choice sees the state
        // it leaves.
        mRefreshManager.pageLoaded()
        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }

        // This is checked after the data is applied; if mAdapter were null, the comparison is
        // false and the content is shown.
        if (mAdapter?.itemCount == 0) {
            showEmptyStatus(pl_lb_home,R.mipmap.icon_empty_bee,"暂无数据")
        }else{
            pl_lb_home?.showContent()
        }

    }

    override fun showLoadingPage() {
        pl_lb_home?.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // An empty grid gets a full error page with a retry button; when items are already shown,
        // only a toast appears so they stay visible.
        if (mAdapter?.itemCount == 0) {
            val drawable = resources.getDrawable(R.mipmap.img_bad_net)
            pl_lb_home?.showError(
                drawable,
                errorMsg ?: "加载失败",
                "点击重试!"
            ) {
                // Retry switches to refresh mode, so the result replaces the grid's items rather
                // than appending to them.
                mRefreshManager.refresh()
                presenter?.getStudyBar(false,mRefreshManager.startNum)
            }
        } else {
            ToastUtil.showToast(errorMsg)
        }
    }

    override fun refreshComplete() {
        pull_lb_home?.refreshComplete()
    }

    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            //下拉刷新
            mRefreshManager.refresh()
            presenter?.getStudyBar(false,mRefreshManager.startNum)
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            //上拉加载
            // If the previous load-more did not return, the same page is asked for again.
            mRefreshManager.loadNextPage()
            presenter?.getStudyBar(false,mRefreshManager.startNum)
        }
    }
}
