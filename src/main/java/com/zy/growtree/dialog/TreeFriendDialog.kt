/*
 * Shows a bottom sheet with a paged friend list whose data comes from the owner through
 * FriendCallback. initView resets the shared RefreshManager, the owner supplies each page through
 * setFriendData, and pulling up asks the owner for the next page by its startNum. The owner should
 * call loadMoreComplete after each page so the pull-up can fire again. Row clicks from the adapter
 * and the add-friend button are passed on to the same callback.
 */
package com.zy.growtree.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.util.DisplayUtil
import com.zy.growtree.R
import com.zy.growtree.adapter.TreeFriendsAdapter
import com.zy.growtree.bean.TreeFriends
import kotlinx.android.synthetic.main.tree_dialog_friends.*

class TreeFriendDialog(context: Context) : BottomSheetDialog(context), TreeFriendsAdapter.lookFriendHomeCallback {

    private var mFriendAdapter: TreeFriendsAdapter? = null
    private val mFriendRefreshManager: RefreshManager = RefreshManager()
    private var mCallback: FriendCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tree_dialog_friends)

        // Width and dimAmount are edited on this attributes object and apply only when it is
        // assigned back below; a dimAmount of 0 leaves the screen behind the sheet undimmed.
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.dimAmount = 0f
        // Clears the sheet container's own background, so only the content layout is drawn.
        window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(R.color.transparent)
        window?.attributes = lp
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(context, 516f).toInt())
        // The peek height equals the window height of 516dp, so the sheet opens at its full
        // height; changing one without the other lets it open part-way.
        behavior.peekHeight = DisplayUtil.dp2px(context, 516f).toInt()
        mFriendAdapter = TreeFriendsAdapter(context)
        mFriendAdapter?.setLookHomeListener(this)

        // Only pull-up loading is enabled, which is why onRefreshBegin does nothing.
        srl_tree_friend.mode = PtrFrameLayout.Mode.LOAD_MORE
        srl_tree_friend.setPtrHandler(handler)
        rv_tree_friend.layoutManager = LinearLayoutManager(context)
        rv_tree_friend.adapter = mFriendAdapter
        tv_tree_add_friend.setOnClickListener {
            mCallback?.goSquar()
        }
    }

    // This property is set at construction, before onCreate runs, so it is already non-null when
    // passed to setPtrHandler.
    private val handler: PtrDefaultHandlerWithLoadMore = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {}

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // startNum is read after loadMore(), so the callback gets the value as loadMore()
            // leaves it. If the previous load-more did not return, the same page is asked for
            // again.
            mFriendRefreshManager.loadNextPage()
            mCallback?.loadMoreFriend(mFriendRefreshManager.startNum)
        }
    }

    fun initView() {
        mFriendRefreshManager.refresh()
    }

    // On a refresh the old rows are cleared before the new ones are added, so the first page
    // replaces the list and later pages are appended. An empty first page leaves itemCount at 0
    // and shows the empty view.
    fun setFriendData(data: List<TreeFriends>?) {
        mFriendRefreshManager.pageLoaded()
        if (mFriendRefreshManager.isRefresh) mFriendAdapter?.datas?.clear()
        mFriendAdapter?.loadMoreData(data)

        // If the adapter is null, itemCount is null, which is not 0, so the content view is shown.
        if (mFriendAdapter?.itemCount == 0) {
            pl_tree_friend?.showEmpty(context.resources.getDrawable(R.mipmap.icon_empty_bee), "暂无好友")
        } else {
            pl_tree_friend?.showContent()
        }
    }


    // Ends the loading state that onLoadMoreBegin started.
    fun loadMoreComplete() {
        srl_tree_friend?.refreshComplete()
    }

    override fun lookHome(friendId: String?, isMyself: Boolean, isOpenTree: Boolean) {
        mCallback?.lookHome(friendId, isMyself, isOpenTree)
    }

    // Until a listener is set, button clicks, row clicks and load-more requests have no effect.
    fun setFriendListener(listener: FriendCallback) {
        mCallback = listener
    }


    interface FriendCallback {
        fun goSquar()
        fun lookHome(friendId: String?, isMyself: Boolean, isOpenTree: Boolean)
        fun loadMoreFriend(startNum: Int)
    }
}
