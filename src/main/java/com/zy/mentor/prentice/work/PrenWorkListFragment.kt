/*
 * Shows one status-filtered, paged work list inside a pull-to-refresh layout. Arguments packed by
 * getInstance are read once in onViewCreated, which builds the adapter and sends the first request
 * with a full loading page; later pulls refresh or load more through the handler without it. The
 * presenter answers through initData or showErrorPage, and mRefreshManager's refresh state decides
 * whether results replace or append. A live_pren_work_suc bus event triggers an automatic refresh.
 */
package com.zy.mentor.prentice.work

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.R
import com.zy.mentor.adapter.PrenWorkListAdapter
import com.zy.mentor.bean.MasterWorkInfo
import kotlinx.android.synthetic.main.men_fragment_pren_work_list.*

/**
 * 导师作业list
 */
class PrenWorkListFragment : MvpFragment<PrenWorkListPresenter>(), PrenWorkListContract.View {

    // Query values read from the arguments and reused by every request, including the error-page
    // retry.
    private var mMasterId: String? = null
    private var mDiscipleUserId: String? = null
    private var mTaskStatus: String? = null
    private var mRelationId: String? = null
    private var mAdapter: PrenWorkListAdapter? = null
    private val mRefreshManager = RefreshManager()
    // Set when a load-more page fails, so the next load-more asks for the same startNum instead of
    // advancing past the missing page.
    private var mLoadMoreFailed = false
    // Makes the setup and first request run only on the first onViewCreated of this instance.
    private var mIsFirstIn = true

    companion object {

        /**
         * Stores every value in the arguments Bundle, whose keys must match those read back in
         * onViewCreated.
         */
        fun getInstance(
            taskStatus: String?,
            isMasterIdentity: Boolean,  // 导师身份
            discipleUserId: String?,
            masterId: String?,
            studyStatus: String?,
            relationId: String?
        ): PrenWorkListFragment {
            val fragment = PrenWorkListFragment()
            val bundle = Bundle()
            bundle.putString("status", taskStatus)
            bundle.putBoolean("isMasterIdentity", isMasterIdentity)
            bundle.putString("discipleUserId", discipleUserId)
            bundle.putString("masterId", masterId)
            bundle.putString("studyStatus", studyStatus)
            bundle.putString("relationId", relationId)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun createPresenter() = PrenWorkListPresenter()

    override fun getLayoutId() = R.layout.men_fragment_pren_work_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mIsFirstIn) {
            mIsFirstIn = false
            mTaskStatus = arguments?.getString("status", null)
            val isMasterIdentity: Boolean? = arguments?.getBoolean("isMasterIdentity", false)
            val studyStatus = arguments?.getString("studyStatus")
            mDiscipleUserId = arguments?.getString("discipleUserId")
            mMasterId = arguments?.getString("masterId")
            mRelationId = arguments?.getString("relationId")
            rv_pren_list.layoutManager = LinearLayoutManager(context)
            mAdapter = PrenWorkListAdapter(context!!, isMasterIdentity!!, studyStatus)
            rv_pren_list.adapter = mAdapter
            pull_prent_list.ptrHandler = handler
            // Outside master identity the disciple id is cleared, so every request sends a null
            // discipleUserId.
            if (!isMasterIdentity) {
                mDiscipleUserId = null
            }
            // Passes true so the full loading page covers the list during the first request.
            presenter?.getPrenWorkList(mDiscipleUserId, mMasterId, mTaskStatus, mRefreshManager.startNum, mRelationId, true)
            LiveEventBus
                .get()
                .with("live_pren_work_suc", Any::class.java)
                .observe(this, Observer<Any> {
                    pull_prent_list?.autoRefresh()
                })
        }
    }

    // Replaces items on a refresh and appends on load-more; emptiness is checked after merging, so
    // an empty extra page on a non-empty list keeps the content visible.
    override fun initData(totalCount: Int?, data: List<MasterWorkInfo>?) {
        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }

        if (mAdapter?.itemCount == 0) {
            showEmptyStatus(progress_pren_list, R.mipmap.icon_empty_bee, "暂无数据")
        } else {
            progress_pren_list?.showContent()
        }
    }

    override fun showLoadingPage() {
        progress_pren_list?.showLoading()
    }

    // An empty list gets the full error page whose retry repeats the current startNum with loading
    // shown; a non-empty list keeps its content and only toasts, marking a failed load-more for
    // re-request.
    override fun showErrorPage(errorMsg: String?) {
        if (mAdapter?.itemCount == 0) {
            progress_pren_list?.showError(resources.getDrawable(R.mipmap.common_bad_net), errorMsg ?: "网络错误", "点击重试", View.OnClickListener {
                presenter?.getPrenWorkList(mDiscipleUserId, mMasterId, mTaskStatus, mRefreshManager.startNum, mRelationId, true)
            })
        } else {
            progress_pren_list?.showContent()
            if (!mRefreshManager.isRefresh) {
                mLoadMoreFailed = true
            }
            ToastUtil.showToast(errorMsg)
        }
    }

    override fun refreshComplte() {
        pull_prent_list?.refreshComplete()
    }

    private val handler: PtrDefaultHandlerWithLoadMore = object : PtrDefaultHandlerWithLoadMore() {

        // A refresh restarts paging, so any pending load-more retry is dropped.
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            mLoadMoreFailed = false
            mRefreshManager.refresh()
            presenter?.getPrenWorkList(mDiscipleUserId, mMasterId, mTaskStatus, mRefreshManager.startNum, mRelationId, false)
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // Advances startNum to the next page before the request reads it, unless the previous
            // page failed, which is then requested again.
            if (mLoadMoreFailed) {
                mLoadMoreFailed = false
            } else {
                mRefreshManager.loadMore()
            }
            presenter?.getPrenWorkList(mDiscipleUserId, mMasterId, mTaskStatus, mRefreshManager.startNum, mRelationId, false)
        }
    }

}
