/*
 * Shows a paged list of DynamicLike entries for one id taken from the fragment arguments, with
 * load-more but no pull-to-refresh. Requests go through DynamicLikePresenter, which answers with
 * initData, showErrorPage and refreshComplete. The mode of mRefreshManager, set by refresh() or
 * loadMore() before a request, decides whether a page replaces the adapter's rows or extends them.
 * A "dynamic_detail_change" event reloads from the first page. The adapter's like callback is
 * passed to the presenter, whose success callback redraws the list.
 */
package com.ixvetor.jstudy.dynamic.detail.like

import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.adapter.CommonStateAdapter
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.circle.DynamicLike
import com.ixvetor.jstudy.holder.dynamic.DynamicLikeAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.fragment_dynamic_like_list.*

class DynamicLikeListFragment : MvpFragment<DynamicLikePresenter>(), DynamicLikeContract.View,
    OnLoadMoreListener, DynamicLikeAdapter.DynamicLikeCallback {
    // Passed to the presenter as societyId; when it is null or empty the presenter sends no
    // request.
    private var mDynamicId: String? = null
    private var mAdapter: DynamicLikeAdapter? = null
    // Both drawables are loaded on first use and then reused for later empty or error states.
    private var mEmptyDrawable: Drawable? = null
    private var mErrorDrawable: Drawable? = null
    private val mRefreshManager = RefreshManager()

    companion object {
        fun getInstance(dynamicId: String?): DynamicLikeListFragment {
            val fragment = DynamicLikeListFragment()
            val bundle = Bundle()
            bundle.putString("dynamicId", dynamicId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dynamic_like_list
    }

    override fun createPresenter(): DynamicLikePresenter? {
        return DynamicLikePresenter()
    }

    // Replaces rows while in refresh mode and appends them otherwise; if the adapter then holds no
    // rows, for example after a first page with an empty list, the empty state is shown.
    override fun initData(data: ListResponse<DynamicLike>?) {
        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(data?.list)
        } else {
            mAdapter?.loadMorData(data?.list)
        }
        if (mAdapter?.datas == null || mAdapter?.datas!!.isEmpty()) {
            if (mEmptyDrawable == null) {
                mEmptyDrawable =
                    ResourcesCompat.getDrawable(resources, R.mipmap.icon_empty_bee, null)
            }
            mAdapter?.showEmptyState(mEmptyDrawable, "给人留赞，手有余香~")
        }
    }

    // Restarts from the first page without the loading page, so the current rows stay visible
    // until the response replaces them.
    fun likeDataChange() {
        mRefreshManager.refresh()
        presenter?.getDynamicGoodList(mDynamicId, mRefreshManager.startNum, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDynamicId = arguments?.getString("dynamicId")
        mAdapter = DynamicLikeAdapter(context!!)
        mAdapter?.setDynamicListener(this)
        rv_dynamic_like_list.layoutManager = LinearLayoutManager(context)
        rv_dynamic_like_list.adapter = mAdapter
        srl_dy_like_list.setEnableRefresh(false)
        srl_dy_like_list.setOnLoadMoreListener(this)
        // Only this first load and the error retry show the loading page.
        presenter?.getDynamicGoodList(mDynamicId, mRefreshManager.startNum, true)
        // Bound to this fragment's view lifecycle, so events stop once the view is destroyed.
        LiveEventBus.get().with("dynamic_detail_change", Dynamic::class.java).observe(viewLifecycleOwner, Observer {
            likeDataChange()
        })
    }

    override fun onLikeCallback(data: DynamicLike) {
        presenter?.dynamicLike(data)
    }

    override fun dynamicLikeSuccess() {
        mAdapter?.notifyDataSetChanged()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mRefreshManager.loadMore()
        // The offset is the number of rows already shown, so with 20 rows loaded the next request
        // starts at 20.
        presenter?.getDynamicGoodList(mDynamicId, mAdapter?.datas?.size ?: 0, false)
    }

    override fun showLoadingPage() {
        mAdapter?.showLoadingStat()
    }

    override fun showErrorPage(errorMsg: String?) {
        // When rows are already shown, a failure only shows a toast and the list stays in place.
        if (mAdapter?.datas != null && !mAdapter?.datas!!.isEmpty()) {
            ToastUtil.showToast(errorMsg)
            return
        }
        if (mErrorDrawable == null) {
            mErrorDrawable =
                ResourcesCompat.getDrawable(resources, R.mipmap.common_bad_net, null)
        }

        // Retry resets to refresh mode so the reloaded page replaces whatever the adapter holds.
        mAdapter?.setStateListener(object : CommonStateAdapter.StateCallback {
            override fun reloadData() {
                mRefreshManager.refresh()
                presenter?.getDynamicGoodList(mDynamicId, mRefreshManager.startNum, true)
            }
        })
        mAdapter?.showErrorStat(
            mErrorDrawable,
            errorMsg ?: "网络错误!",
            "点击重试"
        )
    }

    override fun refreshComplete() {
        // Ends the load-more animation after each success or failure reported by the presenter.
        srl_dy_like_list?.finishLoadMore()
    }
}
