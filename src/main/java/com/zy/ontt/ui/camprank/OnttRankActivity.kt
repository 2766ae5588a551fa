/*
 * Shows a ranking list for the class number passed in the launching intent, with the current
 * user's avatar, name, rank and profit in a header. The first load, pull-to-refresh, load-more and
 * error retry all ask the presenter for a page using mRefreshManager.startNum. Results come back
 * through initData, which uses the same manager to choose between replacing and appending rows.
 * Failures show a full error page only while the list is empty; otherwise a toast appears over the
 * existing rows.
 */
package com.zy.ontt.ui.camprank

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.zy.ontt.R
import com.zy.ontt.adapter.OnttRankAdapter
import com.zy.ontt.bean.OnttRank
import kotlinx.android.synthetic.main.ontt_activity_camp_rank.*

/**
 * 营排名
 */
class OnttRankActivity : MvpActvity<OnttRankPresenter>(), OnttRankContract.View {

    override fun createPresenter(): OnttRankPresenter? = OnttRankPresenter()

    private var mAdapter: OnttRankAdapter? = null
    private var mClassName: String? = null

    private val mRefreshManager = RefreshManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ontt_activity_camp_rank)

        // If this extra is missing, mClassName stays null and the presenter shows a toast and ends
        // the refresh without sending any request.
        mClassName = intent.getStringExtra("classNum")
        // Falls back to 0 when the extra is absent, so the header then shows "0".
        val rank = intent.getIntExtra("rank", 0)
        val profit = intent.getStringExtra("profit")

        initView()

        // Caps the displayed rank: 999 shows "999", while 1000 or more shows "999+".
        if (rank <= 999) {
            tv_rank_rank.text = "$rank"
        } else {
            tv_rank_rank.text = "999+"
        }

        tv_rank_ygold.text = profit ?: "0"

        // The first load passes true so the loading page covers the empty list; pull-to-refresh
        // and load-more pass false.
        presenter?.getRankData(mClassName, mRefreshManager.startNum, true)
    }

    private fun initView() {
        ImageLoaderUtil.loadImage(this, R.mipmap.ontt_rank_blue_hen, iv_rank_hen)
        ImageLoaderUtil.loadImage(this, R.mipmap.ontt_cap_big, iv_rank_cap_big)
        ImageLoaderUtil.loadImage(this, R.mipmap.ontt_rank_bg, iv_rank_bg)

        val user = UserContext.getUser()
        ImageLoaderUtil.loadLittleAvatar(this, user?.headUrl, civ_rank_avatar)
        tv_rank_name.text = user?.userName

        // handler is declared further down, but property initializers run during construction, so
        // it is already set when onCreate calls this.
        pull_rank.setPtrHandler(handler)
        rv_rank.layoutManager = LinearLayoutManager(this)
        // The adapter is created here, before any request can return, so initData and
        // showEorrorPage find it set.
        mAdapter = OnttRankAdapter(this)
        rv_rank.adapter = mAdapter
    }

    /**
     * PTR刷新
     */
    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            mRefreshManager.refresh()
            presenter?.getRankData(mClassName, mRefreshManager.startNum, false)
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // If the previous load-more did not return, the same page is asked for again.
            mRefreshManager.loadNextPage()
            presenter?.getRankData(mClassName, mRefreshManager.startNum, false)
        }
    }

    override fun initData(data: List<OnttRank>?) {
        // This runs before isRefresh is read, so the replace-or-append choice uses the manager's
        // state after the page is recorded.
        mRefreshManager.pageLoaded()
        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }

        // This checks the merged total, so an empty load-more page on a non-empty list still shows
        // content; a null adapter gives null, which is not 0, and also shows content.
        if (mAdapter?.itemCount == 0) {
            showEmptyStatus(pl_rank, R.mipmap.icon_empty_bee, "暂无排名")

        } else {
            pl_rank?.showContent()
        }
    }

    override fun refreshComplete() {
        pull_rank?.refreshComplete()
    }

    override fun showLoadingPage() {
        pl_rank?.showLoading()
    }

    override fun showEorrorPage(errorMsg: String?) {
        // The full error page is used only when no rows exist; its retry resets through refresh()
        // and shows the loading page again.
        if (mAdapter?.itemCount == 0) {
            pl_rank?.showError(null, errorMsg ?: "网络错误!", "点击重试!", View.OnClickListener {
                mRefreshManager.refresh()
                presenter?.getRankData(mClassName, mRefreshManager.startNum, true)
            })
        } else {
            pl_rank?.showContent()
            ToastUtil.showToast(errorMsg)
        }
    }

}
