/*
 * Search screen that queries achievements when the intent's typeCode is "ZSK" and exam records
 * otherwise. onCreate creates one adapter and one history popup for that mode, and every later
 * branch checks isZsk to use the matching one. searche and hisCallback set mRefreshManager to
 * refresh and request from offset 0, while onLoadMore sets it to load-more and requests from the
 * current item count. The presenter answers through initAchievement or initExamData, which replace
 * or append depending on that setting, and refreshComplete ends the matching SmartRefresh state.
 */
package com.ixvetor.jstudy.activity.achieve.search

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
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
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.EmojiFilter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.achieve.myexam.MyExamAdapter
import com.ixvetor.jstudy.adapter.AchievementAdapter
import com.ixvetor.jstudy.bean.Achievement
import com.ixvetor.jstudy.bean.TryExam
import com.ixvetor.jstudy.dialog.HistoryPopwindow
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import kotlinx.android.synthetic.main.activity_search.*

/**
 * 功能：成果搜索
 */
class AchieveSearchActivity : MvpActvity<AchieveSearchPresenter>(), AchieveSearchContract.View,
        View.OnClickListener, TextView.OnEditorActionListener, OnLoadMoreListener, HistoryPopwindow.HisCallback {

    // Only one of mAdapter and mExamAdapter is created, chosen by mTypeCode; the other stays null,
    // so ?. calls on it do nothing.
    private var mAdapter: AchievementAdapter? = null
    private var mExamAdapter: MyExamAdapter? = null
    private val mRefreshManager = RefreshManager()
    // Filled on first use by showEmptyStatus and reused on later empty searches.
    private var mEmptyDrawable: Drawable? = null
    private var mEmptyString: String? = null
    private var mHisPop: HistoryPopwindow? = null//历史搜索

    private var mTypeCode: String? = null //类型编码
    private var mSearchTxt: String? = null //搜索关键字
    // Cleared on the first window focus, so the history popup opens on its own only once.
    private var mIsFirstShowPop = true

    override fun createPresenter(): AchieveSearchPresenter? = AchieveSearchPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        val drawable = ResourcesCompat.getDrawable(resources, R.mipmap.icon_search, null)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        etSearch.setCompoundDrawables(drawable, null, null, null)

        mTypeCode = intent.getStringExtra("typeCode")

        rvSearch.layoutManager = LinearLayoutManager(this)
        rvSearch.addOnScrollListener(RecyclerScorller())
        // Same "ZSK" test as isZsk, so mTypeCode must be read from the intent before this point.
        if(mTypeCode== "ZSK"){
            mHisPop = HistoryPopwindow(this, 4, this)
            mAdapter = AchievementAdapter(this)
            rvSearch.adapter = mAdapter!!
        }else{
            mHisPop = HistoryPopwindow(this, 5, this)
            mExamAdapter = MyExamAdapter(this)
            rvSearch.adapter = mExamAdapter!!
        }

        etSearch.filters = arrayOf(EmojiFilter())
        tvCancel.setOnClickListener(this)

        etSearch.requestFocus()
        etSearch.setOnEditorActionListener(this)
        etSearch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (etSearch.text.isNullOrEmpty()) {
                    showPop()
                }
            }
        })
        // Runs searche after every edit, so results follow the text as it changes and clearing the
        // box brings back the history popup.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                searche()
            }
        })

        // Pull-to-refresh is off, so only load-more paging is available, and each new search
        // starts again from offset 0.
        srl_search.setEnableRefresh(false)
        srl_search.setOnLoadMoreListener(this)
        iv_search_top.setOnClickListener { rvSearch.scrollToPosition(0) }

        mHisPop?.refreshData()
    }

    // The popup is shown on the first focus gain rather than in onCreate, which waits until the
    // activity window is ready before anchoring it to etSearch.
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (mIsFirstShowPop) {
            mIsFirstShowPop = false
            showPop()
        }
    }

    override fun onClick(v: View?) {
        finish()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searche()
            // Passes the searched text to the history popup after the search has run.
            mHisPop?.refreshData(mSearchTxt)
            return true
        }
        return false
    }

    // Empty text shows the empty status and the history popup without a request. Otherwise the
    // refresh mode is set before the call, because the view callbacks read it to choose between
    // replacing and appending.
    fun searche() {
        mSearchTxt = etSearch.text.toString()
        if (TextUtils.isEmpty(mSearchTxt)) {
            showEmptyStatus()
            showPop()
            return
        }
        dismissWindow()
        if(isZsk()){
            mAdapter?.searchString=mSearchTxt
        }else{
            mExamAdapter?.searchString=mSearchTxt
        }
        mRefreshManager.refresh()
        presenter?.getAchievement(mSearchTxt, mTypeCode, 0, false)
    }

    private fun isZsk():Boolean{
        return mTypeCode== "ZSK"
    }

    override fun showLoadingPage() {
        progressLayout.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // A null adapter gives a null count, which is not 0, so that case shows a toast. For
        // example, a first search that fails with no items shows the full error page, whose retry
        // repeats offset 0 with a loading page; a failed load-more after 20 items shows only a
        // toast.
        if ((if (isZsk()) mAdapter?.itemCount else mExamAdapter?.itemCount) == 0) {
            showErrorStatus(progressLayout, R.mipmap.common_bad_net, errorMsg
                    ?: "网络错误", "点击重试", object : View.OnClickListener {
                override fun onClick(v: View?) {
                    presenter?.getAchievement(mSearchTxt, mTypeCode, 0, true)
                }
            })
        } else {
            ToastUtil.showToast(errorMsg)
        }
    }

    // loadMore is set before the request so the callbacks append data and finish load-more instead
    // of refresh.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mRefreshManager.loadMore()
        presenter?.getAchievement(mSearchTxt, mTypeCode, getLoadMoreStartNum(), false)
    }

    // The next page starts at the number of items already held: 20 loaded items give start 20, and
    // a null adapter or list gives 0.
    private fun getLoadMoreStartNum():Int{
        return if(isZsk()) {
            mAdapter?.datas?.size?:0
        }else{
            mExamAdapter?.datas?.size?:0
        }
    }

    override fun onDestroy() {
        // mHisPop is assigned in both onCreate branches; any exception from the check or dismiss
        // is caught, so super.onDestroy still runs.
        try {
            if (mHisPop?.isShowing!!) {
                mHisPop?.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
    }

    private fun dismissWindow() {
        if (mHisPop?.isShowing!!) {
            mHisPop?.dismiss()
        }
    }

    // The empty check runs on the merged adapter list, so a load-more that returns no rows keeps
    // the content shown when earlier pages exist.
    override fun initAchievement(data: List<Achievement>?) {
        if (mRefreshManager.isRefresh()) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }
        val datas = mAdapter?.datas
        if (datas == null || datas.isEmpty()) {
            val drawable = ResourcesCompat.getDrawable(resources, R.mipmap.ic_no_search, null)
            progressLayout.showEmpty(drawable, "暂时没有搜索到结果")
        } else {
            progressLayout.showContent()
        }
    }

    // Mirrors initAchievement for the exam adapter, including the empty check after the merge.
    override fun initExamData(data: List<TryExam>?) {
        if (mRefreshManager.isRefresh()) {
            mExamAdapter?.refreshData(data)
        } else {
            mExamAdapter?.loadMoreData(data)
        }
        val datas = mExamAdapter?.datas
        if (datas == null || datas.isEmpty()) {
            val drawable = ResourcesCompat.getDrawable(resources, R.mipmap.ic_no_search, null)
            progressLayout.showEmpty(drawable, "暂时没有搜索到结果")
        } else {
            progressLayout.showContent()
        }
    }

    // With refresh disabled on srl_search, the refresh branch follows a new search and the other
    // branch follows paging.
    override fun refreshComplete() {
        if (mRefreshManager.isRefresh()) {
            srl_search.finishRefresh()
        } else {
            srl_search.finishLoadMore()
        }
    }

    // Repeats the steps of searche for the chosen history entry, putting its text into etSearch
    // and moving the cursor to the end.
    override fun hisCallback(hisContent: String) {
        dismissWindow()
        mSearchTxt = hisContent
        etSearch.setText(hisContent)
        etSearch.setSelection(hisContent.length)
        if(isZsk()){
            mAdapter?.searchString=hisContent
        }else{
            mExamAdapter?.searchString=hisContent
        }
        mRefreshManager.refresh()
        presenter?.getAchievement(hisContent, mTypeCode, 0, false)
    }

    //显示历史搜索弹出层
    private fun showPop() {
        try {
            // Exceptions from the check or from showAsDropDown are caught and printed, so a failed
            // popup does not stop the screen.
            if (!mHisPop?.isShowing!!) {
                mHisPop?.showAsDropDown(etSearch)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showEmptyStatus() {
        if (mEmptyDrawable == null) {
            mEmptyDrawable = ResourcesCompat.getDrawable(resources, R.mipmap.ic_no_search, null)
        }
        if (mEmptyString == null) {
            mEmptyString = resources.getString(R.string.empty_search)
        }
        progressLayout.showEmpty(mEmptyDrawable, mEmptyString)
    }

    /**
     * RecyclerView滚动监听器
     * 控制返回顶部按钮的显示与隐藏
     */
    inner class RecyclerScorller : RecyclerView.OnScrollListener() {
        /**
         * distance adds dy only in the direction that would flip the button. visible is true after
         * the button has been hidden and false after it has been shown.
         */
        private var distance = 0
        private var visible = true

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The threshold is checked before this call's dy is added, so the flip happens on the
            // call after distance passes the slop. If the slop were 8, dy 5 and then 5 would give
            // distance 10, and the next call would show the button and reset distance to 0.
            if (distance < -ViewConfiguration.getTouchSlop() && !visible) {
                iv_search_top.visibility = View.GONE
                distance = 0
                visible = true
            } else if (distance > ViewConfiguration.getTouchSlop() && visible) {
                iv_search_top.visibility = View.VISIBLE
                distance = 0
                visible = false
            }
            if (dy > 0 && visible || dy < 0 && !visible) {
                distance += dy
            }
        }
    }
}
