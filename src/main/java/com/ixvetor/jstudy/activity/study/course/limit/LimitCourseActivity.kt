/*
 * Shows a list of limited courses that can be sorted by one of four order types and supports
 * pull-to-refresh and load-more. Each fetch goes through LimitCoursePresenter, which calls back
 * initCourseData, refreshComplete or showErrorPage. mRefreshManager records whether the last
 * request was a refresh or a load-more, and initCourseData uses this to replace or append adapter
 * data. Tapping a type label stores its key in mOrderType and starts a refresh. On destroy the
 * adapter's countdown timers are cancelled.
 */
package com.ixvetor.jstudy.activity.study.course.limit

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.util.forEach
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.ptr.PullLayout
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.core.widget.TitleBarView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.search.SearchActivity
import com.ixvetor.jstudy.adapter.recommend.LimmitCountAdapter
import com.ixvetor.jstudy.bean.Course
import com.nguyenhoanglam.progresslayout.ProgressLayout

class LimitCourseActivity: MvpActvity<LimitCoursePresenter>(), LimitCourseContract.View,
    View.OnClickListener {
    private var mAdapter: LimmitCountAdapter? = null
    /**
     * Keys are the order type codes "1" to "4" that are sent to the presenter, mapped to their tab
     * labels.
     */
    private var mTypeViews: MutableMap<String, RoundBgTextView>? = null
    private val mRefreshManager = RefreshManager()
    /**
     * Starts at "1", the "all" type, and is used for every request until a different label is
     * tapped.
     */
    private var mOrderType = "1"

    /**
     * 选中的文字颜色
     */
    private val mGreenColor = Color.parseColor("#30b871")

    /**
     * 未选中的文字颜色
     */
    private val mGrayColor = Color.parseColor("#757575")

    override fun createPresenter(): LimitCoursePresenter? {
        return LimitCoursePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_limit)

        // 下拉刷新
        findViewById<PullLayout>(R.id.pull_limit).ptrHandler = handler

        findViewById<RecyclerView>(R.id.rv_limit).layoutManager = LinearLayoutManager(this)
        mAdapter = LimmitCountAdapter(this)
        findViewById<RecyclerView>(R.id.rv_limit).adapter = mAdapter

        // 全部
        mTypeViews = mutableMapOf()
        mTypeViews?.put("1", findViewById(R.id.rgv_limmit_all))

        // 热播
        mTypeViews?.put("2", findViewById(R.id.rgv_limmit_play))

        // 最新
        mTypeViews?.put("3", findViewById(R.id.rgv_limmit_new))

        // 评分
        mTypeViews?.put("4", findViewById(R.id.rgv_limmit_comment))
        mTypeViews?.forEach {
            it.value.setOnClickListener(this)
        }

        // 右边搜索图标
        findViewById<TitleBarView>(R.id.tbv_limit).setRightIv(R.mipmap.icon_search, View.OnClickListener {
            startActivity(SearchActivity::class.java)
        })

        // The first load starts at offset 0 and shows the full-page loading state, not the pull
        // indicator.
        presenter?.getAllLimitCourse(mOrderType, 0, true)
    }

    override fun initCourseData(data: List<Course>?) {
        // mRefreshManager is set in the handler before each pull request; the state left from the
        // last refresh or load-more decides whether data replaces or appends.
        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }
        // Checked after the adapter update, so an empty refresh shows the empty page and a
        // non-empty list shows content.
        if (mAdapter?.itemCount == 0) {
            showEmptyStatus(findViewById<ProgressLayout>(R.id.pl_limit), R.mipmap.icon_empty_bee, "暂无课程")
        } else {
            findViewById<ProgressLayout>(R.id.pl_limit).showContent()
        }
    }

    /**
     * Walks every label: the tapped one turns green and triggers a refresh only if it differs from
     * mOrderType, and all others are set gray. Tapping the current type changes nothing.
     */
    override fun onClick(v: View?) {
        mTypeViews?.forEach {
            if (v == it.value) {
                if (it.key != mOrderType) {
                    it.value.setTextColor(mGreenColor)
                    // Updated before autoRefresh so any request made for this refresh uses the new
                    // type.
                    mOrderType = it.key
                    findViewById<PullLayout>(R.id.pull_limit).autoRefresh()
                }
            } else {
                it.value.setTextColor(mGrayColor)
            }
        }
    }

    /**
     * 显示加载页面
     */
    override fun showLoadingPage() {
        findViewById<ProgressLayout>(R.id.pl_limit).showLoading()
    }

    /**
     * 显示错误页面
     */
    override fun showErrorPage(errorMsg: String?) {
        // The full error page appears only when nothing is shown yet; with existing items the list
        // stays and a toast appears. Retry reuses the current type and mRefreshManager.startNum
        // with the loading page.
        if (mAdapter?.itemCount == 0) {
            showErrorStatus(findViewById<ProgressLayout>(R.id.pl_limit), R.mipmap.common_bad_net, errorMsg?: "网络错误", "点击重试", View.OnClickListener {
                presenter?.getAllLimitCourse(mOrderType, mRefreshManager.startNum, true)
            })
        } else {
            ToastUtil.showToast(errorMsg)
        }
    }

    /**
     * 停止刷新
     */
    override fun refreshComplete() {
        findViewById<PullLayout>(R.id.pull_limit).refreshComplete()
    }

    /**
     * 下拉刷新的监听器
     */
    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            // A pull refresh always requests from offset 0 without the loading page, since the
            // pull indicator is already visible.
            mRefreshManager.refresh()
            presenter?.getAllLimitCourse(mOrderType, 0, false)
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            mRefreshManager.loadMore()
            // The offset is the number of items already shown; for example, with 14 courses listed
            // the next request uses startNum 14.
            presenter?.getAllLimitCourse(mOrderType, mAdapter?.itemCount ?: 0, false)
        }
    }

    override fun onDestroy() {
        mTypeViews?.clear()
        // 回收CountDownTimer
        mAdapter?.apply {
            // Each timer in allCountDownTime is cancelled before the adapter reference is dropped.
            allCountDownTime?.forEach { _, v ->
                v.cancel()
            }
        }
        mAdapter = null
        super.onDestroy()
    }
}
