/*
 * Shows a pull-to-refresh, load-more list of courses for the id given to getInstance, filtered by
 * a subcategory picked in a CourseTypesPop and ordered by a sort type. Every fetch calls
 * getSpecialCourse with mId, mTwoTypeId, mType and the start index from mRefreshManager. Changing
 * a filter or sort therefore only updates a field and calls autoRefresh. Results return through
 * initData, which replaces or appends rows, and refreshComplete closes whichever indicator is
 * running.
 */
package com.ixvetor.jstudy.fragment.home.special

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.course.CourseSpecialAdapter
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.CourseType
import com.ixvetor.jstudy.popwindow.CourseTypesPop
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_course_special.*

class CourseSpecialFragment : MvpFragment<CourseSpecialPresenter>(), CourseSpecialContract.View,
    OnRefreshListener, OnLoadMoreListener, CourseTypesPop.RequestTypesCallback {

    companion object {
        /**
         * Stores the id under "id"; onViewCreated reads it back into mId.
         */
        fun getInstance(id: String?): Fragment {
            val fragment = CourseSpecialFragment()
            val bundle = Bundle()
            bundle.putString("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mAdapter: CourseSpecialAdapter? = null
    // Makes the setup in onViewCreated run only on the first call for this instance.
    private var mIsFirstIn = true
    private var mId: String? = null
    private var mTwoTypeId: String? = null
    // Sort type sent with each request. "1" and "2" are the two directions of the first sort
    // button, and "3" is the second button.
    private var mType: String? = "1"
    private val mRefreshManager = RefreshManager()
    private var mTypePop: CourseTypesPop? = null
    // Cached subcategories. While this is null or empty, each click on the type button requests
    // them again.
    private var mCourseTypes: List<CourseType>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_course_special
    }

    override fun createPresenter(): CourseSpecialPresenter? {
        return CourseSpecialPresenter()
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mIsFirstIn) {
            mIsFirstIn = false
            mId = arguments?.getString("id")
            srl_special.setOnRefreshListener(this)
            srl_special.setOnLoadMoreListener(this)
            rv_special.layoutManager = LinearLayoutManager(context)
            mAdapter = CourseSpecialAdapter(context!!)
            rv_special.adapter = mAdapter

            initCheckBtn()

            tv_tea_lec_group?.setOnClickListener(object : android.view.View.OnClickListener {
                override fun onClick(v: android.view.View?) {
                    if (mTypePop == null) {
                        mTypePop = CourseTypesPop(context!!)
                        mTypePop?.setRequestListener(this@CourseSpecialFragment)
                    }
                    if (!mTypePop!!.isShowing) {
                        mTypePop?.showAsDropDown(ll_course_special_types)
                    }
                    // The popup is shown first and filled later by types or showTypesError.
                    if (mCourseTypes.isNullOrEmpty()) {
                        presenter?.getCourseSubTitle(mId)
                    }
                }
            })

            presenter?.getSpecialCourse(mId, mTwoTypeId, mType, mRefreshManager.startNum)
        }
    }

    private fun initCheckBtn() {
        // The tag remembers the first button's direction so it can be restored after the second
        // button was chosen.
        rb_tea_lec_type1.tag = "1"
        rb_tea_lec_type1.isSelected = true
        val bothArrowsDrawable = resources.getDrawable(R.mipmap.icon_time_black_up_down).apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
        val upArrowDrawable = resources.getDrawable(R.mipmap.icon_time_white_up).apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
        val downArrowDrawable = resources.getDrawable(R.mipmap.icon_time_white_down).apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }

        rb_tea_lec_type1.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                rb_tea_lec_type1.isSelected = true
                rb_tea_lec_type2.isSelected = false
                //排序按钮的选中状态有3个：升序，降序,默认
                if (mType == "3") {
                    if (rb_tea_lec_type1.tag == "1") {
                        rb_tea_lec_type1.setCompoundDrawables(null, null, downArrowDrawable, null)
                        mType = "1"
                    } else if (rb_tea_lec_type1.tag == "2") {
                        rb_tea_lec_type1.setCompoundDrawables(null, null, upArrowDrawable, null)
                        mType = "2"
                    }
                } else {
                    // The button is already active, so the direction flips. Tag "1" becomes mType
                    // "2" with the up arrow, and the reverse.
                    if (rb_tea_lec_type1.tag == "1") {
                        rb_tea_lec_type1.setCompoundDrawables(null, null, upArrowDrawable, null)
                        mType = "2"
                        rb_tea_lec_type1.tag = "2"
                    } else if (rb_tea_lec_type1.tag == "2") {
                        rb_tea_lec_type1.setCompoundDrawables(null, null, downArrowDrawable, null)
                        mType = "1"
                        rb_tea_lec_type1.tag = "1"
                    }
                }
                // autoRefresh fires onRefresh, which refetches with the new mType.
                srl_special.autoRefresh()
            }
        })

        rb_tea_lec_type2.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                // Repeated clicks on the already selected button do nothing.
                if (rb_tea_lec_type2.isSelected) return
                rb_tea_lec_type1.isSelected = false
                rb_tea_lec_type2.isSelected = true
                mType = "3"
                // While the second sort is active, the first button shows the two-way arrow; its
                // tag is kept for the next switch back.
                rb_tea_lec_type1.setCompoundDrawables(null, null, bothArrowsDrawable, null)
                srl_special.autoRefresh()
            }
        })
    }

    override fun initData(data: List<Course>?) {
        mRefreshManager.pageLoaded()
        // isRefresh chooses between replacing the rows and appending them.
        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }
        // Emptiness is judged on the adapter's total count, so an empty later page keeps the
        // existing rows visible.
        if (mAdapter?.itemCount == 0) {
            showEmptyStatus(pl_special, R.mipmap.icon_empty_bee, "暂无课程")
        } else {
            pl_special?.showContent()
        }
    }

    override fun types(data: List<CourseType>?) {
        // Passed to the popup even when null.
        mCourseTypes = data
        mTypePop?.initTypesData(data)
    }

    override fun showTypesError(errorMsg: String?) {
        mTypePop?.showErrorStatus(errorMsg)
    }

    override fun showErrorPage(errorMsg: String?) {
        val drawable = resources.getDrawable(R.mipmap.img_bad_net)
        // Retry shows the loading state and runs onRefresh again with the current filters.
        pl_special?.showError(drawable, "网络出错!", "点击重试!", android.view.View.OnClickListener {
            pl_special?.showLoading()
            srl_special?.autoRefresh()
        })
    }

    override fun chooseTypes(group: CourseType, position: Int) {
        mTwoTypeId = group.id
        // Position 0 shows the default label instead of the category name, but mTwoTypeId still
        // takes that entry's id.
        tv_tea_lec_group?.text = if (position == 0) "分类" else group.typeName
        srl_special?.autoRefresh()
    }

    override fun reloadTypes() {
        presenter?.getCourseSubTitle(mId)
    }

    override fun refreshComplete() {
        // Uses the same isRefresh flag as initData to close the matching indicator.
        if (mRefreshManager.isRefresh) {
            srl_special?.finishRefresh()
        } else {
            srl_special?.finishLoadMore()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // refresh() runs before startNum is read, so the request uses the updated start.
        mRefreshManager.refresh()
        presenter?.getSpecialCourse(mId, mTwoTypeId, mType, mRefreshManager.startNum)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // If the previous load-more did not return, the same page is asked for again.
        mRefreshManager.loadNextPage()
        presenter?.getSpecialCourse(mId, mTwoTypeId, mType, mRefreshManager.startNum)
    }
}
