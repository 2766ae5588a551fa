/*
 * Searches exercises by keyword and shows the paged TryExam results in a pull-to-refresh
 * RecyclerView. A search starts only from the keyboard's search action, which stores the trimmed
 * query, refreshes the RefreshManager and requests the first page. Pull-down refresh, load-more
 * and the retry click all reuse that stored query and the manager's startNum. Results come back to
 * initSearchData, which replaces or appends adapter rows based on isRefresh.
 */
package com.ixvetor.jstudy.spexercise.search

import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.EmojiFilter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.exercise.ExerciseSearchAdapter
import com.ixvetor.jstudy.bean.TryExam
import kotlinx.android.synthetic.main.activity_exercise_search.*

class ExerciseSearchActivity : MvpActvity<ExerciseSearchPresenter>(), ExerciseSearchContract.View,
        TextView.OnEditorActionListener {

    // The last submitted query. Text typed afterwards has no effect until the next search action,
    // and the value is null before the first search.
    private var mKeywords: String? = null
    private val mRefreshManager = RefreshManager()
    private var mAdapter: ExerciseSearchAdapter? = null

    override fun createPresenter(): ExerciseSearchPresenter? {
        return ExerciseSearchPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exercise_search)
        tv_exe_search_cancel.setOnClickListener {
            finish()
        }

        edt_exercise_search.filters = arrayOf<InputFilter>(EmojiFilter())
        edt_exercise_search.setOnEditorActionListener(this)
        pull_exercise_search.setPtrHandler(handler)
        rv_exercise_search.layoutManager = LinearLayoutManager(this)
        mAdapter = ExerciseSearchAdapter(this)
        rv_exercise_search.adapter = mAdapter
    }

    // Only the search action is consumed; any other action returns false so default editor
    // handling continues.
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searche()
            return true
        }
        return false
    }

    private fun searche() {
        // A blank box yields an empty string, which is still sent as the query.
        mKeywords = edt_exercise_search.text.toString().trim()
        // refresh runs before startNum is read, so a new query uses the manager's refresh position
        // rather than the previous query's page.
        mRefreshManager.refresh()
        mAdapter?.setKeywords(mKeywords)
        // No full loading page is shown here, so an earlier list stays visible until results
        // arrive.
        presenter?.startSearch(mKeywords, mRefreshManager.startNum, false)
    }

    override fun initSearchData(data: List<TryExam>?) {
        mRefreshManager.pageLoaded()
        pl_exer_search.showContent()
        // There is no empty status here: showContent always runs, and a search with no hits leaves
        // an empty list.
        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }
    }

    override fun refreshComplete() {
        pull_exercise_search.refreshComplete()
    }

    override fun showLoadingPage() {
        pl_exer_search.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // The error page appears only when nothing is loaded; retry repeats the stored query at
        // the current startNum with the loading page shown.
        if (mAdapter?.itemCount == 0) {
            showErrorStatus(pl_exer_search, R.mipmap.img_bad_net, errorMsg, "点击重试!", View.OnClickListener {
                presenter?.startSearch(mKeywords, mRefreshManager.startNum, true)
            })
        } else {
            ToastUtil.showToast(errorMsg)
        }
    }

    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            mRefreshManager.refresh()
            // A pull before any search passes a null keyword to the presenter.
            presenter?.startSearch(mKeywords, mRefreshManager.startNum, false)
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // If the previous load-more did not return, the same page is asked for again.
            mRefreshManager.loadNextPage()
            presenter?.startSearch(mKeywords, mRefreshManager.startNum, false)
        }
    }
}
