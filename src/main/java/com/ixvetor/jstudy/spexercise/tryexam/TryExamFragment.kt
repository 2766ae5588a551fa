/*
 * Shows a paged list of exams with pull-to-refresh, asking TryExamPresenter for a page by start
 * number and rendering the result. RefreshManager holds the paging state shared by every path. The
 * pull handler updates it before each request. initExamData reads it to choose between replacing
 * and appending rows. Empty and failed results switch the ProgressLayout between its empty, error
 * and content states.
 */
package com.ixvetor.jstudy.spexercise.tryexam

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.ptr.PullLayout
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.TryExamAdapter
import com.ixvetor.jstudy.bean.TryExam
import com.nguyenhoanglam.progresslayout.ProgressLayout

class TryExamFragment : MvpFragment<TryExamPresenter>(), TryExamContract.View {

    /**
     * Paging state shared by the first load, the pull handler, retry and initExamData; its
     * startNum is what every request sends.
     */
    private val mRefreshManager = RefreshManager()

    private var mAdapter: TryExamAdapter? = null

    override fun createPresenter(): TryExamPresenter? {
        return TryExamPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_try_exam
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rv_try_exam).layoutManager = LinearLayoutManager(
            context
        )
        mAdapter = TryExamAdapter(context!!)
        requireView().findViewById<RecyclerView>(R.id.rv_try_exam).adapter = mAdapter
        requireView().findViewById<PullLayout>(R.id.pull_try_exam).setPtrHandler(handler)
        // The first request sends the manager's initial startNum and passes true, so the full-page
        // loading state shows until data arrives.
        presenter?.getExamData(mRefreshManager.startNum, true)
    }

    override fun initExamData(data: List<TryExam>?) {
        // Runs on each successful page before isRefresh is checked; that check picks refreshData
        // to replace the rows after a refresh and loadMoreData to append them otherwise.
        mRefreshManager.pageLoaded()
        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }
        // The count is read after the adapter update. The empty status shows only when no rows
        // remain, so an empty load-more page keeps the existing rows visible.
        if (mAdapter?.itemCount == 0) showEmptyStatus(requireView().findViewById<ProgressLayout>(R.id.pl_try_exam), R.mipmap.icon_empty_bee, "暂无考试发布~")
        else requireView().findViewById<ProgressLayout>(R.id.pl_try_exam)?.showContent()
    }

    override fun refreshComplete() {
        // The presenter calls this after success and after failure, so the pull indicator stops
        // either way.
        requireView().findViewById<PullLayout>(R.id.pull_try_exam)?.refreshComplete()
    }

    override fun showLoadingPage() {
        requireView().findViewById<ProgressLayout>(R.id.pl_try_exam)?.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // The full error page with a retry button appears only while nothing is listed; retry
        // repeats the request with the current startNum and the loading page. With rows on screen,
        // the error is only a toast and the list stays.
        if (mAdapter?.itemCount == 0) showErrorStatus(requireView().findViewById<ProgressLayout>(R.id.pl_try_exam), R.mipmap.img_bad_net, errorMsg, "点击重试!", View.OnClickListener {
            presenter?.getExamData(mRefreshManager.startNum, true)
        })
        else ToastUtil.showToast(errorMsg)
    }

    // Pull-to-refresh and load-more reload without the full-page loading state
    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            // refresh() runs before startNum is read, so both this request and the later isRefresh
            // check in initExamData see the reset state.
            mRefreshManager.refresh()
            presenter?.getExamData(mRefreshManager.startNum, false)
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // loadMore() must run before startNum is read so the request asks for the next page.
            // If the previous load-more did not return, the same page is asked for again.
            mRefreshManager.loadNextPage()
            presenter?.getExamData(mRefreshManager.startNum, false)
        }
    }
}
