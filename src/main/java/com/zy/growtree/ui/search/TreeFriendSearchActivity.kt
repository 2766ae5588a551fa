/*
 * Runs a friend search screen with two paged lists: recommended friends shown on entry, and search
 * results shown while the search field holds text. Each list has its own adapter, RefreshManager
 * and pull layout. The presenter answers through initData or initSearchData, after first calling
 * the matching refreshComplete method. Typing resets the search paging and starts a new query,
 * while clearing the text hides and empties the result list. Follow taps pass tag 1 or 2, so
 * focusSuccess redraws the list the tap came from.
 */
package com.zy.growtree.ui.search

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.ptr.PullLayout
import com.ixvetor.core.widget.EmojiFilter
import com.zy.growtree.R
import com.zy.growtree.adapter.TreeFriendSearchAdapter
import com.zy.growtree.bean.TreeFriendRecommend

class TreeFriendSearchActivity : MvpActvity<TreeFriendSearchPresenter>(), TreeFriendSearchContract.View {

    /**
     * Adapter for the recommendation list; its follow taps send tag 1, while mSearchAdapter's send
     * tag 2.
     */
    private var mAdapter: TreeFriendSearchAdapter? = null
    private var mSearchAdapter: TreeFriendSearchAdapter? = null

    /**
     * Paging state for the recommendations: startNum is read for each request, and isRefresh
     * decides whether initData replaces or appends.
     */
    private val mRefreshManager = RefreshManager()
    private val mSearchRefreshManager = RefreshManager()
    /**
     * Latest text from the search field, kept so the search load-more handler can repeat the same
     * query for the next page.
     */
    private var mWriteString : String ? =null

    override fun createPresenter(): TreeFriendSearchPresenter? {
        return TreeFriendSearchPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tree_activity_friend_search)
        registListener()
        // Both pull layouts run in LOAD_MORE mode and their handlers leave onRefreshBegin empty,
        // so new pages are requested only from onLoadMoreBegin.
        findViewById<PullLayout>(R.id.pull_search).mode = PtrFrameLayout.Mode.LOAD_MORE
        // handler and searchHandler are property initializers, which run during construction, so
        // they are already set when onCreate passes them here.
        findViewById<PullLayout>(R.id.pull_search).setPtrHandler(handler)
        findViewById<PullLayout>(R.id.pull_search_content).mode = PtrFrameLayout.Mode.LOAD_MORE
        findViewById<PullLayout>(R.id.pull_search_content).setPtrHandler(searchHandler)

        findViewById<RecyclerView>(R.id.rv_search).layoutManager = LinearLayoutManager(this)
        mAdapter = TreeFriendSearchAdapter(this)
        mAdapter?.setFocusListener(object : TreeFriendSearchAdapter.TreeFocusCallback{
            override fun focusCallback(data: TreeFriendRecommend) {
                presenter?.focusOrcancel(data,1)
            }
        })
        findViewById<RecyclerView>(R.id.rv_search).adapter = mAdapter

        findViewById<RecyclerView>(R.id.rv_search_content).layoutManager = LinearLayoutManager(this)
        mSearchAdapter = TreeFriendSearchAdapter(this)
        findViewById<RecyclerView>(R.id.rv_search_content).adapter = mSearchAdapter
        mSearchAdapter?.setFocusListener(object : TreeFriendSearchAdapter.TreeFocusCallback{
            override fun focusCallback(data: TreeFriendRecommend) {
                presenter?.focusOrcancel(data,2)
            }
        })

        // The first recommendation page is requested as soon as the screen is built.
        presenter?.getRecommendFriend(mRefreshManager.startNum)


        findViewById<EditText>(R.id.edt_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                var string =  s?.toString()
                mWriteString = string
                // TextUtils.isEmpty is true for both null and an empty string, so deleting the
                // last character takes the else branch.
                if(!TextUtils.isEmpty(string)){
                    if(findViewById<PullLayout>(R.id.pull_search_content).visibility == View.GONE){
                        findViewById<PullLayout>(R.id.pull_search_content).visibility = View.VISIBLE
                    }
                    if(findViewById<RecyclerView>(R.id.rv_search_content).visibility== View.GONE){
                        findViewById<RecyclerView>(R.id.rv_search_content).visibility = View.VISIBLE
                    }
                    // Every text change restarts paging: refresh() runs before startNum is read,
                    // and initSearchData later checks isRefresh to replace rather than append.
                    // Example: typing "ab" one key at a time sends one query for "a" and another
                    // for "ab".
                    mSearchRefreshManager.refresh()
                    mSearchAdapter?.setSearchString(string)
                    presenter?.queryUserByEmp(string,mSearchRefreshManager.startNum)
                }else{
                    if(findViewById<PullLayout>(R.id.pull_search_content).visibility == View.VISIBLE){
                        findViewById<PullLayout>(R.id.pull_search_content).visibility = View.GONE
                    }
                    if(findViewById<RecyclerView>(R.id.rv_search_content).visibility== View.VISIBLE){
                        findViewById<RecyclerView>(R.id.rv_search_content).visibility = View.GONE
                    }
                    // The old rows are removed and the adapter notified, so nothing from the
                    // previous query remains in the list.
                    mSearchAdapter?.datas?.clear()
                    mSearchAdapter?.setSearchString(null)
                    mSearchAdapter?.notifyDataSetChanged()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                           after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count:
            Int) {


            }
        })
    }


    private val handler = object : PtrDefaultHandlerWithLoadMore(){
        override fun onRefreshBegin(frame: PtrFrameLayout?) {

        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // If the previous load-more did not return, the same page is asked for again.
            mRefreshManager.loadNextPage()
            presenter?.getRecommendFriend(mRefreshManager.startNum)
        }
    }

    private val searchHandler = object : PtrDefaultHandlerWithLoadMore(){
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // If the previous load-more did not return, the same page is asked for again.
            mSearchRefreshManager.loadNextPage()
            // Reuses mWriteString, the text last seen by the watcher; if it is empty, the
            // presenter only completes the pull and sends no request.
            presenter?.queryUserByEmp(mWriteString,mSearchRefreshManager.startNum)
        }

    }

    /**
     * 设置和推荐好友显影
     */
    private fun showOrHideMybeRecognise(show : Boolean){
        if(show){
            findViewById< View>(R.id.v_friend_line).visibility = View.VISIBLE
            findViewById< TextView>(R.id.tv_friend_maybe).visibility = View.VISIBLE
        }else{
            findViewById< View>(R.id.v_friend_line).visibility = View.GONE
            findViewById< TextView>(R.id.tv_friend_maybe).visibility = View.GONE
        }
    }

    private fun registListener(){
        // 禁用emoji表情
        findViewById<EditText>(R.id.edt_search).filters = arrayOf<InputFilter>(EmojiFilter())

        findViewById<ImageView>(R.id.iv_search_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Back first closes the search result views if either is showing, and only a press
                // with both gone closes the screen. The text in the field stays as it is.
                if(findViewById<PullLayout>(R.id.pull_search_content).visibility == View.VISIBLE ||
                        findViewById<RecyclerView>(R.id.rv_search_content).visibility== View.VISIBLE){
                    findViewById< PullLayout>(R.id.pull_search_content).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_search_content).visibility = View.GONE
                }else{
                    finish()
                }
            }
        })

        // Cancel closes the screen at once, whatever the search views show.
        findViewById<TextView>(R.id.tv_search_cancel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<TextView>(R.id.tv_search_go_square).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Posts the integer 2 under the key score_learn_after_day before closing, for any
                // observer of that key.
                LiveEventBus.get()
                        .with("score_learn_after_day")
                        .post(2)
                finish()
            }
        })
    }


    // -------------------------  interface  ---------------------------

    override fun initData(data: List<TreeFriendRecommend>?) {
        // pageLoaded() runs before isRefresh is read, so the branch below sees the manager's state
        // after this page is recorded.
        mRefreshManager.pageLoaded()
        if(mRefreshManager.isRefresh){
            mAdapter?.refreshData(data)
        }else{
            mAdapter?.loadMoreData(data)
        }

        // The separator line and the tv_friend_maybe label are shown only while the recommendation
        // list holds at least one item.
        if(mAdapter?.itemCount==0){
            showOrHideMybeRecognise(false)
        }else{
            showOrHideMybeRecognise(true)
        }
    }

    override fun initSearchData(data: List<TreeFriendRecommend>?) {
        // Same order as initData: a query started by typing replaces the list, and a load-more
        // appends to it.
        mSearchRefreshManager.pageLoaded()
        if(mSearchRefreshManager.isRefresh){
            mSearchAdapter?.refreshData(data)
        }else{
            mSearchAdapter?.loadMoreData(data)
        }
    }

    /**
     * The presenter has already changed followStatus on the tapped item, so a redraw is enough.
     * Tag 1 redraws the recommendations, and any other tag redraws the search results.
     */
    override fun focusSuccess(tag: Int) {
        if(tag == 1){
            mAdapter?.notifyDataSetChanged()
        }else {
            mSearchAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Called by the presenter after every search response, success or failure, and also for an
     * empty query.
     */
    override fun searchRefreshComplete() {
        findViewById<PullLayout>(R.id.pull_search_content)?.refreshComplete()
    }

    /**
     * Called after every recommendation response, success or failure.
     */
    override fun recomRefreshComplete() {
        findViewById<PullLayout>(R.id.pull_search)?.refreshComplete()
    }
}
