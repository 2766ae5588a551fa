/*
 * Shows the departments and people for the table whose id arrives as the "id" intent extra, with
 * AbilityContactPresenter doing the loading. Every query goes through presenter.searchUsers with
 * mId, the current mDeptCode and mRefreshManager's start number, and the presenter answers with
 * refreshComplete and initData. Tapping a department row narrows the query to that department and
 * appends it to a horizontal trail in mRecordData. Tapping a trail entry cuts the trail back to
 * it, and the all-people button clears both. Each new query calls mRefreshManager.refresh() before
 * reading getStartNum, and initData reads isRefresh to choose between replacing and appending the
 * list.
 */
package com.ixvetor.jstudy.abilitycheck.contact

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.search.AbilitySearchActivity
import com.ixvetor.jstudy.bean.ability.AbilityArea
import com.ixvetor.jstudy.bean.ability.AbilityContactBean
import com.ixvetor.jstudy.bean.ability.AbilityUsers

import kotlinx.android.synthetic.main.activity_ability_contact.*

import me.drakeet.multitype.MultiTypeAdapter

class AbilityContactActivity : MvpActvity<AbilityContactPresenter>(),
    AbilityContactContract.View, AbilityContactBinder.ContactCallback,
    AbilityContactUserBinder.UserBinderCallback, AbilityContactRecordAdapter.RecordCallback {

    // 适配器
    private var mAdapter = MultiTypeAdapter()
    // 数据集
    private val mItems = mutableListOf<Any>()
    // 刷新工具类
    private val mRefreshManager = RefreshManager()
    // 浏览记录数据
    private var mRecordData: MutableList<AbilityArea>? = null
    // 浏览记录适配器
    private var mRecordAdapter: AbilityContactRecordAdapter? = null
    // 通知还未学习弹框
    private var mUnLearnDialog: AbilityUnLearnDialog? = null

    // 总表id
    private var mId: String? = null
    // 部门编码
    private var mDeptCode: String? = null

    override fun createPresenter(): AbilityContactPresenter? = AbilityContactPresenter()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ability_contact)

        // Null when the extra is missing; the presenter then shows a toast and stops loading
        // instead of querying.
        mId = intent.getStringExtra("id")

        // 初始化RecyclerView
        rv_ab_con.layoutManager = LinearLayoutManager(this)
        // 初始化刷新加载控件
        pull_ab_con.mode = PtrFrameLayout.Mode.LOAD_MORE
        // handler is a property initialized during construction, so it is already set here even
        // though it is declared below onCreate.
        pull_ab_con.setPtrHandler(handler)
        // 初始数据
        mAdapter.items = mItems
        // 绑定Holder
        val contactBinder = AbilityContactBinder(this)
        val contactUserBinder = AbilityContactUserBinder(this, mId)
        contactBinder.setContactListener(this)
        contactUserBinder.setUserBinderListener(this)
        // Rows are chosen by runtime class: AbilityArea items render as departments and
        // AbilityUsers items as people; no other type in mItems has a registered binder.
        mAdapter.register(AbilityArea::class.java, contactBinder)
        mAdapter.register(AbilityUsers::class.java, contactUserBinder)
        // 绑定适配器
        rv_ab_con.adapter = mAdapter
        // 初始化浏览记录列表
        mRecordAdapter = AbilityContactRecordAdapter(this)
        mRecordAdapter?.setRecordListener(this)
        tv_ab_con_dao.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        tv_ab_con_dao.adapter = mRecordAdapter
        // 初始化搜索框
        edt_ab_con.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                AbilitySearchActivity.startThisActivity(this@AbilityContactActivity, mId)
            }
        })
        // 查看全部人员（清除部门筛选）
        tv_ab_con_all.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                mDeptCode = null
                mRefreshManager.refresh()
                // mRecordData is still null here if no department was ever tapped; the ?. call
                // then does nothing.
                mRecordData?.clear()
                mRecordAdapter?.refreshData(null)
                presenter?.searchUsers(mId, mDeptCode, mRefreshManager.getStartNum())
            }
        })
        presenter?.searchUsers(mId, mDeptCode, mRefreshManager.getStartNum())
        LiveEventBus.get()
            .with("ability_sub_suc", Any::class.java)
            .observe(this, object : Observer<Any>{
                override fun onChanged(t: Any?) {
                    mRefreshManager.refresh()
                    presenter?.searchUsers(mId, mDeptCode, mRefreshManager.getStartNum())
                }
            })
    }


    override fun initData(data: AbilityContactBean?) {
        // pageLoaded runs before isRefresh is read, on every response, including null data.
        mRefreshManager.pageLoaded()
        // A refresh rebuilds the list with departments first and then people, while load more
        // appends only people. Example: a refresh with 2 departments and 10 users gives 12 items,
        // and the next page of 10 users makes 22.
        if (mRefreshManager.isRefresh) {
            mItems.clear()
            if (data != null && !data.abilityDeptList.isNullOrEmpty()) {
                mItems.addAll(data.abilityDeptList!!)
            }
        }
        if (data != null && !data.deptUserList.isNullOrEmpty()) {
            mItems.addAll(data.deptUserList!!)
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun refreshComplete() {
        pull_ab_con.refreshComplete()
    }

    override fun contactCallback(item: AbilityArea) {
        mDeptCode = item.deptCode
        mRefreshManager.refresh()

        if (mRecordData == null) {
            mRecordData = mutableListOf()
        }

        // A department already in the trail is not added again, but the query below still runs, so
        // tapping it again narrows to it without growing the trail. Equality comes from
        // AbilityArea.
        if (!mRecordData!!.contains(item)) {
            mRecordData!!.add(item)
            mRecordAdapter?.addFooterData(item)
            mRecordAdapter?.notifyDataSetChanged()
            tv_ab_con_dao.smoothScrollToPosition(mRecordData!!.size-1)
        }

        presenter?.searchUsers(mId, mDeptCode, mRefreshManager.getStartNum())
    }

    /**
     * Tapping a trail entry cuts the trail after it. position ends at the last entry with that
     * deptCode, because the loop never breaks. Tapping the final entry sends no request and keeps
     * the department and paging as they are.
     */
    override fun chooseThisContact(data: AbilityArea) {
        if (mRecordData == null) {
            return
        }

        var position = -1
        mRecordData?.forEachIndexed { i, abilityArea ->
            run {
                if (abilityArea.deptCode == data.deptCode) {
                    position = i
                }
            }
        }

        // position -1 means the tapped entry is not in the trail, and nothing happens.
        if (position != -1 && position < mRecordData!!.size-1) {
            mDeptCode = data.deptCode
            mRefreshManager.refresh()
            // Keeps entries 0 through position. With a trail of 4 and position 1, two entries
            // remain.
            mRecordData = mRecordData!!.subList(0, position+1)
            mRecordAdapter?.refreshData(mRecordData)
            presenter?.searchUsers(mId, mDeptCode, mRefreshManager.getStartNum())
        }
    }

    override fun unFinishLearn(item: AbilityUsers) {
        showNotifyDialog(item)
    }

    override fun abilitiedNote(item: AbilityUsers) {
        showNotifyDialog(item)
    }

    private fun showNotifyDialog(item: AbilityUsers) {
        if (mUnLearnDialog == null) {
            mUnLearnDialog = AbilityUnLearnDialog(this)
        }
        // The listener is replaced on every call, so notifyHim sends the abilityUserId of the user
        // just tapped even though the dialog instance is reused.
        mUnLearnDialog?.setUnLearnListener(object : AbilityUnLearnDialog.UnLearnCallback{
            override fun notifyHim() {
                presenter?.notifyFinishStudy(mId, item.abilityUserId)
            }
        })
        if (!mUnLearnDialog!!.isShowing) {
            mUnLearnDialog?.show()
            mUnLearnDialog?.setUserInfo(item, mId)
        }
    }

    /**
     * 刷新处理
     */
    private val handler: PtrDefaultHandlerWithLoadMore = object : PtrDefaultHandlerWithLoadMore() {

        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            // Pull-down refresh ends at once and sends no request. New data comes only from load
            // more and the reloads started in code.
            frame?.refreshComplete()
        }

        // loadMore must advance the paging before getStartNum is read. If the previous load-more
        // did not return, the same page is asked for again.
        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            mRefreshManager.loadNextPage()
            presenter?.searchUsers(mId, mDeptCode, mRefreshManager.getStartNum())
        }
    }
}
