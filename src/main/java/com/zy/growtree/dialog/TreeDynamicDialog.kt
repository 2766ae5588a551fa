/*
 * Shows a paged list of TreeDynamic entries in a fixed-height bottom sheet, with a time decoration
 * on the list and pull-up to load more. The host drives loading through DynamicCallback. A pull-up
 * asks it for a page with loadMorDynamic. The host passes the result to setDynamicData, which
 * rebuilds or extends the decoration's list and hands it back through resetDynamicData. The
 * adapter shows that list only after refreshDynamicData is called, and loadComplete ends the pull
 * indicator. initView calls refresh() on the shared RefreshManager, whose isRefresh value
 * setDynamicData later checks to decide whether to drop old entries.
 */
package com.zy.growtree.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.ptr.PullLayout
import com.ixvetor.core.util.DisplayUtil
import com.nguyenhoanglam.progresslayout.ProgressLayout
import com.zy.growtree.R
import com.zy.growtree.adapter.TreeDynamicAdapter
import com.zy.growtree.bean.TreeDynamic
import com.zy.growtree.widget.TreeDynamicTimeDecor

class TreeDynamicDialog(context: Context) : BottomSheetDialog(context) {

    private var mDynamicAdapter : TreeDynamicAdapter? = null
    private var mTimeDecor: TreeDynamicTimeDecor? = null
    private val mDynamicRefreshManager = RefreshManager()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tree_dialog_dynamic)

        val layoutParams = window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        // A dim amount of 0 leaves the screen behind the sheet undarkened. The Material sheet
        // container is made transparent so only the layout's own background shows.
        layoutParams?.dimAmount = 0f
        window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(R.color.transparent)
        window?.attributes = layoutParams
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(context,516f).toInt())
        // The peek height equals the window height, so the collapsed sheet already shows the full
        // 516dp.
        behavior.peekHeight = DisplayUtil.dp2px(context,516f).toInt()

        mDynamicAdapter = TreeDynamicAdapter(context)

        // Only load-more is enabled, and onRefreshBegin below is empty, so pulling down starts no
        // request.
        findViewById<PullLayout>(R.id.srl_tree_dynamic).setMode(PtrFrameLayout.Mode.LOAD_MORE)
        findViewById<PullLayout>(R.id.srl_tree_dynamic).setPtrHandler(handlder)
        findViewById<RecyclerView>(R.id.rv_tree_dynamic).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_tree_dynamic).adapter = mDynamicAdapter
        mTimeDecor = TreeDynamicTimeDecor(context)
        findViewById<RecyclerView>(R.id.rv_tree_dynamic).addItemDecoration(mTimeDecor!!)
    }

    fun initView(){
        mDynamicRefreshManager.refresh()
    }

    fun setDynamicData(data: List<TreeDynamic>?){
        mDynamicRefreshManager.pageLoaded()
        if (mDynamicRefreshManager.isRefresh){
            // On a refresh both lists are cleared, so the new first page replaces the old entries
            // instead of being appended after them.
            mDynamicAdapter?.datas?.clear()
            mTimeDecor?.decorData?.clear()
        }
        mTimeDecor?.loadMoreDecor(data)
        mCallback?.resetDynamicData(mTimeDecor?.decorData)
    }

    fun refreshDynamicData(){
        mDynamicAdapter?.refreshData(mTimeDecor?.decorData)
        // If the adapter was never created, itemCount is null rather than 0, so the content view
        // is shown instead of the empty state.
        if (mDynamicAdapter?.itemCount == 0) findViewById<ProgressLayout>(R.id.pl_tree_dynamic)?.showEmpty(context.resources.getDrawable(R.mipmap.icon_empty_bee),"暂无动态信息")
        else findViewById<ProgressLayout>(R.id.pl_tree_dynamic)?.showContent()
    }

    fun loadComplete() {
        findViewById<PullLayout>(R.id.srl_tree_dynamic)?.refreshComplete()
    }

    private var mCallback : DynamicCallback? = null

    fun setDynamicListener(listener : DynamicCallback){
        mCallback = listener
    }
    private val handlder = object : PtrDefaultHandlerWithLoadMore(){
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // startNum is read after loadMore() so the callback gets the value that call produced.
            // If the previous load-more did not return, the same page is asked for again.
            mDynamicRefreshManager.loadNextPage()
            mCallback?.loadMorDynamic(mDynamicRefreshManager.startNum)
        }
    }

    interface DynamicCallback{
        fun loadMorDynamic(startNum : Int)
        fun resetDynamicData(data: List<TreeDynamic>?)
    }
}
