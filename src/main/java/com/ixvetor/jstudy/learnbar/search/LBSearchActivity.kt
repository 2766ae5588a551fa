/*
 * Search screen for study-bar courses. Typed text, the keyboard search action or a picked history
 * entry each reset paging and ask the presenter for the first page. Pull-up load-more asks for the
 * next page with the same keyword. Results return through initStudyBar, which replaces or appends
 * adapter data depending on RefreshManager's refresh flag, then shows either content or an empty
 * state. When the field is empty, the search empty state and the history popup appear instead of a
 * request.
 */
package com.ixvetor.jstudy.learnbar.search

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.widget.EmojiFilter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.learnbar.LBHomeAdapter
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.dialog.HistoryPopwindow

import kotlinx.android.synthetic.main.activity_lb_search.*

/**
 * 学习圈搜索
 */
class LBSearchActivity : MvpActvity<LBSearchPresenter>(), LBSearchContract.View, TextView.OnEditorActionListener, HistoryPopwindow.HisCallback {

    // Created in onCreate; initStudyBar reaches it through safe calls.
    private var mAdapter: LBHomeAdapter? = null

    // Paging state shared by every request path: refresh() runs before first-page requests and
    // loadNextPage() before load-more, and startNum is read right after either.
    private val mRefreshManager = RefreshManager()

    // Keyword of the latest search; load-more reuses it, so scrolling continues the current search
    // rather than the field's live text.
    private var mSearchTxt: String? = null

    // Lets onWindowFocusChanged open the popup on the first focus change only.
    private var mIsFirstShowPop = true

    /** 历史搜索弹窗 */
    private var mHisPop: HistoryPopwindow? = null

    /** 空状态的文字和图片 */
    private var mEmptyDrawable: Drawable? = null
    // Both filled lazily by showEmptyStatus and reused on later calls.
    private var mEmptyString: String? = null

    // The frame is set to LOAD_MORE mode, so onLoadMoreBegin is the callback that does the work
    // here.
    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // loadMore() must run before startNum is read so the request asks for the next page. If
            // the previous load-more did not return, the same page is asked for again.
            mRefreshManager.loadNextPage()
            presenter?.getStudyBar(mSearchTxt, mRefreshManager.startNum)
        }

        // Left empty; first-page loads start from searche and hisCallback instead.
        override fun onRefreshBegin(frame: PtrFrameLayout?) {

        }
    }

    override fun createPresenter() = LBSearchPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lb_search)

        tvCancel.setOnClickListener {
            finish()
        }

        // Passing this as the callback routes a picked history entry to hisCallback.
        mHisPop = HistoryPopwindow(this, 1, this)

        // Assigning the array replaces any filters already set on the field.
        etSearch.filters = arrayOf<InputFilter>(EmojiFilter())
        etSearch.requestFocus()
        etSearch.setOnEditorActionListener(this)

        // Tapping the field reopens history only while it is empty.
        etSearch.setOnClickListener {
            if (etSearch.text.isNullOrEmpty()) {
                showPop()
            }
        }

        // Every edit runs searche, so each keystroke sends a first-page request, or shows the
        // empty state and history once the field is cleared.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                searche()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE stops the manager from moving items between the two columns to fill
        // gaps.
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        rv_lb_search.layoutManager = manager
        // No item animator, so replaced or appended pages appear without change animations.
        rv_lb_search.itemAnimator = null
        pull_lb_search.mode = PtrFrameLayout.Mode.LOAD_MORE
        pull_lb_search.setPtrHandler(handler)

        mAdapter = LBHomeAdapter(this)
        rv_lb_search.adapter = mAdapter
        // Loads the history list so the popup has entries when it first opens.
        mHisPop?.refreshData()
    }

    override fun initStudyBar(data: List<Course>?) {
        // pageLoaded runs before isRefresh is read. A true flag replaces the adapter's items with
        // this page, and false appends them.
        mRefreshManager.pageLoaded()
        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }

        // Checks the adapter's total after merging. An empty load-more page after earlier results
        // still shows content, while an empty first page shows the bee image.
        if (mAdapter != null && mAdapter!!.itemCount == 0) {
            showEmptyStatus(pl_lb_search, R.mipmap.icon_empty_bee, "暂无数据")
        } else {
            pl_lb_search?.showContent()
        }
    }

    /**
     * 界面放到焦点的时候只需要弹出一次 popupwindow
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The flag is cleared before showPop, so later focus gains do not reopen the popup.
        if (mIsFirstShowPop) {
            mIsFirstShowPop = false
            showPop()
        }
    }

    // The presenter calls this on success, on failure and for a null keyword, so the load-more
    // indicator always stops.
    override fun refreshComplete() {
        pull_lb_search?.refreshComplete()
    }

    fun searche() {
        mSearchTxt = etSearch.text.toString()
        // An empty field sends no request and leaves paging untouched.
        if (TextUtils.isEmpty(mSearchTxt)) {
            showEmptyStatus()
            showPop()
        } else {
            mRefreshManager.refresh()
            presenter?.getStudyBar(mSearchTxt, mRefreshManager.startNum)
        }
    }

    private fun dismissWindow() {
        // Relies on mHisPop having been assigned in onCreate.
        if (mHisPop?.isShowing!!) {
            mHisPop?.dismiss()
        }
    }

    // Dismisses history, fills the field with the entry and starts a fresh first-page search for
    // it.
    override fun hisCallback(hisContent: String) {
        dismissWindow()
        mSearchTxt = hisContent
        etSearch.setText(hisContent)
        // Puts the caret after the inserted text.
        etSearch.setSelection(hisContent.length)
        mRefreshManager.refresh()
        presenter?.getStudyBar(mSearchTxt, mRefreshManager.startNum)
    }

    private fun showPop() {
        // Any exception while showing the popup is logged rather than crashing the screen.
        try {
            if (!mHisPop?.isShowing!!) {
                mHisPop?.showAsDropDown(etSearch)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 展示全局的空状态
     */
    private fun showEmptyStatus() {
        if (mEmptyDrawable == null) mEmptyDrawable = ResourcesCompat.getDrawable(resources, R.mipmap.ic_no_search, null)
        if (mEmptyString == null) mEmptyString = resources.getString(R.string.empty_search)

        // This overload shows the search-specific image and text, while initStudyBar uses the base
        // overload with its own image and message.
        pl_lb_search.showEmpty(mEmptyDrawable, mEmptyString)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // On the search action, runs searche and then records mSearchTxt in history. Returning
        // true consumes the action, and any other action returns false to keep default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searche()
            mHisPop?.refreshData(mSearchTxt)
            return true
        }

        return false
    }

    override fun onDestroy() {
        // Dismisses an open popup before super.onDestroy and logs any exception so teardown
        // continues.
        try {
            if (mHisPop?.isShowing!!) {
                mHisPop?.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
    }
}
