/*
 * Shows the user's collected courses in a swipeable list with pull-to-refresh and load-more, and
 * routes taps and cancels. On view creation it wires the refresh layout and adapter, then asks the
 * presenter for the first page with the loading page shown. The presenter answers through
 * refreshComplete and then initCollectData or showErrorPage. mRefreshManager's isRefresh flag
 * decides whether results replace or extend the list and which indicator is stopped.
 */
package com.ixvetor.jstudy.activity.collection.course

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.course.CourseSpecialAdapter
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import com.ixvetor.jstudy.view.SwipeItemLayout
import com.nguyenhoanglam.progresslayout.ProgressLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class CollectCourseFragment : MvpFragment<CollectCoursePresenter>(),
    CollectCourseContract.View, CourseSpecialAdapter.CourseCallback, OnRefreshListener,
    OnLoadMoreListener {
    private var mAdapter: CourseSpecialAdapter? = null
    /**
     * Holds refresh versus load-more mode; refresh() is called before reloading from the top and
     * loadMore() before paging on.
     */
    private val mRefreshManager = RefreshManager()
    override fun getLayoutId(): Int = R.layout.fragment_collect

    override fun createPresenter(): CollectCoursePresenter? = CollectCoursePresenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //初始化
        requireView().findViewById<SmartRefreshLayout>(R.id.pull_collect_course).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.pull_collect_course).setOnLoadMoreListener(this)

        requireView().findViewById<RecyclerView>(R.id.rv_collect_course).layoutManager = LinearLayoutManager(context)
        mAdapter = CourseSpecialAdapter(requireContext())
        mAdapter?.setOnCourseListener(this)
        requireView().findViewById<RecyclerView>(R.id.rv_collect_course).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_collect_course).addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(context))

        //加载收藏列表
        getPresenter()?.getCollect(true, mRefreshManager.startNum)
    }

    override fun showLoading(msg: String?) {
        requireView().findViewById<ProgressLayout>(R.id.progress_collect_course)?.showLoading()
    }

    /**
     * collType "1" goes through CheckCourseUtil with the course id, "2" opens the lesson detail
     * screen directly, and any other type does nothing.
     */
    override fun onCourseCallback(data: Course) {
        if (data.collType == "1") {
            val checkCourseUtil = CheckCourseUtil()
            checkCourseUtil.startCheckCourse(requireContext(), data.cosLessId)
        }
        if (data.collType == "2") {
            //进入到资源课程
            LessonDetailActivity.startThisActivity(requireContext(), data.cosLessId)
        }
    }

    override fun cancelCollect(data: Course) {
        getPresenter()?.cancelCollect(data.cosLessId, data.collType)
        // The row is dropped at once without waiting for the server; a failed cancel comes back
        // through showErrorPage.
        mAdapter?.datas?.remove(data)
        mAdapter?.notifyDataSetChanged()
        // Switches to the empty page when the last row was just removed.
        checkDatas()
    }

    /**
     * Replaces the rows after a refresh and appends them after a load-more; a null list is handed
     * to the adapter as is.
     */
    override fun initCollectData(data: List<Course>?) {
        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }
        checkDatas()
    }

    /**
     * Runs after every list change so the page shows either the empty placeholder when there are
     * no rows or the content.
     */
    private fun checkDatas() {
        if (mAdapter?.itemCount == 0) {
            showEmptyStatus(requireView().findViewById<ProgressLayout>(R.id.progress_collect_course), R.mipmap.icon_empty_bee, "还没有收藏哦~")
        } else {
            requireView().findViewById<ProgressLayout>(R.id.progress_collect_course)?.showContent()
        }
    }

    /**
     * The presenter calls this on success and on failure, so the indicator for the current mode is
     * finished either way.
     */
    override fun refreshComplete() {
        if (mRefreshManager.isRefresh) {
            requireView().findViewById<SmartRefreshLayout>(R.id.pull_collect_course)?.finishRefresh()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.pull_collect_course)?.finishLoadMore()
        }
    }

    override fun showErrorPage(errorMsg: String?) {
        val drawable = resources.getDrawable(R.mipmap.img_bad_net)
        // With no rows there is nothing to keep, so a full error page with a retry tap is shown;
        // otherwise only a toast appears and the loaded rows stay visible.
        if (mAdapter?.itemCount == 0) {
            requireView().findViewById<ProgressLayout>(R.id.progress_collect_course)?.showError(drawable, errorMsg
                    ?: "网络错误", "点击重试!") {
                // Retry resets to refresh mode so the answer replaces the list, and passes true so
                // the loading page comes back.
                mRefreshManager.refresh()
                getPresenter()?.getCollect(true, mRefreshManager.startNum)
            }
        } else {
           ToastUtil.showToast(errorMsg)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mRefreshManager.refresh()
        // Passes false because the pull indicator already shows progress, so no loading page is
        // needed.
        getPresenter()?.getCollect(false, mRefreshManager.startNum)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mRefreshManager.loadMore()
        // The offset is the number of rows already shown, not startNum; for example, 20 loaded
        // rows request from 20, and each row cancelled locally lowers it by one.
        getPresenter()?.getCollect(false, mAdapter?.itemCount ?: 0)
    }
}
