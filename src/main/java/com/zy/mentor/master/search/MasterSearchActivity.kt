/*
 * Searches masters by the typed text and lists them, with pull-to-refresh and load-more paging
 * tracked by a RefreshManager. Each non-empty edit, refresh or load-more sends the current text
 * and start number to MasterSearchPresenter, which answers through initData and refreshComplete.
 * Tapping a master opens a confirmation dialog, and confirming sends the request. A successful
 * request posts "pren_ask_suc", which this screen observes.
 */
package com.zy.mentor.master.search

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.zy.mentor.R
import com.zy.mentor.adapter.MasterListAdapter
import com.zy.mentor.bean.MasterInfo
import com.zy.mentor.dialog.AsMasterApplyDialog
import kotlinx.android.synthetic.main.men_activity_master_search.*

class MasterSearchActivity : MvpActvity<MasterSearchPresenter>(), MasterSearchContract.View,
    MasterListAdapter.AsMasterCallback,AsMasterApplyDialog.AsMasterApplyCallback  {

    // Holds the last trimmed search text, which refresh and load-more reuse so that paging keeps
    // the same query.
    private var mSearchCondition:String?=null
    private var mAdapter:MasterListAdapter?=null
    private var mToMasterDilaog:AsMasterApplyDialog?=null
    // Set in asMaster before the dialog opens and read by applyCallback when the user confirms.
    private var mMasterUserId:String?=null

    private var mRefreshManager=RefreshManager()

    override fun createPresenter(): MasterSearchPresenter? {
        return MasterSearchPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_master_search)
        rv_ms_search.layoutManager=LinearLayoutManager(this)
        mAdapter=MasterListAdapter(this)
        mAdapter?.setMasterListener(this)
        rv_ms_search.adapter=mAdapter
        initListener()

        // Observed with this activity as lifecycle owner; on each event every row is redrawn with
        // the has-master flag set.
        LiveEventBus.get().with("pren_ask_suc",Any::class.java).observe(this, Observer {
            mAdapter?.setHasMaster(true)
            mAdapter?.notifyDataSetChanged()
        })
    }

    override fun initData(data: List<MasterInfo>?) {
        mRefreshManager.pageLoaded()
        // The search term is given to the adapter before the rows change, so new rows render with
        // the current term.
        mAdapter?.setSearchString(mSearchCondition)
        if (mRefreshManager.isRefresh){
            mAdapter?.refreshData(data)
        }else{
            mAdapter?.loadMoreData(data)
        }

        // Checked after the data is applied, so a load-more that returns nothing keeps the earlier
        // rows, and the empty state shows only when the whole list is empty.
        if (mAdapter?.itemCount==0){
            showEmptyStatus(pl_search,R.mipmap.icon_empty_bee,"暂未搜索到师傅")
        }else{
            pl_search.showContent()
        }
    }

    override fun asMaster(masterUserId: String, userName: String, status: String?) {
        // The dialog is created once and reused, while the listener is set again on every call.
        if (mToMasterDilaog==null){
            mToMasterDilaog= AsMasterApplyDialog(this)
        }
        mToMasterDilaog?.setAsMasterApplyListener(this)
        mMasterUserId=masterUserId

        mToMasterDilaog?.showDialog()
        val messageNote=SpannableString("请确认你将拜$userName" + "为师")
        // The fixed prefix is six characters long, so the span starts at 6 and covers just the
        // name; for a three-character name it spans 6 to 9.
        messageNote.setSpan(ForegroundColorSpan(Color.parseColor("#30B871")),6,6+userName.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mToMasterDilaog?.setMessageNote(messageNote)
    }

    override fun applyCallback() {
        // Sends the id of the last master tapped, with status "0".
        presenter?.asMaster(mMasterUserId!!,"0")
    }

    private fun initListener() {
        pull_ms_search.setPtrHandler(handler)

        tv_ms_cancel.setOnClickListener { finish() }

        edt_ms_search.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(editable: Editable?) {
                mSearchCondition=editable.toString().trim()

                // Clearing the box sends no request, so the previous results stay on screen.
                if (!TextUtils.isEmpty(mSearchCondition)){
                    mRefreshManager.refresh()
                    presenter?.getMasterList(mSearchCondition,mRefreshManager.getStartNum())
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            mRefreshManager.refresh()
            presenter?.getMasterList(mSearchCondition,mRefreshManager.getStartNum())
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // The start number advances before the request, so the next page is fetched. If the
            // previous load-more did not return, the same page is fetched again.
            mRefreshManager.loadNextPage()
            presenter?.getMasterList(mSearchCondition,mRefreshManager.getStartNum())
        }
    }

    override fun refreshComplete() {
        pull_ms_search.refreshComplete()
    }
}
