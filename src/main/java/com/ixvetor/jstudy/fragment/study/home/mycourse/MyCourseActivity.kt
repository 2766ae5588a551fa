/*
 * Shows the user's courses filtered by labels chosen in a MyCourseHeaderView, which is added as
 * the list header, with pull-to-refresh and load-more paging, as the view half of an MVP pair with
 * MyCoursePresenter. onCreate asks the presenter for label info, and initLabelData builds the
 * header. The header callbacks then start course requests using its lable1, label2 and the current
 * mOrderType, and results come back through initCourseData. mRefreshManager records whether the
 * pending request is a refresh or a load-more. That choice decides whether results replace or
 * extend the list and which finish call refreshComplete makes.
 */
package com.ixvetor.jstudy.fragment.study.home.mycourse

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.TitleBarView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.gradation.GradationChooseActivity
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.login.LabelType
import com.nguyenhoanglam.progresslayout.ProgressLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class MyCourseActivity : MvpActvity<MyCoursePresenter>(), MyCourseContract.View, OnRefreshListener,
        OnLoadMoreListener, MyCourseHeaderView.CourseHeaderCallback, View.OnClickListener {
    private var mAdapter: MyCourseListAdapter? = null
    private var mHeaderView: MyCourseHeaderView? = null
    /**
     * Sort order sent with every course request, "1" until the header reports another choice
     * through chooseThisType.
     */
    private var mOrderType = "1"
    /**
     * Set to refresh in onRefresh and to load-more in onLoadMore, then read by initCourseData and
     * refreshComplete for the same request.
     */
    private val mRefreshManager = RefreshManager()

    override fun createPresenter(): MyCoursePresenter? {
        return MyCoursePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_course)
        findViewById<TitleBarView>(R.id.tbv_my_course).setRightIv(R.drawable.icon_course_edit) {
            // The true argument is passed as it stands to GradationChooseActivity; its meaning is
            // defined there.
            GradationChooseActivity.startThisActivity(this, true)
        }
        findViewById<FrameLayout>(R.id.fl_mu_course).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.rv_course).layoutManager = LinearLayoutManager(this)
        // The scroll listener toggles the fl_mu_course control, whose click scrolls back to the
        // top.
        findViewById<RecyclerView>(R.id.rv_course).addOnScrollListener(RecyclerScroller())
        findViewById<SmartRefreshLayout>(R.id.pull_my_course).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.pull_my_course).setOnLoadMoreListener(this)
        mAdapter = MyCourseListAdapter(this)
        findViewById<RecyclerView>(R.id.rv_course).adapter = mAdapter

        // 获取到标签数据
        getPresenter()?.getLabelInfo(true)

        // Tied to this activity's lifecycle, so updates sent while it is destroyed are not
        // delivered; each one reloads labels with isFirstLoad false.
        LiveEventBus.get().with("study_home_update", Any::class.java).observe(this, object : Observer<Any> {
            override fun onChanged(t: Any?) {
                getPresenter()?.getLabelInfo(false)
            }
        })

    }

    /**
     * An empty or null label list covers the whole page with the empty state, because courses
     * can't be filtered without labels.
     */
    override fun initLabelData(data: List<LabelType>?) {
        if (data.isNullOrEmpty()) {
            showEmptyStatus(findViewById<ProgressLayout>(R.id.pl_my_course), R.mipmap.icon_empty_bee, "暂无数据")
        } else {
            // 初始化选择样式
            findViewById<ProgressLayout>(R.id.pl_my_course).showContent()
            val view = MyCourseHeaderView(this)
            mHeaderView = view
            // The header lives inside the list as its header view, so it scrolls with the courses.
            mAdapter?.addHeaderView(view)
            mHeaderView?.setCourseListener(this)
            mHeaderView?.initLabelData(data)
        }
    }

    override fun updateCourseFlag(data: List<LabelType>?) {
        // Does nothing if no header exists yet, that is, if initLabelData never received labels.
        mHeaderView?.initLabelData(data)
    }

    override fun initCourseData(course: List<Course>?) {
        // A refresh replaces the list and a load-more appends. For example, 20 shown items plus a
        // 10-item page gives 30.
        if (mRefreshManager.isRefresh()) {
            mAdapter?.refreshData(course)
        } else {
            mAdapter?.loadMoreData(course)
        }

        // The check runs after the new data is applied, so a refresh that returns nothing switches
        // the header to its empty state.
        if (mAdapter?.getDatas().isNullOrEmpty()) {
            mHeaderView?.showEmpty()
        } else {
            mHeaderView?.showContent()
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.fl_mu_course) {
            findViewById<RecyclerView>(R.id.rv_course).scrollToPosition(0)
        }
    }

    override fun showCourseLoading() {
        // The header spinner appears only while the list has no items, so a reload keeps the
        // existing courses visible.
        if (mAdapter?.getDatas().isNullOrEmpty()) {
            mHeaderView?.showLoading()
        }
    }

    override fun showCourseError(errorMsg: String?) {
        // With no items, the error and its retry appear in the header, and the retry asks again
        // from offset 0 with loading shown. With items already shown, a toast is enough.
        if (mAdapter?.getDatas().isNullOrEmpty()) {
            mHeaderView?.showError(errorMsg){
                getPresenter()?.getCourseByLabel(mHeaderView?.lable1, mHeaderView?.label2, mOrderType, 0,
                        true)
            }
        } else {
            // 提示即可
            ToastUtil.showToast(errorMsg)
        }
    }

    override fun chooseThisType(orderType: String) {
        mOrderType = orderType
        setChooseLabelString()
        // autoRefresh starts the pull indicator and calls onRefresh, which requests from offset 0
        // with the new order.
        findViewById<SmartRefreshLayout>(R.id.pull_my_course).autoRefresh()
    }

    private fun setChooseLabelString() {
        // Builds the summary line as label1 name, label2 name and label3 joined by '·', for
        // example "A·B·C".
        findViewById<TextView>(R.id.tv_my_course_flag).text = (StringBuilder()).append(mHeaderView?.getLable1Name()).append('·')
                .append(mHeaderView?.getLable2Name()).append('·').append(mHeaderView?.label3)
                .toString()
    }

    override fun chooseThisLabel() {
        setChooseLabelString()
        findViewById<SmartRefreshLayout>(R.id.pull_my_course).autoRefresh()
    }

    override fun startLoadCourse() {
        setChooseLabelString()
        // Passes true for showLoading because no pull indicator is running on the first load, so
        // the header's loading state shows progress instead.
        getPresenter()?.getCourseByLabel(mHeaderView?.lable1, mHeaderView?.label2, mOrderType, 0, true)
    }

    override fun showLabelLoading() {
        findViewById<ProgressLayout>(R.id.pl_my_course).showLoading()
    }

    override fun showLabelError(errorMsg: String?) {
        // A null message falls back to "网络错误", and the retry repeats the first-load label request.
        showErrorStatus(findViewById<ProgressLayout>(R.id.pl_my_course), R.mipmap.common_bad_net, errorMsg
                ?: "网络错误", "点击重试") { getPresenter()?.getLabelInfo(true) }
    }

    override fun refreshComplete() {
        // Finishes whichever indicator started the request, so the refresh or load-more animation
        // stops.
        if (mRefreshManager.isRefresh()) {
            findViewById<SmartRefreshLayout>(R.id.pull_my_course).finishRefresh()
        } else {
            findViewById<SmartRefreshLayout>(R.id.pull_my_course).finishLoadMore()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mRefreshManager.refresh()
        // Sends offset 0 and showLoading false because the pull indicator already shows progress.
        getPresenter()?.getCourseByLabel(mHeaderView?.lable1, mHeaderView?.label2, mOrderType, 0, false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mRefreshManager.loadMore()
        // The offset is the current item count, for example 20 loaded items request from 20, and a
        // missing adapter gives 0.
        getPresenter()?.getCourseByLabel(mHeaderView?.lable1, mHeaderView?.label2, mOrderType, mAdapter?.getDatas()?.size
                ?: 0, false)
    }

    inner class RecyclerScroller : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val itemPos = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            // Any first visible position after 0 shows the back-to-top control, and returning to
            // position 0 hides it. The visibility checks skip redundant updates on every scroll
            // event.
            if (itemPos > 0) {
                if (findViewById<FrameLayout>(R.id.fl_mu_course).visibility == View.INVISIBLE) {
                    findViewById<FrameLayout>(R.id.fl_mu_course).visibility = View.VISIBLE
                }

            } else {
                if (findViewById<FrameLayout>(R.id.fl_mu_course).visibility == View.VISIBLE) {
                    // INVISIBLE keeps the control's layout space, so hiding it does not shift the
                    // page.
                    findViewById<FrameLayout>(R.id.fl_mu_course).visibility = View.INVISIBLE
                }
            }

        }
    }

}
