/*
 * Shows a paged list of learn cards with pull-to-refresh and load-more. onCreate wires the
 * RecyclerView adapter and the pull handler, then asks the presenter for the first page with the
 * full-page loading view, while pull gestures ask for pages without it. The presenter answers
 * through initData, showErrorPage and refreshComplete. mRefreshManager holds the paging position
 * shared by the handler, initData and the retry button, and mLoadMoreFailed links a failed
 * load-more to the next one so a page is neither skipped nor requested twice in a row.
 */
package com.zy.mentor.prentice.learcard

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.ptr.PullLayout
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.nguyenhoanglam.progresslayout.ProgressLayout
import com.zy.mentor.R
import com.zy.mentor.adapter.LearcardListAdapter
import com.zy.mentor.bean.LearnCardHisList

/**
 * @desc 学籍卡列表
 */
class LearncardListActivity : MvpActvity<LearncardListPresenter>(), LearncardListContract.View{
    /**
     * Created in onCreate before the first request, so initData and showErrorPage find it set when
     * they read its itemCount or feed it rows.
     */
    private var mAdapter: LearcardListAdapter? = null
    private val mRefreshManager = RefreshManager()
    /**
     * Set when a load-more page fails, so the next load-more requests the same startNum again.
     */
    private var mLoadMoreFailed = false
    /**
     * Pull-layout callbacks that reset or advance the paging state in mRefreshManager before each
     * request, because initData reads that same state to decide between replacing and appending.
     */
    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            // A refresh starts over, so a pending load-more retry no longer applies and must not
            // hold back the next load-more.
            mLoadMoreFailed = false
            mRefreshManager.refresh()
            presenter?.getLearcardList(mRefreshManager.startNum,false)
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // loadMore() moves startNum forward before the request, and initData appends the page
            // instead of replacing the list.
            // After a failed page, startNum already points at that page, so it is requested again.
            if (mLoadMoreFailed) {
                mLoadMoreFailed = false
            } else {
                mRefreshManager.loadMore()
            }
            presenter?.getLearcardList(mRefreshManager.startNum,false)
        }
    }


    override fun createPresenter(): LearncardListPresenter? {
        return LearncardListPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_master_answer)

        findViewById<TextView>(R.id.tv_ms_answer_list).text = "学籍卡列表"

        findViewById<ImageView>(R.id.iv_grade_back).setOnClickListener {
            finish()
        }

        ImageLoaderUtil.loadImage(this,R.drawable.men_ic_grant_bg1,findViewById<ImageView>(R.id.iv_bg1))
        ImageLoaderUtil.loadImage(this,R.drawable.men_ic_grant_bg2,findViewById<ImageView>(R.id.iv_bg2))
        ImageLoaderUtil.loadImage(this,R.drawable.men_ic_grant_bg3,findViewById<ImageView>(R.id.iv_bg3))

        //RecyclerView
        findViewById<RecyclerView>(R.id.rv_ms_answer).layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.rv_ms_answer).run {
            layoutManager = LinearLayoutManager(this@LearncardListActivity)
            // The adapter is kept in mAdapter because the empty, error and paging decisions below
            // all depend on its row count.
            mAdapter = LearcardListAdapter(this@LearncardListActivity)
            adapter = mAdapter
        }

        findViewById<PullLayout>(R.id.pull_master_answer).setPtrHandler(handler)
        // The first request uses startNum as the manager holds it, without calling refresh(), and
        // passes true so the full-page loading view is shown.
        presenter?.getLearcardList(mRefreshManager.startNum,true)
    }

    /**
     * Replaces the rows on a refresh and appends them on a load-more, then shows the empty state
     * only when the adapter holds no rows after the update, so an empty load-more page leaves the
     * existing rows on screen.
     */
    override fun initData(data: List<LearnCardHisList>?) {
        if (mRefreshManager.isRefresh){
            mAdapter?.refreshData(data)
        }else{
            mAdapter?.loadMoreData(data)
        }
        if (mAdapter?.itemCount == 0) {
            showEmptyStatus(
                findViewById<ProgressLayout>(R.id.pl_ms_answer),
                R.mipmap.icon_empty_bee,
                "暂无请求数据"
            )
        } else {
            findViewById<ProgressLayout>(R.id.pl_ms_answer).showContent()
        }
    }

    override fun showLoadingPage() {
        findViewById<ProgressLayout>(R.id.pl_ms_answer).showLoading()
    }

    /**
     * With no rows yet, the list is replaced by an error page with a retry action; with rows
     * present, the list stays and only a toast appears. Example: if a load-more for startNum N
     * fails, the flag is set, and the next load-more sends N again instead of advancing past it.
     */
    override fun showErrorPage(errorMsg: String?) {
        if (mAdapter?.itemCount == 0) {
            showErrorStatus(
                findViewById(R.id.pl_ms_answer),
                R.mipmap.common_bad_net,
                errorMsg ?: "网络错误!",
                "点击重试!",
                object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Retry resends the current startNum with the loading view and leaves the
                        // paging state unchanged.
                        presenter?.getLearcardList(mRefreshManager.startNum,true)
                    }
                }
            )
        } else {
            // Only a failed load-more is flagged; a failed refresh needs no flag because the next
            // refresh resets the position anyway.
            if (!mRefreshManager.isRefresh) {
                mLoadMoreFailed = true
            }
            ToastUtil.showToast(errorMsg)
        }
    }

    /**
     * The presenter calls this after every response, success or failure, so the pull indicator is
     * always ended.
     */
    override fun refreshComplete() {
        findViewById<PullLayout>(R.id.pull_master_answer).refreshComplete()
    }
}
