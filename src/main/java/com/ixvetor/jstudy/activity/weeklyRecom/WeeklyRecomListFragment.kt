/*
 * Shows one group's weekly recommendations as a pull-to-refresh, load-more list with four sort
 * tabs and a back-to-top footer. Setup runs once in onViewCreated and ends with a first request
 * that shows the loading page. The shared RefreshManager records whether the latest request is a
 * refresh or a load-more. initData and refreshComplete read it to either replace or append data
 * and to finish the matching animation. mOrderType holds the sort key sent with every request.
 */
package com.ixvetor.jstudy.activity.weeklyRecom

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.WeeklyRecommendAdapter
import com.ixvetor.jstudy.bean.recommend.WeeklyRecom
import com.nguyenhoanglam.progresslayout.ProgressLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.util.LinkedHashMap

class WeeklyRecomListFragment : MvpFragment<WeeklyRecomListPresenter>(), WeeklyRecomListContract.View, WeeklyRecommendAdapter.WeeklyCallback, OnRefreshListener, OnLoadMoreListener {
    private var mAdapter: WeeklyRecommendAdapter? = null
    private var mGroupId: String? = null
    /**
     * Supplies startNum for the first, refresh and retry requests. refresh() and loadMore() switch
     * its mode.
     */
    private val mRefreshManager: RefreshManager = RefreshManager()
    //首次进入
    private var mIsFirstIn = false

    //默认按综合排序
    private var mOrderType = "1"

    override fun createPresenter(): WeeklyRecomListPresenter {
        return WeeklyRecomListPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_weekly_recom
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is set on the first call, so this block runs only once per fragment instance,
        // even if onViewCreated is called again.
        if (!mIsFirstIn) {
            mIsFirstIn = true

            mGroupId = arguments?.getString("groupId") //周报栏目Id
            val context = context

            mAdapter = WeeklyRecommendAdapter(context!!)
            mAdapter?.setWeeklyListener(this)
            //设置脚布局
            val footerView = WeeklyFooterView(context!!)
            mAdapter?.addFooterView(footerView!!)
            footerView?.setWeeklyListener(object : WeeklyFooterView.WeeklyFooterCallback {
                override fun goTop() {
                    view.findViewById<RecyclerView>(R.id.rv_weekly_recom).smoothScrollToPosition(0)
                }
            })

            view.findViewById<SmartRefreshLayout>(R.id.pull_weekly_recom).setOnRefreshListener(this)
            view.findViewById<SmartRefreshLayout>(R.id.pull_weekly_recom).setOnLoadMoreListener(this)
            view.findViewById<RecyclerView>(R.id.rv_weekly_recom).setLayoutManager(LinearLayoutManager(context))
            view.findViewById<RecyclerView>(R.id.rv_weekly_recom).setAdapter(mAdapter)

            //标签切换
            val checkMaps: MutableMap<String, RoundBgTextView> = LinkedHashMap()
            checkMaps["1"] = view.findViewById(R.id.rtv_zong)
            checkMaps["2"] = view.findViewById(R.id.rtv_look_max)
            checkMaps["3"] = view.findViewById(R.id.rtv_good_max)
            checkMaps["4"] = view.findViewById(R.id.rtv_comment_max)
            for (entry in checkMaps.entries) {
                val typeKey = entry.key
                entry.value.setOnClickListener(object : android.view.View.OnClickListener {
                    override fun onClick(v: android.view.View?) {
                        mOrderType = typeKey;
                        view.findViewById<SmartRefreshLayout>(R.id.pull_weekly_recom).autoRefresh()

                        for (eachEntry in checkMaps.entries) {
                            val value: RoundBgTextView = eachEntry.value
                            if (v === value) {
                                value?.setTextColor(mGreenColor)
                            } else {
                                value?.setTextColor(mGrayColor)
                            }
                        }

                    }
                })
            }

            //请求数据
            presenter?.getWeeklyData(mGroupId, mOrderType, mRefreshManager.startNum, true)
        }
    }

    /**
     * Refresh mode replaces the adapter data and load-more mode appends it. An empty adapter then
     * shows the empty page, while a null adapter or null datas falls through to showContent.
     */
    override fun initData(data: List<WeeklyRecom>?) {
        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }
        if (mAdapter != null && mAdapter!!.datas != null && mAdapter!!.datas!!.size == 0) {
            showEmptyStatus(view!!.findViewById(R.id.pl_weekly_recom), R.mipmap.icon_empty_bee, "暂无数据")
        } else {
            view!!.findViewById<ProgressLayout>(R.id.pl_weekly_recom)?.showContent()
        }
    }

    override fun refreshComplete() {
        if (mRefreshManager.isRefresh) {
            view!!.findViewById<SmartRefreshLayout>(R.id.pull_weekly_recom)?.finishRefresh()
        } else {
            view!!.findViewById<SmartRefreshLayout>(R.id.pull_weekly_recom)?.finishLoadMore()
        }
    }

    override fun showLoadingPage() {
        view!!.findViewById<ProgressLayout>(R.id.pl_weekly_recom)?.showLoading()
    }

    /**
     * With no items listed, the error takes over the page with a retry button that resets to
     * refresh mode and reloads with the loading page. Otherwise, including null datas, only a
     * toast appears.
     */
    override fun showErrorPage(errorMsg: String?) {
        if (mAdapter != null && mAdapter!!.datas != null && mAdapter!!.datas!!.size == 0) {
            showErrorStatus(view!!.findViewById(R.id.pl_weekly_recom), R.mipmap.common_bad_net, errorMsg ?: "网络错误!", "点击重试", View.OnClickListener {
                mRefreshManager.refresh()
                presenter?.getWeeklyData(mGroupId, mOrderType, mRefreshManager.startNum, true)
            })
        } else {
            ToastUtil.showToast(errorMsg)
        }
    }

    override fun weeklyCallback(data: WeeklyRecom) {
        presenter?.goDetail(context!!, data)
    }

    /**
     * Passes false for showLoading, unlike the first load and retry.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mRefreshManager.refresh()
        presenter?.getWeeklyData(mGroupId, mOrderType, mRefreshManager.startNum, false)
    }

    /**
     * Uses the current item count as the offset instead of startNum; for example, with 20 items
     * loaded the next page starts at 20. A null adapter or null datas gives 0.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mRefreshManager.loadMore()
        presenter?.getWeeklyData(mGroupId, mOrderType, mAdapter?.datas?.size ?: 0, false)
    }

    companion object {
        /**
         * Stores the group id, null for the all tab, under "groupId", where onViewCreated reads it
         * back.
         */
        fun getInstance(groupId: String?): Fragment {
            val instance = WeeklyRecomListFragment()
            val bundle = Bundle()
            bundle.putString("groupId", groupId)
            instance.arguments = bundle
            return instance
        }
    }

    /**
     * These are set at construction, so they are ready before any tab click.
     */
    private val mGrayColor = Color.parseColor("#757575")
    private val mGreenColor = Color.parseColor("#00BC69")

}
