/*
 * Lets the user walk a department tree, pick users and hand the picked list back to the caller.
 * One PublishContactLocalBean sits first in mItems. It holds the chosen users and the trail of
 * opened departments, and the header binder draws it. Department and user rows follow it. Tapping
 * a department, a trail entry or "all" sets mDeptCode, resets paging and queries the presenter,
 * which answers through initUserContact. Picks made on the search screen come back under request
 * 1004 and are merged into the same chosen list.
 */
package com.ixvetor.jstudy.activity.dynamic.publish.contact

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.contact.AbilityContactBinder
import com.ixvetor.jstudy.activity.dynamic.publish.search.PublishDynamicSearchActivity
import com.ixvetor.jstudy.bean.ability.AbilityArea
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import kotlinx.android.synthetic.main.activity_publish_contact.*
import me.drakeet.multitype.MultiTypeAdapter

class PublishContactActivity : MvpActvity<PublishContactPresenter>(), PublishContactContract.View,
        AbilityContactBinder.ContactCallback, PublishContactHeaderView.PublishContactCallback, PublishContactUserBinder.UserBinderCallback {

    private var mDeptCode: String? = null
    private var mAdapter: MultiTypeAdapter = MultiTypeAdapter()
    private val mItems: MutableList<Any> = mutableListOf()
    private val mChooseUser = PublishContactLocalBean()
    private val mRefreshManager = RefreshManager()
    override fun createPresenter(): PublishContactPresenter? {
        return PublishContactPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_contact)
        // Users chosen before this screen opened seed the chosen list; this may be null when the
        // caller passed none.
        mChooseUser.localUser = intent.getParcelableArrayListExtra<AbilityUsers>("data")
        intent.getStringExtra("title")?.let {
            tv_dy_contact_title.text = it
        }
        rv_ab_con.layoutManager = LinearLayoutManager(this)
        pull_ab_con.mode = PtrFrameLayout.Mode.LOAD_MORE
        pull_ab_con.setPtrHandler(handler)
        // The chooser bean goes in first so the header row stays at position 0; initUserContact
        // re-adds it after every clear.
        mItems.add(mChooseUser)
        mAdapter.items = mItems
        val contactHeaderView = PublishContactHeaderView(this)
        val contactBinder = AbilityContactBinder(this)
        val userBinder = PublishContactUserBinder(this)
        contactHeaderView.setPublishContactListener(this)
        contactBinder.setContactListener(this)
        userBinder.setUserBinderListener(this)
        mAdapter.register(PublishContactLocalBean::class.java, contactHeaderView)
        mAdapter.register(AbilityArea::class.java, contactBinder)
        mAdapter.register(AbilityUsers::class.java, userBinder)
        rv_ab_con.adapter = mAdapter

        v_dy_contact_search.setOnClickListener {
            // Sends the current picks to the search screen; its answer arrives in onActivityResult
            // under the same request code 1004.
            startActivityForResult(Intent(this, PublishDynamicSearchActivity::class.java).putExtra("data", mChooseUser.localUser), 1004)
        }
        iv_dy_contact.setOnClickListener {
            finish()
        }
        rtv_dy_contact.setOnClickListener {
            // With no picks, the result carries no Intent, so the caller gets RESULT_OK with null
            // data.
            var returnBean:Intent?=null
            if (!mChooseUser.localUser.isNullOrEmpty()) {
                returnBean= Intent()
                returnBean.putExtra("data", mChooseUser.localUser)
            }
            setResult(Activity.RESULT_OK,returnBean)
            finish()
        }
        tv_dy_contact_all.setOnClickListener {
            mDeptCode = null
            mRefreshManager.refresh()
            // Returns to the top level: null department code, first page and an emptied trail.
            mChooseUser.localArea?.clear()
            presenter?.queryUserContact(mDeptCode, mRefreshManager.startNum, false)
        }
        // Only this first load and the error retry pass true for the full loading page; later
        // queries pass false.
        presenter?.queryUserContact(mDeptCode, mRefreshManager.startNum, true)
    }

    override fun initUserContact(users: PublishUsersBean?) {
        pl_ab_con.showContent()
        // A refresh rebuilds the list as header, then departments, then users. A load-more only
        // appends users, so departments come from the first page alone.
        if (mRefreshManager.isRefresh) {
            mItems.clear()
            mItems.add(mChooseUser)
            if (!users?.deptList.isNullOrEmpty()) {
                mItems.addAll(users!!.deptList)
            }
        }
        if (!users?.deptUserList.isNullOrEmpty()) {
            mItems.addAll(users!!.deptUserList)
            if (!mChooseUser.localUser.isNullOrEmpty()) {
                // Fetched users already among the picks are marked selected by matching userId.
                // For example, if picks hold user 7 and the page contains user 7, that row shows
                // checked.
                users.deptUserList.forEach { db ->
                    mChooseUser.localUser?.forEach { cu ->
                        if (cu.userId == db.userId && !db.isSelected) {
                            db.isSelected = true
                        }
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun contactCallback(item: AbilityArea) {
        mDeptCode = item.deptCode
        mRefreshManager.refresh()
        // The trail is created lazily. A department already in it (by equals) is not appended
        // again, but the query still runs.
        if (mChooseUser.localArea == null) {
            mChooseUser.localArea = mutableListOf()
        }
        if (!mChooseUser.localArea!!.contains(item)) {
            mChooseUser.localArea!!.add(item)
            mAdapter.notifyDataSetChanged()
        }
        presenter?.queryUserContact(mDeptCode, mRefreshManager.startNum, false)
    }

    override fun chooseThisContact(data: AbilityArea) {
        // Trail taps do nothing until a trail exists.
        mChooseUser.localArea ?: return
        mDeptCode = data.deptCode
        mRefreshManager.refresh()
        val index = mChooseUser.localArea?.indexOfLast {
            it.deptCode == data.deptCode
        } ?: -1
        if (index != -1) {
            // Cuts the trail after the tapped entry: with [A,B,C], tapping B (index 1) gives [A,B]
            // and reloads B. Tapping the last entry neither trims nor reloads.
            if (index < mChooseUser.localArea!!.size - 1) {
                mChooseUser.localArea = mChooseUser.localArea!!.subList(0, index + 1)
                mAdapter.notifyDataSetChanged()
                presenter?.queryUserContact(mDeptCode, mRefreshManager.startNum, false)
            }
        }
    }

    override fun chooseThisUser(item: AbilityUsers) {
        // Flips the row's check. The chosen list then follows by userId: an uncheck removes the
        // first match, and a check adds the user unless that userId is already there.
        item.isSelected = !item.isSelected
        if (mChooseUser.localUser == null) {
            mChooseUser.localUser = arrayListOf()
        }
        if (!item.isSelected) {
            val indexOfFirst = mChooseUser.localUser!!.indexOfFirst {
                item.userId == it.userId
            }
            if (indexOfFirst != -1) {
                mChooseUser.localUser!!.removeAt(indexOfFirst)
            }
        } else {
            if (mChooseUser.localUser.isNullOrEmpty()) {
                mChooseUser.localUser!!.add(item)
            } else {
                if (mChooseUser.localUser!!.any { it.userId == item.userId }) {

                } else {
                    mChooseUser.localUser!!.add(item)
                }
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Unchecks every shown user row whose userId matches, then redraws.
     */
    override fun resetAdapterItem(item: AbilityUsers) {
        mItems.forEach {
            if (it is AbilityUsers) {
                if (it.userId == item.userId && it.isSelected) {
                    it.isSelected = false
                }
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For each user from search, adds it to the picks if its userId is new and checks any
        // matching shown row.
        if (resultCode == Activity.RESULT_OK && requestCode == 1004) {
            val parcelableArrayListExtra = data?.getParcelableArrayListExtra<AbilityUsers>("data")
            if (mChooseUser.localUser == null) {
                mChooseUser.localUser = arrayListOf()
            }
            parcelableArrayListExtra?.forEach { p ->
                var isContain = false
                mChooseUser.localUser?.forEach { m ->
                    if (p.userId == m.userId) {
                        isContain = true
                    }
                }
                if (!isContain) {
                    mChooseUser.localUser?.add(p)
                }
                mItems.forEach {
                    if (it is AbilityUsers) {
                        if (it.userId == p.userId && !it.isSelected) {
                            it.isSelected = true
                        }
                    }
                }
            }
            mAdapter.notifyDataSetChanged()
        }

    }

    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            // The layout is in LOAD_MORE mode, so a pull-to-refresh that starts is closed at once
            // without a query.
            frame?.refreshComplete()
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            mRefreshManager.loadMore()
            // The offset is the count of user rows shown, not startNum; with 20 users listed, the
            // next page starts at 20.
            presenter?.queryUserContact(mDeptCode, mItems.count { it is AbilityUsers }, false)
        }
    }

    override fun showLoadingPage() {
        pl_ab_con.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // The full error page with retry appears only when the header alone is listed. Otherwise a
        // toast keeps the loaded rows on screen.
        if (mItems.all { it is PublishContactLocalBean }) {
            showErrorStatus(pl_ab_con, R.mipmap.common_bad_net, errorMsg
                    ?: "网络错误", "点击重试", View.OnClickListener {
                presenter?.queryUserContact(mDeptCode, mRefreshManager.startNum, true)
            })
        } else {
            ToastUtil.showToast(errorMsg)
        }
    }

    override fun refreshComplete() {
        // Ends the load-more spinner.
        pull_ab_con.refreshComplete()
    }
}
