/*
 * Shows a paged list of SpCourse items in a pull-to-refresh RecyclerView, with the data fetched
 * through SpexerciseListPresenter. onCreate wires the pull handler and the adapter, then requests
 * the first page with the full loading page shown. Pull-down refresh and load-more both go through
 * the handler, which updates the shared RefreshManager before requesting the page at its startNum.
 * Results arrive in initSpCourseData, which replaces or appends adapter data based on the
 * manager's isRefresh flag and then picks the empty or content state.
 */
package com.ixvetor.jstudy.spexercise.list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.exercise.ExerciseListAdapter
import com.ixvetor.jstudy.bean.SpCourse
import kotlinx.android.synthetic.main.activity_exercise_list.*

class SpexerciseListActivity : MvpActvity<SpexerciseListPresenter>(), SpexerciseListContract.View {

    // Holds the paging position. The first load, both pull callbacks and the retry click all read
    // startNum from it.
    private val mRefreshManager = RefreshManager()
    private var mAdapter: ExerciseListAdapter? = null

    override fun createPresenter(): SpexerciseListPresenter? {
        return SpexerciseListPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exercise_list)
        pull_exercise_list.setPtrHandler(handler)
        rv_exercise_list.layoutManager = LinearLayoutManager(this)
        mAdapter = ExerciseListAdapter(this)
        rv_exercise_list.adapter = mAdapter
        // Passing true makes the presenter show the full loading page. The pull callbacks pass
        // false because the pull indicator already shows progress.
        presenter?.getSpCourseListData(mRefreshManager.startNum, RefreshManager.PAGE_SIZE, true)
    }

    override fun initSpCourseData(data: List<SpCourse>?) {
        mRefreshManager.pageLoaded()
        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }

        // This check runs after the adapter update, so an empty refresh shows the empty status and
        // an empty load-more keeps the existing rows. If mAdapter is null, the comparison is false
        // and content is shown.
        if (mAdapter?.itemCount == 0) {
            showEmptyStatus(pl_exercise_list, R.mipmap.icon_empty_bee, "暂无数据")
        } else {
            pl_exercise_list.showContent()
        }
    }

    override fun refreshComplete() {
        pull_exercise_list.refreshComplete()
    }

    override fun showLoadingPage() {
        pl_exercise_list.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // The error page replaces the list only when nothing is loaded; otherwise a toast keeps
        // the loaded rows visible. Retry asks again at the current startNum with the loading page
        // shown.
        if (mAdapter?.itemCount == 0) {
            showErrorStatus(pl_exercise_list, R.mipmap.img_bad_net, errorMsg, "点击重试!", View.OnClickListener {
                presenter?.getSpCourseListData(mRefreshManager.startNum, RefreshManager.PAGE_SIZE, true)
            })
        } else {
            ToastUtil.showToast(errorMsg)
        }

    }

    // Property initializers run at construction, before onCreate, so this handler is already set
    // when onCreate passes it to the pull layout.
    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            mRefreshManager.refresh()
            presenter?.getSpCourseListData(mRefreshManager.startNum, RefreshManager.PAGE_SIZE, false)
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // If the previous load-more did not return, the same page is asked for again.
            mRefreshManager.loadNextPage()
            presenter?.getSpCourseListData(mRefreshManager.startNum, RefreshManager.PAGE_SIZE, false)
        }
    }
}
