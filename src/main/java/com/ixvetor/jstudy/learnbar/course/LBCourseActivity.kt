/*
 * Shows a two-column staggered list of courses for the id passed in the intent, loading pages
 * through LBCoursePresenter. A RefreshManager keeps the shared state that says whether the current
 * load is a refresh or a load-more. Pull-to-refresh resets the page and load-more advances it, and
 * both call getCourseList with the current sort type. The presenter then calls refreshComplete and
 * then initData or showErrorPage; these read the same RefreshManager state to decide which
 * indicator to finish and whether to replace or append items. The two sort buttons change mType
 * and call autoRefresh, which reloads through onRefresh.
 */
package com.ixvetor.jstudy.learnbar.course

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.learnbar.LBHomeAdapter
import com.ixvetor.jstudy.bean.Course
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_course_classify.*

class LBCourseActivity : MvpActvity<LBCoursePresenter>(), LBCourseContract.View, OnRefreshListener, OnLoadMoreListener {

    private val mRefreshManager = RefreshManager()
    private var mAdapter: LBHomeAdapter? = null
    // If this is null, the presenter shows a toast and sends no request.
    private var mId: String? = null
    //排序方式: 1 / 2 按时间切换, 3 为第二个排序按钮
    private var mType = "1"

    override fun createPresenter(): LBCoursePresenter? = LBCoursePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_classify)
        mId = intent.getStringExtra("id")
        tbv_course_classify.setTitleName(intent.getStringExtra("title"))
        srl_special.setOnRefreshListener(this)
        srl_special.setOnLoadMoreListener(this)
        // Two vertical columns; GAP_HANDLING_NONE stops the layout manager from moving items
        // around to fill gaps.
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
        rv_special.layoutManager = manager
        rv_special.itemAnimator = null
        mAdapter = LBHomeAdapter(this)
        rv_special.adapter = mAdapter
        initCheckBtn()
        // The first load passes true so the page shows its loading view; refresh and load-more
        // pass false because the refresh layout shows its own indicator.
        getPresenter()?.getCourseList(mId, mType, mRefreshManager.getStartNum(), true)
    }

    private fun initCheckBtn() {
        // The tag remembers button 1's last time direction apart from mType. Starting from tag
        // "1": a click gives mType "2" and tag "2", and a second click gives "1" and "1". After
        // button 2 sets mType to "3", a click on button 1 restores mType from the tag without
        // flipping it.
        rb_tea_lec_type1.tag = "1"
        rb_tea_lec_type1.isSelected = true
        // setCompoundDrawables draws with the drawable's own bounds, so each drawable needs its
        // bounds set first.
        val blackUp = resources.getDrawable(R.mipmap.icon_time_black_up_down)
        blackUp.setBounds(0, 0, blackUp.minimumWidth, blackUp.minimumHeight)
        val whiteUp = resources.getDrawable(R.mipmap.icon_time_white_up)
        whiteUp.setBounds(0, 0, whiteUp.minimumWidth, whiteUp.minimumHeight)
        val whiteDown = resources.getDrawable(R.mipmap.icon_time_white_down)
        whiteDown.setBounds(0, 0, whiteDown.minimumWidth, whiteDown.minimumHeight)
        rb_tea_lec_type1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                rb_tea_lec_type1.isSelected = true
                rb_tea_lec_type2.isSelected = false
                // Coming back from the second sort keeps the stored direction instead of toggling
                // it.
                if (mType == "3") {
                    if (rb_tea_lec_type1.tag == "1") {
                        rb_tea_lec_type1.setCompoundDrawables(null, null, whiteDown, null)
                        mType = "1"
                    } else if (rb_tea_lec_type1.tag == "2") {
                        rb_tea_lec_type1.setCompoundDrawables(null, null, whiteUp, null)
                        mType = "2"
                    }
                } else {
                    if (rb_tea_lec_type1.tag == "1") {
                        rb_tea_lec_type1.setCompoundDrawables(null, null, whiteUp, null)
                        mType = "2"
                        rb_tea_lec_type1.tag = "2"
                    } else if (rb_tea_lec_type1.tag == "2") {
                        rb_tea_lec_type1.setCompoundDrawables(null, null, whiteDown, null)
                        mType = "1"
                        rb_tea_lec_type1.tag = "1"
                    }
                }
                srl_special.autoRefresh()
            }
        })
        rb_tea_lec_type2.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // A click on the already selected second button is ignored, so it does not reload.
                // Button 1 has no such check, and each click on it flips the direction.
                if(v.isSelected)
                    return
                rb_tea_lec_type1.isSelected = false
                rb_tea_lec_type2.isSelected = true
                mType = "3"
                rb_tea_lec_type1.setCompoundDrawables(null, null, blackUp, null)
                srl_special.autoRefresh()
            }
        })
    }

    override fun initData(data: List<Course>?) {
        mRefreshManager.pageLoaded()
        // The RefreshManager state chooses between replacing the list and appending a page to it.
        if (mRefreshManager.isRefresh()) {
            mAdapter?.refreshData(data)
        } else
            mAdapter?.loadMoreData(data)
        // The empty state is judged on the adapter's total count, so an empty load-more page keeps
        // the items already shown.
        if (mAdapter?.itemCount == 0) {
            showEmptyStatus(pl_special, R.mipmap.icon_empty_bee, "暂无课程")
        } else pl_special.showContent()
    }

    override fun showLoading(msg: String?) {
        pl_special?.showLoading()
    }

    override fun hideLoading() {
        pl_special?.showContent()
    }

    override fun showErrorPage(errorMsg: String?) {
        val drawable = resources.getDrawable(R.mipmap.img_bad_net)
        // A null message falls back to the default network-error text.
        pl_special?.showError(drawable, errorMsg
                ?: "网络错误", "点击重试", object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Retry restarts from the first page and shows the loading view again.
                mRefreshManager.refresh()
                getPresenter()?.getCourseList(mId, mType, mRefreshManager.getStartNum(), true)
            }
        })
    }

    override fun refreshComplete() {
        // This finishes the indicator that matches the load in progress, using the same state
        // initData reads.
        if (mRefreshManager.isRefresh())
            srl_special.finishRefresh()
        else srl_special.finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mRefreshManager.refresh()
        getPresenter()?.getCourseList(mId, mType, mRefreshManager.getStartNum(), false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // If the previous load-more did not return, the same page is asked for again.
        mRefreshManager.loadNextPage()
        getPresenter()?.getCourseList(mId, mType, mRefreshManager.getStartNum(), false)
    }

}
