/*
 * Lists the courses of one category, taken from the "id" and "title" extras, with two sort tabs
 * and SmartRefresh pull and load-more. mType holds the sort code sent with every request: the
 * first tab toggles it between "1" and "2", and the second tab sets "3". Each gesture or tab click
 * moves mRefreshManager and calls the presenter with its startNum. initData then replaces or
 * appends rows according to isRefresh, and refreshComplete uses the same flag to choose which
 * indicator to close.
 */
package com.ixvetor.jstudy.activity.study.course.classify

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.search.SearchActivity
import com.ixvetor.jstudy.adapter.course.CourseSpecialAdapter
import com.ixvetor.jstudy.bean.Course
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_course_classify.*

class CourseClassifyActivity : MvpActvity<CourseClassifyPresenter>(), CourseClassifyContract.View, OnRefreshListener, OnLoadMoreListener {

	private var mTitle: String? = null
	private var mAdapter: CourseSpecialAdapter? = null
	// Category id from the "id" extra. It may be null and is sent unchanged as typeId.
	private var mId: String? = null
	// Sort code sent with every request; "1" matches the first tab's initial tag and its selected
	// state.
	private var mType: String = "1"
	private val mRefreshManager = RefreshManager()

	override fun createPresenter(): CourseClassifyPresenter? = CourseClassifyPresenter()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_course_classify)
		mId = intent.getStringExtra("id")
		mTitle = intent.getStringExtra("title")
		tbv_course_classify.setTitleName(mTitle)
		tbv_course_classify.setRightIv(R.mipmap.icon_search_master, object : View.OnClickListener {
			override fun onClick(view: View?) {
				startActivity(SearchActivity::class.java)
			}
		})
		srl_special.setOnRefreshListener(this)
		srl_special.setOnLoadMoreListener(this)
		rv_special.layoutManager = LinearLayoutManager(this)
		mAdapter = CourseSpecialAdapter(this)
		rv_special.adapter = mAdapter
		initCheckBtn()
		// Passing true makes the presenter show the full-page loading state, which the gesture
		// requests below do not do.
		presenter?.getCourseList(mId, mType, mRefreshManager.startNum, true)
	}

	private fun initCheckBtn() {
		rb_tea_lec_type1.setTag("1")
		rb_tea_lec_type1.setSelected(true)
		val blackUpDrawable = resources.getDrawable(R.mipmap.icon_time_black_up_down)
		// setCompoundDrawables draws nothing without bounds, so each drawable is first given its
		// minimum size.
		blackUpDrawable.setBounds(0, 0, blackUpDrawable.getMinimumWidth(), blackUpDrawable.getMinimumHeight())
		val whiteUpDrawable = resources.getDrawable(R.mipmap.icon_time_white_up)
		whiteUpDrawable.setBounds(0, 0, whiteUpDrawable.getMinimumWidth(), whiteUpDrawable.getMinimumHeight())
		val whiteDownDrawable = resources.getDrawable(R.mipmap.icon_time_white_down)
		whiteDownDrawable.setBounds(0, 0, whiteDownDrawable.getMinimumWidth(), whiteDownDrawable.getMinimumHeight())

		// The first tab's tag remembers its last sort direction; clicking it again while selected flips it.
		rb_tea_lec_type1.setOnClickListener {
			rb_tea_lec_type1.setSelected(true)
			rb_tea_lec_type2.setSelected(false)
			// Coming back from the second tab restores the remembered direction without flipping
			// it; for example, tag "2" gives mType "2" with the up icon.
			if (mType == "3") {
				if (rb_tea_lec_type1.tag == "1") {
					rb_tea_lec_type1.setCompoundDrawables(null, null, whiteDownDrawable, null)
					mType = "1"
				} else if (rb_tea_lec_type1.tag == "2") {
					rb_tea_lec_type1.setCompoundDrawables(null, null, whiteUpDrawable, null)
					mType = "2"
				}
			} else {
				// When this tab is already active, the click flips the direction: tag "1" becomes
				// mType "2", tag "2" and the up icon, and the next click returns to "1".
				if (rb_tea_lec_type1.tag == "1") {
					rb_tea_lec_type1.setCompoundDrawables(null, null, whiteUpDrawable, null)
					mType = "2"
					rb_tea_lec_type1.setTag("2")
				} else if (rb_tea_lec_type1.tag == "2") {
					rb_tea_lec_type1.setCompoundDrawables(null, null, whiteDownDrawable, null)
					mType = "1"
					rb_tea_lec_type1.setTag("1")
				}
			}
			// autoRefresh triggers onRefresh, which resets paging and requests the list with the
			// new mType.
			srl_special.autoRefresh()
		}
		rb_tea_lec_type2.setOnClickListener {
			// Clicking the second tab again while it is selected sends no request.
			if (it.isSelected) {
				return@setOnClickListener
			}
			rb_tea_lec_type1.setSelected(false)
			rb_tea_lec_type2.setSelected(true)
			mType = "3"
			rb_tea_lec_type1.setCompoundDrawables(null, null, blackUpDrawable, null)
			srl_special.autoRefresh()
		}
	}

	// A non-null title from the response replaces the one taken from the intent.
	override fun initData(title: String?, data: List<Course>?) {
		if (title != null) {
			tbv_course_classify.setTitleName(title)
		}
		if (mRefreshManager.isRefresh) {
			mAdapter?.refreshData(data)
		} else {
			mAdapter?.loadMoreData(data)
		}
		if (mAdapter?.itemCount == 0) {
			showEmptyStatus(pl_special, R.mipmap.icon_empty_bee, "暂无课程")
		} else {
			pl_special.showContent()
		}
	}

	override fun showLoading(msg: String?) {
		pl_special?.showLoading()
	}

	override fun hideLoading() {
		pl_special?.showContent()
	}

	override fun showErrorPage(errorMsg: String?) {
		val drawable = resources.getDrawable(R.mipmap.img_bad_net)
		// A null message falls back to the default text. Retry resets paging and passes true, so
		// the loading page shows again.
		pl_special?.showError(drawable, errorMsg ?: "网络错误", "点击重试") {
			mRefreshManager.refresh()
			presenter?.getCourseList(mId, mType, mRefreshManager.startNum, true)
		}
	}

	override fun refreshComplete() {
		// Uses the same isRefresh flag that initData uses to choose between replacing and
		// appending rows.
		if (mRefreshManager.isRefresh) {
			srl_special.finishRefresh()
		} else {
			srl_special.finishLoadMore()
		}
	}

	override fun onRefresh(refreshLayout: RefreshLayout) {
		mRefreshManager.refresh()
		// Passing false keeps the list visible, and only the pull indicator shows progress.
		presenter?.getCourseList(mId, mType, mRefreshManager.startNum, false)
	}

	override fun onLoadMore(refreshLayout: RefreshLayout) {
		mRefreshManager.loadMore()
		presenter?.getCourseList(mId, mType, mRefreshManager.startNum, false)
	}
}
