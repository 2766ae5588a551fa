/*
 * Shows a paged list of fans for the user id passed in its arguments, with an empty page, an error
 * page and a follow button on each row. On view creation it asks the presenter for the first page,
 * and each pull-up asks for the next page at the current item count. The presenter answers through
 * refreshComplete, then initAttentions or showErrorPage, and through followSuccess after a follow
 * toggle. The mode of mRefreshManager decides whether a returned page replaces the adapter's data
 * or is appended to it, and onLoadMore switches that mode to load-more.
 */
package com.ixvetor.jstudy.activity.personcenter.fans

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.Constants
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.personcenter.attention.AttentionListContract
import com.ixvetor.jstudy.bean.personcenter.Fans
import com.ixvetor.jstudy.holder.personcenter.FansBinder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import gorden.rxbus2.RxBus
import kotlinx.android.synthetic.main.activity_fans_list.*

class FansListFragment : MvpFragment<FansListPresenter>(), AttentionListContract.View,
        FansBinder.onAttentionClickLintener, OnLoadMoreListener {
    override fun createPresenter(): FansListPresenter? {
        return FansListPresenter()
    }

    companion object {
        /**
         * Stores userId under the key "userId", which onViewCreated reads back, so both places
         * must use the same key.
         */
        fun getInstance(userId: String): FansListFragment {
            val fragment = FansListFragment()

            val bundle = Bundle()
            bundle.putString("userId", userId)

            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is null when the fragment was not built through getInstance, and the presenter then
        // returns without loading anything.
        mUserId = arguments?.getString("userId")

        mAdapter = FansBinder(context!!)

        mAdapter?.setFansListener(this)

        rv_fans.layoutManager = LinearLayoutManager(context)
        rv_fans.adapter = mAdapter

        // Only the load-more gesture is enabled, so a reload from offset 0 happens only on the
        // first load or through the error page's retry.
        srl_fans.setEnableRefresh(false)

        srl_fans.setOnLoadMoreListener(this)


        // Requests the first page from offset 0 with the full-screen loading page shown.
        getPresenter()?.getAttentionList(mUserId, 0, true)


    }

    // The empty check runs on the adapter's whole data set, not on this page, so an empty later
    // page keeps the loaded list visible. The total count is broadcast on RxBus under
    // GET_FANS_SUCCESS even when it is null.
    override fun initAttentions(fans: List<Fans>?, totalCOunt: Int?) {
        if (mRefreshManager.isRefresh()) {
            mAdapter?.refreshData(fans)
        } else {
            mAdapter?.loadMoreData(fans)
        }

        val datas: List<Fans>? = mAdapter?.getDatas()

        if (datas == null || datas.isEmpty()) {
            showEmptyStatus(progress_fans, R.mipmap.icon_empty_bee, "暂无数据")
        } else {
            progress_fans?.showContent()
        }

        RxBus.get().send(Constants.GET_FANS_SUCCESS,totalCOunt)
    }

    override fun attentionClicked(data: Fans) {
        getPresenter()?.dynamicFollow(data)
    }

    // The presenter has already changed the clicked Fans object's followStatus, so redrawing every
    // row picks up the new state.
    override fun followSuccess() {
        mAdapter?.notifyDataSetChanged()
    }

    private var mUserId: String? = null
    private var mAdapter: FansBinder? = null

    override fun showLoadingPage() {
        progress_fans?.showLoading()
    }

    // The full-screen error with retry appears only when nothing is loaded yet. Otherwise a toast
    // is shown and the existing list stays.
    override fun showErrorPage(errorMsg: String?) {

        val datas: List<Fans>? = mAdapter?.getDatas()

        if (datas == null || datas.isEmpty()) {
            showErrorStatus(progress_fans, R.mipmap.common_bad_net, errorMsg
                    ?: "网络错误", "点击重试", object : View.OnClickListener {
                override fun onClick(v: View?) {
                    getPresenter()?.getAttentionList(mUserId, 0, true)
                }
            })
        } else {
            ToastUtil.showToast(errorMsg)
        }

    }

    private val mRefreshManager: RefreshManager = RefreshManager()
    // The presenter calls this on both success and failure, before delivering data or the error,
    // so the header or footer spinner always stops.
    override fun refreshComplete() {

        if (mRefreshManager.isRefresh()) {
            srl_fans?.finishRefresh()
        } else {
            srl_fans?.finishLoadMore()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mRefreshManager.loadMore()
        // The offset is the number of items already held, so with 20 items loaded the next request
        // uses startNum 20, and with no adapter it uses 0.
        getPresenter()?.getAttentionList(mUserId, mAdapter?.getDatas()?.size ?: 0, false)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_fans_list
    }

}
