/*
 * Shows one competency assessment sheet, with a header for its title and counts and a paged list
 * of assessment records below it. The sheet id comes from the launching intent's "id" extra and
 * goes to every presenter call and to the contact and search screens. On creation it asks for the
 * header data with a loading indicator and for the first record page. Load-more and the
 * subscription event ask again, and results come back through the view callbacks.
 */
package com.ixvetor.jstudy.abilitycheck.brief

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.contact.AbilityContactActivity
import com.ixvetor.jstudy.abilitycheck.search.AbilitySearchActivity
import com.ixvetor.jstudy.bean.ability.AbilityBrief
import com.ixvetor.jstudy.bean.ability.AbilityUsers

import kotlinx.android.synthetic.main.activity_ability_brief.*

/**
 * AbilityBriefActivity
 * 胜任力考核表概要activity
 */
class AbilityBriefActivity : MvpActvity<AbilityBriefPresenter>(),AbilityBriefContract.View{

    private var mAdater:AbilityRecordAdapter? = null
    private var mId:String? = null
    private var mHeaderView:AbilityBriefHeaderView? = null
    // Holds the paging position shared by the pull handler, the event observer and
    // initAbilityRecord; startNum is read for every record request.
    private val mRefreshManager:RefreshManager = RefreshManager()

    private val handler = object :PtrDefaultHandlerWithLoadMore(){
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            mRefreshManager.refresh()
            presenter?.getAbilityRecord(mId, mRefreshManager.startNum)
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // If the previous load-more did not return, the same page is asked for again.
            mRefreshManager.loadNextPage()
            presenter?.getAbilityRecord(mId, mRefreshManager.startNum)
        }
    }

    override fun createPresenter(): AbilityBriefPresenter? {
        return AbilityBriefPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ability_brief)

        mId = intent.getStringExtra("id")

        rv_ab_brief.layoutManager = LinearLayoutManager(this)
        mAdater = AbilityRecordAdapter(this,mId,0)
        rv_ab_brief.adapter = mAdater


        mHeaderView = AbilityBriefHeaderView(this)
        mAdater?.addHeaderView(mHeaderView)

        // In LOAD_MORE mode the frame calls handler's onLoadMoreBegin, and each load ends when the
        // presenter calls refreshComplete.
        pull_ab_brief.mode = PtrFrameLayout.Mode.LOAD_MORE
        pull_ab_brief.setPtrHandler(handler)

        tv_ab_brief_check_by_contact.setOnClickListener{
            val intent = Intent(this,AbilityContactActivity::class.java)
            intent.putExtra("id",mId)
            startActivity(intent)
        }

        //点击搜索框
        rtv_brief_search_bg.setOnClickListener{
            AbilitySearchActivity.startThisActivity(this,mId)
        }

        //返回按钮
        iv_brief_back.setOnClickListener {
            finish()
        }

        // This first record request reads startNum without calling refresh() first, unlike the two
        // reload paths.
        presenter?.getAbilityInfo(mId, true)
        presenter?.getAbilityRecord(mId, mRefreshManager.startNum)

        //监听的事件：胜任力订阅成功
        LiveEventBus.get().with("ability_sub_suc",Any::class.java).observe(this, Observer<Any>{
            presenter?.getAbilityInfo(mId, false)

            //重刷考核记录
            mRefreshManager.refresh()
            presenter?.getAbilityRecord(mId, mRefreshManager.startNum)

        })
    }

    override fun initBriefHeaderData(data:AbilityBrief?){
        mHeaderView?.initHeaderView(data)
    }

    override fun initAbilityRecord(data: List<AbilityUsers>?) {
        // pageLoaded() runs before isRefresh is read, and the branch then picks refreshData to
        // replace the rows or loadMoreData to append them; a null list is passed on as it is.
        mRefreshManager.pageLoaded()
        if(mRefreshManager.isRefresh){
            mAdater?.refreshData(data)
        }else{
            mAdater?.loadMoreData(data)
        }

        mAdater?.run{
            // An item count of 0 or 1 shows the empty layout, and 2 or more hides it.
            mHeaderView?.showRecordTitle(this.itemCount > 1)
        }
    }

    override fun refreshComplete() {
        // The presenter calls this after both successful and failed record loads, so the pull
        // indicator stops either way.
        pull_ab_brief.refreshComplete()
    }
}
