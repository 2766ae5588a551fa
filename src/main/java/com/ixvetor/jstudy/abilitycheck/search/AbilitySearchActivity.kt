/*
 * Runs paged searches for the ability id passed in the intent and shows the results in a list.
 * Text typed into etSearch is searched as it changes, and the IME search key also saves the term
 * to a history popup. Picking a history entry runs that term. Every query goes through the
 * presenter with startNum from one shared RefreshManager: refresh() is called before a new query,
 * loadNextPage() on pull-up, and pageLoaded() when results arrive, and isRefresh then decides
 * whether the adapter replaces or appends rows. Adapter callbacks open a reused dialog that can
 * ask the presenter to send a notify request.
 */
package com.ixvetor.jstudy.abilitycheck.search

import android.content.Context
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
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.util.DisplayUtil
import com.ixvetor.core.util.SoftInputUtil
import com.ixvetor.core.widget.EmojiFilter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.brief.AbilityRecordAdapter
import com.ixvetor.jstudy.abilitycheck.contact.AbilityUnLearnDialog
import com.ixvetor.jstudy.bean.ability.AbilityContactBean
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import com.ixvetor.jstudy.dialog.HistoryPopwindow
import kotlinx.android.synthetic.main.activity_lb_search.*

class AbilitySearchActivity : MvpActvity<AbilitySearchPresenter>(), AbilitySearchContract.View,
    View.OnClickListener, TextView.OnEditorActionListener, HistoryPopwindow.HisCallback,
    AbilityRecordAdapter.SearchCallback {
    private var mAdapter: AbilityRecordAdapter? = null
    // Read from the "id" extra in onCreate; the presenter ignores every request while this is null
    // or empty.
    private var mId: String? = null
    private var mHisPop: HistoryPopwindow? = null
    // Cleared on the first onWindowFocusChanged, so the history popup opens by itself only once.
    private var mIsFirstShowPop = true
    // Shared paging state: refresh() before a new query, loadNextPage() on load-more, pageLoaded()
    // in initData; startNum is read right after each of the first two.
    private val mRefreshManager = RefreshManager()
    // mEmptyDrawable and mEmptyString are filled on the first showEmptyStatus call and reused
    // afterwards.
    private var mEmptyDrawable: Drawable? = null
    private var mEmptyString: String? = null
    // The last term set by searche or hisCallback; load-more and the event-bus observer reuse it
    // instead of reading the field.
    private var mSearchTxt: String? = null
    // Created on first use in showNotifyDialog and reused for later rows.
    private var mUnLearnDialog: AbilityUnLearnDialog? = null

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs on the first focus change, whether focus is gained or lost; later changes never
        // reopen the popup from here.
        if (mIsFirstShowPop) {
            mIsFirstShowPop = false
            showPop()
        }
    }

    override fun onDestroy() {
        try {
            // A null popup throws into the catch below so teardown still reaches super; a showing
            // popup is dismissed first.
            if (mHisPop?.isShowing ?: throw  NullPointerException()) {
                mHisPop?.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }
    override fun createPresenter(): AbilitySearchPresenter? {
        return AbilitySearchPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lb_search)
        mId = intent.getStringExtra("id")
        etSearch.compoundDrawablePadding = DisplayUtil.dp2px(this, 10f).toInt()
        val drawable = resources.getDrawable(R.mipmap.icon_search)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        etSearch.setCompoundDrawables(drawable, null, null, null)
        etSearch.hint = "请输入你要检核的人员姓名或工号"
        etSearch.filters = arrayOf<InputFilter>(EmojiFilter())
        // Registers this activity as HisCallback, so picking an entry lands in hisCallback.
        mHisPop = HistoryPopwindow(this, 2, this)
        mAdapter = AbilityRecordAdapter(this, mId, 1)
        mAdapter?.setSearchListener(this)
        rv_lb_search.layoutManager = LinearLayoutManager(this)
        rv_lb_search.adapter = mAdapter
        etSearch.filters = arrayOf<InputFilter>(EmojiFilter())
        tvCancel.setOnClickListener(this)
        etSearch.requestFocus()
        etSearch.setOnEditorActionListener(this)
        // Tapping the field reopens history only while it is empty, so a typed term keeps its
        // results on screen.
        etSearch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (etSearch.text.isNullOrEmpty()) {
                    showPop()
                }
            }

        })
        pull_lb_search.setMode(PtrFrameLayout.Mode.LOAD_MORE)
        pull_lb_search.setPtrHandler(handler)
        mHisPop?.refreshData()
        etSearch.addTextChangedListener(object : TextWatcher {
            // Every edit runs searche(false): a non-empty term searches from the first page
            // without saving to history, and clearing the field shows the empty state and reopens
            // history.
            override fun afterTextChanged(s: Editable?) {
                searche(false)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // On an "ability_sub_suc" event the current term is queried again from the first page, so
        // initData replaces the rows.
        LiveEventBus.get().with("ability_sub_suc", Any::class.java)
            .observe(this, object : Observer<Any> {
                override fun onChanged(t: Any?) {
                    mRefreshManager.refresh()
                    presenter?.searchUsers(mId, mSearchTxt, mRefreshManager.startNum)
                }

            })
    }

    // Only load-more is enabled by Mode.LOAD_MORE, so onRefreshBegin stays empty. Each pull
    // advances startNum and fetches the next page. If the previous load-more did not return, the
    // same page is asked for again.
    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            mRefreshManager.loadNextPage()
            presenter?.searchUsers(mId, mSearchTxt, mRefreshManager.startNum)
        }

        override fun onRefreshBegin(frame: PtrFrameLayout?) {
        }

    }

    // Only tvCancel is registered with this listener, so a click closes the screen.
    override fun onClick(v: View?) {
        finish()
    }

    // Consumes only the IME search action; returning false lets other actions take their default
    // handling.
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searche(true)
            return true
        }
        return false
    }

    // isAddToLocal is true only from the IME search key. Example: typing "a" sends
    // searchUsers(mId, "a", startNum after refresh()); pressing search on "a" sends the same
    // request and then passes "a" to mHisPop.refreshData.
    fun searche(isAddToLocal: Boolean) {
        mSearchTxt = etSearch.text.toString()
        // Empty text never reaches the presenter; the cached empty state is shown, and history
        // reopens unless the call came from the IME key.
        if (TextUtils.isEmpty(mSearchTxt)) {
            showEmptyStatus()
            if (!isAddToLocal) {
                showPop()
            }
            return
        }
        // A new query closes history, resets paging so initData will replace rows, and hands the
        // adapter the term before the request goes out.
        dismissWindow()
        mRefreshManager.refresh()
        mAdapter?.setSearchText(mSearchTxt)
        presenter?.searchUsers(mId, mSearchTxt, mRefreshManager.startNum)
        if (isAddToLocal)
            mHisPop?.refreshData(mSearchTxt)
    }

    private fun dismissWindow() {
        if (mHisPop?.isShowing ?: throw NullPointerException()) mHisPop?.dismiss()
    }

    // Called by the presenter on success. isRefresh is read after pageLoaded(); a refresh replaces
    // the rows and a load-more appends them, with a null bean passing a null list.
    override fun initData(data: AbilityContactBean?) {
        mRefreshManager.pageLoaded()
        if (mRefreshManager.isRefresh) {
            //刷新
            mAdapter?.refreshData(data?.getDeptUserList())
        } else {
            //加载更多
            mAdapter?.loadMoreData(data?.getDeptUserList())
        }
        // Checked after merging, so an empty load-more page on a non-empty list keeps the content;
        // only a list with no rows shows the no-result state.
        if (mAdapter?.itemCount == 0) {
            showEmptyStatus(pl_lb_search, R.mipmap.ic_no_search, "暂时没有搜索到结果")
        } else {
            pl_lb_search.showContent()
        }
    }


    // The presenter calls this on both success and failure, so the load-more indicator stops
    // either way.
    override fun refreshComplete() {
        pull_lb_search.refreshComplete()
    }

    // The popup closes, the keyboard hides, the entry goes into the field with the cursor at its
    // end, and a first-page query is sent without adding the entry to history again.
    override fun hisCallback(hisContent: String) {
        dismissWindow()
        mSearchTxt = hisContent
        SoftInputUtil.hideInput(this)
        etSearch.setText(hisContent)
        etSearch.setSelection(hisContent.length)
        mAdapter?.setSearchText(hisContent)
        mRefreshManager.refresh()
        presenter?.searchUsers(mId, mSearchTxt, mRefreshManager.startNum)
    }

    private fun showPop() {
        try {
            // Shows history under the search field only if it is not already showing; a null popup
            // or a failed show is caught and logged.
            if (!(mHisPop?.isShowing ?: throw NullPointerException())) {
                mHisPop?.showAsDropDown(etSearch)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Used for empty input; unlike the no-result state in initData, it loads its drawable and
    // string once and reuses them.
    private fun showEmptyStatus() {
        if (mEmptyDrawable == null)
            mEmptyDrawable = ResourcesCompat.getDrawable(
                resources,
                R.mipmap.ic_no_search, null
            )
        if (mEmptyString == null) {
            mEmptyString = resources.getString(R.string.empty_search)
        }
        pl_lb_search.showEmpty(mEmptyDrawable, mEmptyString)
    }


    // Both adapter callbacks open the same dialog for the tapped row.
    override fun unFinishLearn(item: AbilityUsers) {
        showNotifyDialog(item)
    }

    override fun abilitiedNote(item: AbilityUsers) {
        showNotifyDialog(item)
    }

    // The listener is replaced on every call, so notifyHim sends the request for the latest item
    // with this screen's mId; user info is set only when the dialog is newly shown.
    private fun showNotifyDialog(item: AbilityUsers) {
        if (mUnLearnDialog == null) {
            mUnLearnDialog = AbilityUnLearnDialog(this)
        }
        mUnLearnDialog?.setUnLearnListener(object : AbilityUnLearnDialog.UnLearnCallback {
            override fun notifyHim() {
                presenter?.notifyFinishStudy(mId, item.abilityUserId)
            }
        })
        if (!(mUnLearnDialog?.isShowing ?: throw NullPointerException())) {
            mUnLearnDialog?.show()
            mUnLearnDialog?.setUserInfo(item, mId)
        }
    }

    companion object {
        /**
         * Puts id under the "id" extra that onCreate reads back into mId.
         */
        fun startThisActivity(
            context: Context,
            id: String?
        ) {
            val intent = Intent(context, AbilitySearchActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

}
