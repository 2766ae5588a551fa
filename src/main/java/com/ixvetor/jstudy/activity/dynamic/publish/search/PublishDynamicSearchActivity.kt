/*
 * Lets the user search contacts by text, page through the matches, tick or untick them, and hand
 * the ticked set back to the calling screen. Typing, the keyboard search key and picking a history
 * entry all reset paging in mRefreshManager and ask the presenter for a first page, while pulling
 * up asks for the next one. Results arrive in initUserContact, which fills the list the adapter
 * shows and marks users already chosen. mChooseUsers starts from the "data" extra, changes in
 * chooseThisUser, and is returned by the confirm button. An empty query shows the history popup
 * instead of results.
 */
package com.ixvetor.jstudy.activity.dynamic.publish.search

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
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.util.SoftInputUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.EmojiFilter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.publish.contact.PublishContactUserBinder
import com.ixvetor.jstudy.activity.dynamic.publish.contact.PublishUsersBean
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import com.ixvetor.jstudy.dialog.HistoryPopwindow

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_publish_search.*

import me.drakeet.multitype.MultiTypeAdapter

class PublishDynamicSearchActivity : MvpActvity<PublishDynamicSearchPresenter>(),
    PublishDynamicSearchContract.View, View.OnClickListener, TextView.OnEditorActionListener,
        HistoryPopwindow.HisCallback, PublishContactUserBinder.UserBinderCallback{

    /**
     * Binds each result row; it is also given the current query and reports row taps back through
     * chooseThisUser.
     */
    private var mBinder : PublishContactUserBinder? = null
    private var mAdapter : MultiTypeAdapter = MultiTypeAdapter()
    /**
     * Users chosen so far, matched by userId; null when the caller passed no "data" extra, and
     * created in chooseThisUser on the first tap in that case.
     */
    private var mChooseUsers : ArrayList<AbilityUsers>? = null
    private var mHisPop : HistoryPopwindow? = null
    /**
     * Last query sent, reused by load-more and by the error page's retry.
     */
    private var mSearchTxt : String? = null
    /**
     * This field and the next are filled on first use by showEmptyStatus and then reused.
     */
    private var mEmptyString : String? = null
    private var mEmptyDrawable : Drawable? = null

    /**
     * This same list instance becomes the adapter's items, so clearing or adding here followed by
     * notifyDataSetChanged is how the rows are updated.
     */
    private val mItems : MutableList<AbilityUsers> = arrayListOf()
    private val mRefreshManager : RefreshManager = RefreshManager()
    /**
     * Lets onWindowFocusChanged open the history popup on the first focus change only, so later
     * focus changes do not reopen it.
     */
    private var mIsFirstShowPop : Boolean = true

    override fun createPresenter(): PublishDynamicSearchPresenter? {
        return PublishDynamicSearchPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_search)
        // A missing extra gives null, which the rest of the class checks for.
        mChooseUsers = intent.getParcelableArrayListExtra("data")
        mHisPop = HistoryPopwindow(this, 3, this)
        mBinder = PublishContactUserBinder(this)
        // The binder was created on the line above, so the non-null assertion holds here.
        mAdapter.register(AbilityUsers::class.java, mBinder!!)
        mAdapter.items = mItems
        mBinder?.setUserBinderListener(this)
        rv_dy_search.layoutManager = LinearLayoutManager(this)
        rv_dy_search.adapter = mAdapter
        // Assigning filters replaces any the layout set, leaving EmojiFilter as the only one.
        edt_dy_search.filters = arrayOf<InputFilter>(EmojiFilter())
        iv_dy_search.setOnClickListener(this)
        rtv_dy_search.setOnClickListener(this)
        edt_dy_search.requestFocus()
        edt_dy_search.setOnEditorActionListener(this)
        // Tapping the field brings the history back only while the field is empty.
        edt_dy_search.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (edt_dy_search.text == null || edt_dy_search.text.isEmpty()) {
                    showPop()
                }
            }
        })
        // Every edit reruns searche, so results follow the text as it is typed, and clearing it
        // returns to the history popup.
        edt_dy_search.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                searche()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Only load-more is enabled; onRefreshBegin in handler is empty.
        pull_dy_search.mode = PtrFrameLayout.Mode.LOAD_MORE
        pull_dy_search.ptrHandler = handler
        mHisPop?.refreshData()
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if(mIsFirstShowPop) {
            mIsFirstShowPop = false
            showPop()
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.iv_dy_search -> {
                finish()
            }
            // A result is set only when something is chosen; otherwise the screen closes with the
            // default result.
            R.id.rtv_dy_search -> {
                if (mChooseUsers != null && mChooseUsers!!.isNotEmpty()) {
                    val intent = Intent()
                    intent.putExtra("data", mChooseUsers as Serializable)
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
            }
        }
    }

    /**
     * The search key runs the query and also stores mSearchTxt as a history entry; returning true
     * consumes the action.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searche()
            mHisPop?.refreshData(mSearchTxt)
            return true
        }
        return false
    }

    /**
     * With text, the popup is closed, paging is reset and the first page is requested without the
     * loading page, so current rows stay until results arrive.
     */
    fun searche() {
        mSearchTxt = edt_dy_search.text.toString()
        if (TextUtils.isEmpty(mSearchTxt)) {
            showEmptyStatus()
            showPop()
        } else {
            dismissWindow()
            mRefreshManager.refresh()
            mBinder?.setSearchText(mSearchTxt)
            getPresenter()?.queryUserContact(mSearchTxt, mRefreshManager.startNum, false)
        }
    }

    /**
     * Assumes onCreate has already created mHisPop.
     */
    private fun dismissWindow() {
        if (mHisPop!!.isShowing) {
            mHisPop?.dismiss()
        }
    }

    /**
     * pageLoaded runs before anything else, and a null response changes neither the rows nor the
     * status view. On a reset query the old rows are cleared, so a new search replaces them, while
     * load-more appends. If user 7 is already chosen and appears in a page, that row is marked
     * selected.
     */
    override fun initUserContact(users: PublishUsersBean?) {
        mRefreshManager.pageLoaded()
        if (users != null) {
            if (mRefreshManager.isRefresh) {
                mItems.clear()
            }
            if (users.deptUserList != null && users.deptUserList.isNotEmpty()) {
                mItems.addAll(users.deptUserList)
                // mark results that are already among the chosen users as selected
                if (mChooseUsers != null && !mChooseUsers!!.isEmpty()) {
                    for (userTmp : AbilityUsers in users.deptUserList) {
                        mChooseUsers?.let {
                            for (chooseUsersTmp : AbilityUsers in it) {
                                if (chooseUsersTmp.userId == userTmp.userId) {
                                    if (!userTmp.isSelected) {
                                        userTmp.isSelected = true
                                    }
                                }
                            }
                        }

                    }
                }
            }
            mAdapter.notifyDataSetChanged()
            // The count includes earlier pages, so an empty later page keeps the rows already
            // shown.
            if (mAdapter.itemCount == 0) {
                showEmptyStatus(pl_dy_search, R.mipmap.ic_no_search, "暂时没有搜索到结果")
            } else {
                pl_dy_search.showContent()
            }
        }
    }

    override fun showLoadingPage() {
        pl_dy_search.showLoading()
    }

    /**
     * The full error page appears only when no rows are shown; its retry asks for the same
     * startNum with the loading page, and with rows present only a toast is shown.
     */
    override fun showErrorPage(errorMsg: String?) {
        if (mAdapter.items.isEmpty()) {
            showErrorStatus(pl_dy_search, R.mipmap.common_bad_net, errorMsg?:"网络错误!", "点击重试", object : View.OnClickListener {
                override fun onClick(v: View?) {
                    getPresenter()?.queryUserContact(mSearchTxt, mRefreshManager.startNum, true)
                }

            })
        } else {
            ToastUtil.showToast(errorMsg)
        }
    }

    /**
     * Flips the row's flag, then brings mChooseUsers in line by userId. Unticking user 7 removes
     * the first entry with id 7; ticking adds the row object only if no entry has id 7 yet, so
     * there are no duplicates.
     */
    override fun chooseThisUser(item: AbilityUsers) {
        item.isSelected = !item.isSelected;
        if (mChooseUsers == null) {
            mChooseUsers = ArrayList()
        }

        if (!item.isSelected) {
            var removeItemIndex = -1;
            for ((i,v) in mChooseUsers!!.withIndex()) {
                if (item.userId == v.userId) {
                    removeItemIndex = i
                    break
                }
            }
            if (removeItemIndex != -1) {
                mChooseUsers?.removeAt(removeItemIndex)
            }
        } else {
            if (mChooseUsers != null && !mChooseUsers!!.isEmpty()) {
                var hasRepeat = false
                for (user : AbilityUsers in mChooseUsers!!) {
                    if (user.userId == item.userId) {
                        hasRepeat = true
                        break
                    }
                }
                if (!hasRepeat) {
                    mChooseUsers?.add(item)
                }
            } else {
                mChooseUsers?.add(item)
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * The presenter calls this on both success and failure, so the pull indicator always stops.
     */
    override fun refreshComplete() {
        pull_dy_search.refreshComplete()
    }

    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // Advances startNum before querying, and isRefresh is then false, so results append.
            // If the previous load-more did not return, the same page is asked for again.
            mRefreshManager.loadNextPage()
            getPresenter()?.queryUserContact(mSearchTxt, mRefreshManager.startNum, false)
        }

    }

    /**
     * Runs a fresh first-page search for a picked history entry: the popup and keyboard close, the
     * text is placed with the caret at its end, and paging is reset before the query.
     */
    override fun hisCallback(hisContent: String) {
        dismissWindow()
        mSearchTxt = hisContent
        SoftInputUtil.hideInput(this)
        edt_dy_search.setText(hisContent)
        edt_dy_search.setSelection(hisContent.length)
        mBinder?.setSearchText(hisContent);
        mRefreshManager.refresh()
        getPresenter()?.queryUserContact(mSearchTxt, mRefreshManager.startNum, false)
    }

    /**
     * Any exception from showing the popup is printed and ignored, so it cannot crash the screen.
     */
    private fun showPop() {
        try{
            if(!mHisPop!!.isShowing) {
                mHisPop?.showAsDropDown(edt_dy_search)
            }
        }catch (e : Exception) {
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
        pl_dy_search.showEmpty(mEmptyDrawable, mEmptyString)
    }

    /**
     * Closes the popup if it is open before the activity goes away; errors are printed and
     * ignored.
     */
    override fun onDestroy() {
        try{
            if(mHisPop!!.isShowing) {
                mHisPop?.dismiss()
            }
        }catch (e : Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }
}
