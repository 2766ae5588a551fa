/*
 * Shows the followed lecturers in a swipeable list with pull-to-refresh and load-more. Each fetch
 * goes through the presenter, which calls refreshComplete and then either initLecturerData or
 * showErrorPage. The RefreshManager mode set before the request decides whether the new rows
 * replace or extend the adapter list. Unfollowing drops the row locally before the server call.
 */
package com.ixvetor.jstudy.fragment.plan

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.Lecturer
import com.ixvetor.jstudy.holder.LikeLecturerBinder
import com.ixvetor.jstudy.view.SwipeItemLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_attetion_list.*

/**
 * 我的关注
 */
class LecLikeListFragment : MvpFragment<LecLikeListPresenter>(), LecLikeListContract.View, OnRefreshListener,
    OnLoadMoreListener, LikeLecturerBinder.LecturerCallback {




    override fun createPresenter(): LecLikeListPresenter? {
        return LecLikeListPresenter()
    }

    private var mAdapter: LikeLecturerBinder? = null
    // Its refresh or load-more mode must be set before each request, because initLecturerData and
    // refreshComplete read it when the answer arrives.
    private val mRefreshManger = RefreshManager()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerLayout.layoutManager = LinearLayoutManager(context)

        recyclerLayout.addOnItemTouchListener(
            SwipeItemLayout.OnSwipeItemTouchListener(
                context
            )
        )

        mAdapter = LikeLecturerBinder(context!!)
        mAdapter?.setLecturerListener(this)
        recyclerLayout.adapter = mAdapter
        srl_attention.setOnRefreshListener(this)
        srl_attention.setOnLoadMoreListener(this)

        // The first load starts at offset 0 and shows the full-page loading state.
        presenter?.getLecturerList(0, true)


        // Observed with viewLifecycleOwner, so the reload runs only while the view exists. Any
        // event resets to refresh mode and reloads from 0 without the loading page.
        LiveEventBus.get()
            .with("lecturer_cancel_focus", String::class.java)
            .observe(viewLifecycleOwner, Observer {
                mRefreshManger.refresh()
                presenter?.getLecturerList(0, false)
            })

    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_attetion_list
    }

    override fun initLecturerData(data: List<Lecturer>?) {
        // Refresh mode replaces the rows; otherwise the page is appended after the rows already
        // shown.
        if (mRefreshManger.isRefresh) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }
        checkEmtpyData()
    }


    override fun onCancelFocuse(data: Lecturer) {
        // The row is removed before the server call, so the list updates at once and may switch to
        // the empty state.
        mAdapter?.datas?.remove(data)
        mAdapter?.notifyDataSetChanged()
        checkEmtpyData()
        presenter?.cancelFocuse(data.lecturerId)

    }

    private fun checkEmtpyData() {
        if (mAdapter?.datas.isNullOrEmpty()) {
            showEmptyStatus(
                progress_attention,
                R.mipmap.icon_empty_like_lecture,
                getString(R.string.no_like_lecture)
            )

        } else {
            progress_attention?.showContent()
        }
    }

    override fun showLoadingPage() {
        progress_attention?.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // With no rows yet, a full error page with retry is shown; with rows on screen, only a
        // toast appears so the list stays visible.
        if (mAdapter?.datas.isNullOrEmpty()) {
            showErrorStatus(progress_attention,
                R.mipmap.common_bad_net,
                errorMsg ?: "网络错误", "点击重试",
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        presenter?.getLecturerList(mRefreshManger.startNum, true)
                    }
                })
        } else {
            ToastUtil.showToast(errorMsg)
        }
    }

    override fun refreshComplete() {
        // Stops only the indicator of the gesture that started this request.
        if (mRefreshManger.isRefresh) {
            srl_attention?.finishRefresh()
        } else {
            srl_attention?.finishLoadMore()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mRefreshManger.refresh()
        presenter?.getLecturerList(0, false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mRefreshManger.loadMore()
        // The next page starts at the number of rows already held, so with 20 rows loaded the
        // request starts at 20.
        presenter?.getLecturerList(mAdapter?.datas?.size ?: 0, false)
    }

}
