/*
 * Runs a search screen in one of two modes chosen by the "isLearnShare" extra: a single course
 * list whose tapped row is returned to the caller as the activity result, or a multi-type list
 * holding a lecturer block and a course block. Text changes, the keyboard search key and history
 * picks all reset mRefreshManager and call the presenter's startSearch. Reaching the list end asks
 * for the next page with the same type and text. The presenter answers through refreshComplete and
 * then initData, which reads mRefreshManager.isRefresh() to either replace the shown results or
 * append to them. The history popup shows when the field is empty and dismisses when a search
 * runs.
 */
package com.ixvetor.jstudy.activity.search

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.widget.EmojiFilter
import com.ixvetor.core.widget.RecycleViewDivider
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.Lecturer
import com.ixvetor.jstudy.bean.SearchBean
import com.ixvetor.jstudy.bean.search.SearchCourseBean
import com.ixvetor.jstudy.bean.search.SearchLectureBean
import com.ixvetor.jstudy.dialog.HistoryPopwindow
import com.ixvetor.jstudy.holder.search.SearchCourseBinder
import com.ixvetor.jstudy.holder.search.SearchLectureBinder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import kotlinx.android.synthetic.main.activity_search.*

import me.drakeet.multitype.MultiTypeAdapter

class SearchActivity : MvpActvity<SearchPresenter>(), View.OnClickListener, SearchContract.View, TextView.OnEditorActionListener, OnLoadMoreListener, HistoryPopwindow.HisCallback, LSRelativeAdapter.RelativeCallback, SearchCourseBinder.SearchCallback, SearchLectureBinder.SearchCallback {

    /**
     * Shared paging state: reset by each new search, advanced by onLoadMore, and read by initData
     * and refreshComplete to choose between replacing and appending.
     */
    private val mRefreshManager = RefreshManager()
    private var mHisPop: HistoryPopwindow? = null
    /**
     * Cleared on the first focus change, so onWindowFocusChanged opens the history popup only
     * once, after the window exists.
     */
    private var mIsFirstShowPop = true
    /**
     * Sent as the type argument of every request; learn-share mode switches it to "3" in onCreate.
     */
    private var mType: String = "0"    //  搜索类型，默认不限
    private var mEmptyDrawable: Drawable? = null
    private var mEmptyString: String? = null
    private var mSearchTxt: String? = null
    private var mAdapter: MultiTypeAdapter? = null
    private var mLearnShareAdapter: LSRelativeAdapter? = null
    /**
     * Holds at most two entries, mLectureData then mCourseData; those two wrappers are reused
     * across pages so appended pages accumulate in them.
     */
    private val mItems = mutableListOf<Any>()
    private val mLectureData = SearchLectureBean()
    private val mCourseData = SearchCourseBean()
    private val mLectureBinder = SearchLectureBinder()
    private val mCourseBinder = SearchCourseBinder()

    /**
     * Nullable; isLearnShare treats null as false.
     */
    private var mIsLearShare: Boolean? = null       //  跳转来源

    override fun createPresenter(): SearchPresenter? {
        return SearchPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        mIsLearShare = intent.getBooleanExtra("isLearnShare",false)
        mHisPop = HistoryPopwindow(this, if (isLearnShare()) 6 else 0, this)
        rvSearch.layoutManager = LinearLayoutManager(this)
        if(isLearnShare()){
            mType = "3"
            mLearnShareAdapter = LSRelativeAdapter(this)
            mLearnShareAdapter?.setRelativeListener(this)
            rvSearch.adapter = mLearnShareAdapter
        }else{
            mAdapter = MultiTypeAdapter()
            registeAdapter()
            rvSearch.adapter = mAdapter
            rvSearch.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, R.drawable.common_divider_rv10))
        }
        // Shows or hides the back-to-top button as the list scrolls.
        rvSearch.addOnScrollListener(RecyclerScorller())

        etSearch.filters = arrayOf<InputFilter>(EmojiFilter())
        tvCancel.setOnClickListener(this)
        etSearch.requestFocus()
        etSearch.setOnEditorActionListener(this)
        // Tapping the field while it is empty reopens the history popup.
        etSearch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val s = etSearch.text
                if (s == null || s.isEmpty()) {
                    showPop()
                }
            }
        })
        // Each edit calls searche, so every keystroke starts a new first-page request; clearing
        // the field shows the empty state and the popup instead.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                searche()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // Only load-more is enabled on srl_search; new searches come from the text field, not a
        // pull gesture.
        srl_search.setEnableRefresh(false)
        srl_search.setOnLoadMoreListener(this)
        iv_search_top.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                rvSearch.scrollToPosition(0)
            }
        })
        mHisPop?.refreshData()
    }

    private fun isLearnShare(): Boolean{
        return mIsLearShare==true
    }

    /**
     * Items are matched to a binder by their class, so SearchLectureBean rows use mLectureBinder
     * and SearchCourseBean rows use mCourseBinder.
     */
    private fun registeAdapter() {
        mAdapter?.register(SearchLectureBean::class.java, mLectureBinder)
        mAdapter?.register(SearchCourseBean::class.java, mCourseBinder)
        mCourseBinder.setSearchListener(this)
        mLectureBinder.setSearchListener(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (mIsFirstShowPop) {
            mIsFirstShowPop = false
            showPop()
        }
    }

    /**
     * Only tvCancel registers this listener, so any click here closes the screen.
     */
    override fun onClick(search: View?) {
        finish()
    }

    /**
     * The search key both runs the search and passes the text to the history popup; returning
     * false for other actions leaves them to default handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searche()
            mHisPop?.refreshData(mSearchTxt)
            return true
        }
        return false
    }

    //  执行搜索调用
    fun searche() {
        // Empty text shows the empty state and the popup and sends no request; otherwise the popup
        // closes, the mode's adapter or binders get the text, and a first-page request is sent.
        mSearchTxt = etSearch.text.toString()
        if (TextUtils.isEmpty(mSearchTxt)) {
            showEmptyStatus()
            showPop()
            return
        }
        dismissWindow()
        if(isLearnShare()){
            mLearnShareAdapter?.setSearchString(mSearchTxt)
        }else{
            mLectureBinder.setSeartchText(mSearchTxt)
            mCourseBinder.setSeartchText(mSearchTxt)

        }

        // Reset before getStartNum is read, so the request starts from the first page and initData
        // later replaces rather than appends.
        mRefreshManager.refresh()
        presenter?.startSearch(mType, mSearchTxt, mRefreshManager.getStartNum())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // If the previous load-more did not return, the same page is asked for again.
        mRefreshManager.loadNextPage()
        presenter?.startSearch(mType, mSearchTxt, mRefreshManager.getStartNum())
    }

    private fun dismissWindow(){
        // The `!!` relies on mHisPop having been created in onCreate before any caller can reach
        // here.
        if (mHisPop?.isShowing()!!) {
            mHisPop?.dismiss()
        }
    }

    override fun initData(data: SearchBean?) {
        // Called before isRefresh is read below, and after refreshComplete has already run in
        // SearchPresenter.
        mRefreshManager.pageLoaded()
        if(isLearnShare()){
            if (mRefreshManager.isRefresh()) {
                // Learn-share mode uses only courseList; a null data or courseList passes null to
                // the adapter.
                val list = if (data == null || data.courseList == null) null else data.courseList!!.list
                mLearnShareAdapter?.refreshData(list)
            } else {
                val list = if (data == null || data.courseList == null) null else data.courseList!!.list
                mLearnShareAdapter?.loadMoreData(list)
            }
            // The empty state follows the adapter's whole content, so a load-more page with no
            // rows keeps earlier rows shown.
            if (mLearnShareAdapter?.getDatas().isNullOrEmpty()){
                showEmptyStatus()
            }else progressLayout.showContent()

        }else {
            // New search: both wrappers are emptied and each block is added only if its page is
            // non-empty, e.g. 0 lecturers and 5 courses gives mItems = [mCourseData].
            if (mRefreshManager.isRefresh()) {
                mItems.clear()
                mLectureData.lecturers?.clear()
                mCourseData.courses?.clear()

                if (data != null) {
                    data.lecturerList?.list?.apply {
                        if (this != null && !isEmpty()){
                            mLectureData.setLecturers(this)
                            mItems.add(mLectureData)
                        }
                    }
                    data.courseList?.list?.apply {
                        if (this != null && !isEmpty()){
                            mCourseData.courses = this
                            mItems.add(mCourseData)
                        }
                    }
                    mAdapter?.items = mItems
                }
                mAdapter?.notifyDataSetChanged()
            } else {
                //  加载更多时以add方式追加到已有数据
                mItems.clear()
                // Load-more: the page is appended into the existing wrappers, then mItems is
                // rebuilt from the non-empty ones; e.g. 3 lecturers from page one plus a page of 0
                // lecturers and 10 courses still gives both blocks. A wrapper whose list is null
                // takes nothing.
                data?.apply {
                    this.lecturerList?.list?.apply {
                        if (this != null && !isEmpty()){
                            mLectureData.lecturers?.addAll(this)
                        }
                    }
                    this.courseList?.list?.apply {
                        if (this != null && !isEmpty()){
                            mCourseData.courses?.addAll(this)
                        }
                    }
                }
                mLectureData.lecturers?.apply {
                    if (!isEmpty()){
                        mItems.add(mLectureData)
                    }
                }
                mCourseData.courses?.apply {
                    if (!isEmpty()){
                        mItems.add(mCourseData)
                    }
                }

                mAdapter?.items = mItems
                mAdapter?.notifyDataSetChanged()
            }
            // Empty state only when neither block holds data.
            if (mItems.isEmpty()) {
                showEmptyStatus()
            } else {
                progressLayout.showContent()
            }
        }
    }

    private fun showEmptyStatus() {
        // Loaded on first use and cached for later empty states.
        if (mEmptyDrawable == null) {
            mEmptyDrawable = ResourcesCompat.getDrawable(resources, R.mipmap.ic_no_search, null)
        }
        if (mEmptyString == null) {
            mEmptyString = resources.getString(R.string.empty_search)
        }
        progressLayout.showEmpty(mEmptyDrawable, mEmptyString)
    }

    /**
     * Ends whichever animation matches the current request, refresh or load-more.
     */
    override fun refreshComplete() {
        if (mRefreshManager.isRefresh()) {
            srl_search.finishRefresh()
        } else {
            srl_search.finishLoadMore()
        }
    }

    override fun hisCallback(hisContent: String) {
        dismissWindow()
        mSearchTxt = hisContent
        etSearch.setText(hisContent)
        // Puts the cursor after the picked text.
        etSearch.setSelection(hisContent.length)
        if(isLearnShare()){
            mLearnShareAdapter?.setSearchString(hisContent)
        }else{
            mLectureBinder.setSeartchText(hisContent)
            mCourseBinder.setSeartchText(hisContent)
        }

        mRefreshManager.refresh()
        presenter?.startSearch(mType, hisContent, mRefreshManager.getStartNum())
    }

    /**
     * Sums dy while scrolling in the direction that would flip the button, and toggles it once the
     * sum passes the touch slop; the sum resets to 0 at each toggle. Here visible true means the
     * button is gone.
     */
    inner class RecyclerScorller : RecyclerView.OnScrollListener(){
        private var distance = 0
        private var visible = true
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The check runs before this event's dy is added, e.g. with a slop of 8 and steps of
            // 5, sums 5 then 10, and the third event sees 10 > 8 and shows the button.
            if(distance < -ViewConfiguration.getTouchSlop() && !visible){
                iv_search_top.visibility = View.GONE
                distance = 0
                visible = true
            }else if(distance > ViewConfiguration.getTouchSlop() && visible){
                iv_search_top.visibility = View.VISIBLE
                distance = 0
                visible = false
            }
            if((dy > 0 && visible) || (dy < 0 && !visible)) {
                distance += dy
            }
        }
    }

    //  学习分享搜索列表点击事件,返回所点课程的ID和标题
    override fun onLsRelativeCallback(data: Course) {
        // The caller reads "courseId" and "courseName" from the RESULT_OK intent.
        val intent = Intent()
        intent.putExtra("courseId", data.id)
        intent.putExtra("courseName", data.title)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    //  课程搜索实体点击事件，记录搜索历史
    override fun onSearchThisCourse(course: Course) {
        // Stores mSearchTxt, the text of the last search, not the tapped course's title.
        mHisPop?.refreshData(mSearchTxt)
    }

    //  讲师搜索实体点击事件，记录搜索历史
    override fun onSearchThisLecture(lecturer: Lecturer) {
        mHisPop?.refreshData(mSearchTxt)
    }

    private fun showPop() {
        try {
            // Runs inside try so a null popup or a failure to show it is printed instead of
            // thrown.
            if(!mHisPop!!.isShowing){
                mHisPop?.showAsDropDown(etSearch)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        try {
            // Dismisses the popup before the activity is destroyed; any exception is printed so
            // super.onDestroy still runs.
            if (mHisPop?.isShowing()!!) {
                mHisPop?.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

}
