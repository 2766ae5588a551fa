/*
 * Shows a pull-to-refresh, load-more list of news for one group, with NewsPresenter supplying data
 * through the NewsContract.View methods. The group id comes from the arguments bundle that
 * getInstance builds. RefreshManager records whether the pending request is a refresh or a
 * load-more. initNewsList and refreshComplete read that flag to replace or append data and to
 * finish the matching spinner. Four sort tabs set the order type and start a refresh, while
 * load-more uses the adapter's current item count as the start offset.
 */
package com.ixvetor.jstudy.activity.study.recommend.newslist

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
import com.ixvetor.jstudy.bean.NewsttBean
import com.nguyenhoanglam.progresslayout.ProgressLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class NewsListFragment : MvpFragment<NewsPresenter>(),NewsContract.View,OnRefreshListener, OnLoadMoreListener {

    private var mAdapter: NewsListAdapter? = null
    /**
     * Read from the arguments and passed to the presenter as is, even when null.
     */
    private var mGroupId:String? = null
    /**
     * Set on the first onViewCreated so that the setup and first load below run only once per
     * fragment instance.
     */
    private var mIsFirstIn: Boolean = false
    private val mRefreshManager: RefreshManager = RefreshManager()
    /**
     * Order type sent with every request; "1" to "4" match the four sort tabs below, and "1" is
     * the default.
     */
    private var mOrderType : String = "1"
    private val mGrayColor = Color.parseColor("#757575")
    private val mGreenColor = Color.parseColor("#00BC69")

    companion object {
        // Stores the group id under "groupId", the key onViewCreated reads back.
        fun getInstance(groupId: String?): Fragment {
            val fragment = NewsListFragment()
            val bundle = Bundle()
            bundle.putString("groupId", groupId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_weekly_recom
    }

    override fun createPresenter(): NewsPresenter? {
        return NewsPresenter()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!mIsFirstIn) {
            mIsFirstIn = true
            mGroupId = arguments?.getString("groupId")
            mAdapter = NewsListAdapter(requireContext())
            mAdapter?.setNewsListener(object : NewsListAdapter.NewsListCallback{
                override fun seeLinkDetail(item: NewsttBean) {
                    presenter?.goDetail(requireContext(), item)
                }

                override fun goTop() {
                    // Called from the footer button; scrolls the list back to its first row.
                    requireView().findViewById<RecyclerView>(R.id.rv_weekly_recom).smoothScrollToPosition(0)
                }

            })
            requireView().findViewById<SmartRefreshLayout>(R.id.pull_weekly_recom).setOnRefreshListener(this)
            requireView().findViewById<SmartRefreshLayout>(R.id.pull_weekly_recom).setOnLoadMoreListener(this)
            requireView().findViewById<RecyclerView>(R.id.rv_weekly_recom).layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.rv_weekly_recom).adapter = mAdapter
            requireView().findViewById<RecyclerView>(R.id.rv_weekly_recom).addItemDecoration(NewsDivider(Color.parseColor("#D4D4D4"),context))
            // order type -> its sort tab
            val checkMaps: MutableMap<String, RoundBgTextView> = mutableMapOf()
            checkMaps["1"] = requireView().findViewById<RoundBgTextView>(R.id.rtv_zong)
            checkMaps["2"] = requireView().findViewById<RoundBgTextView>(R.id.rtv_look_max)
            checkMaps["3"] = requireView().findViewById<RoundBgTextView>(R.id.rtv_good_max)
            checkMaps["4"] = requireView().findViewById<RoundBgTextView>(R.id.rtv_comment_max)
            // Each listener captures its own key, so tapping a tab sets that tab's order type.
            for (tab in checkMaps) {
                val key = tab.key
                tab.value.setOnClickListener {
                    mOrderType = key
                    // autoRefresh runs onRefresh, which resets RefreshManager and fetches the
                    // first page in the new order.
                    requireView().findViewById<SmartRefreshLayout>(R.id.pull_weekly_recom).autoRefresh()
                    // The tapped tab turns green and the other three turn gray.
                    for (eachTab in checkMaps) {
                        if (it == eachTab.value) {
                            eachTab.value.setTextColor(mGreenColor)
                        } else {
                            eachTab.value.setTextColor(mGrayColor)
                        }
                    }
                }
            }
            // The first load shows the full-page loading indicator and starts from
            // RefreshManager's startNum.
            presenter?.getNewsList(mGroupId,mOrderType,mRefreshManager.startNum,true)
        }
    }

    override fun refreshComplete() {
        // Finishes whichever spinner matches the request kind RefreshManager recorded.
        if (mRefreshManager.isRefresh) {
            requireView().findViewById<SmartRefreshLayout>(R.id.pull_weekly_recom)?.finishRefresh()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.pull_weekly_recom)?.finishLoadMore()
        }
    }

    override fun showLoadingPage() {
        requireView().findViewById<ProgressLayout>(R.id.pl_weekly_recom)?.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // The full error page with a retry button appears only when the list is empty. Retry
        // switches back to refresh mode and reloads with the loading page. Otherwise the loaded
        // items stay and only a toast is shown.
        if (mAdapter?.getDatas()?.size == 0) {
            showErrorStatus(requireView().findViewById(R.id.pl_weekly_recom), R.mipmap.common_bad_net, errorMsg
                    ?: "网络错误!", "点击重试") {
                mRefreshManager.refresh();
                presenter?.getNewsList(mGroupId,mOrderType,mRefreshManager.startNum,true)
            }
        } else {
            ToastUtil.showToast(errorMsg)
        }
    }

    override fun initNewsList(data: List<NewsttBean>?) {
        // A refresh replaces the list and a load-more appends to it.
        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }
        val datas = mAdapter?.getDatas()
        // The empty state checks the adapter's total rather than the page, so an empty load-more
        // page keeps the existing content visible.
        if (datas?.size == 0) {
            showEmptyStatus(requireView().findViewById(R.id.pl_weekly_recom), R.mipmap.icon_empty_bee, "暂无数据")
        } else {
            requireView().findViewById<ProgressLayout>(R.id.pl_weekly_recom)?.showContent()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mRefreshManager.refresh()
        presenter?.getNewsList(mGroupId,mOrderType,mRefreshManager.startNum,false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mRefreshManager.loadMore()
        // The next page's offset is the number of items already loaded: with 20 items the request
        // starts at 20, and an empty adapter starts at 0.
        presenter?.getNewsList(mGroupId,mOrderType,mAdapter?.getDatas()?.size ?: 0,false)
    }
}
