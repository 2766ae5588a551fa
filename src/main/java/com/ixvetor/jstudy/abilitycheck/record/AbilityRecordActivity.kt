/*
 * Shows the signed-in checker a greeting and a paged list of their check records, with
 * pull-to-refresh and load-more. onCreate sets up the list and asks the presenter for the first
 * page with the full loading page shown. The pull handler then asks for a refreshed or next page
 * without that loading page. The presenter answers through initRecordData, refreshComplete and
 * showErrorPage, and mRefreshManager's isRefresh decides whether results replace the list or are
 * appended. An "ability_sub_suc" event on LiveEventBus starts an automatic refresh.
 */
package com.ixvetor.jstudy.abilitycheck.record

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.ptr.PullLayout
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import com.nguyenhoanglam.progresslayout.ProgressLayout

class AbilityRecordActivity : MvpActvity<AbilityRecordPresenter>(), AbilityRecordContract.View {
    private val mRefreshManager = RefreshManager()
    private var mAdapter: AbilityRecordAdapter2? = null
    override fun createPresenter(): AbilityRecordPresenter? {
        return AbilityRecordPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ability_record)
        val user = UserContext.getUser()
        findViewById<TextView>(R.id.tv_ab_record_name).text = "检核官${user?.userName ?: ""}，您好！"
        // handler is declared further down, but as a property initializer it is already set when
        // the activity is constructed, before onCreate runs.
        findViewById<PullLayout>(R.id.pull_record).setPtrHandler(handler)
        findViewById<RecyclerView>(R.id.rv_record).layoutManager = LinearLayoutManager(this)
        mAdapter = AbilityRecordAdapter2(this)
        findViewById<RecyclerView>(R.id.rv_record).adapter = mAdapter
        // Only this first load and the error retry pass showLoading = true, so the whole page
        // shows the loading state. Pull refreshes rely on the pull header instead.
        presenter?.getMyAbilityRecord(mRefreshManager.startNum, true)
        // Observing with the activity as lifecycle owner ties the subscription to this screen's
        // lifecycle.
        LiveEventBus.get().with("ability_sub_suc", Any::class.java).observe(this, object : Observer<Any> {
            override fun onChanged(t: Any?) {
                findViewById<PullLayout>(R.id.pull_record)?.autoRefresh()
            }
        })
    }
    
    override fun initRecordData(data: List<AbilityUsers>?, totalCount: Int?) {
        mRefreshManager.pageLoaded()
        // The prefix before the count is 8 characters and the suffix after it is 11. The span from
        // 8 to length - 11 therefore covers only the digits. For example, totalCount 25 gives
        // length 21 and a span from 8 to 10 over "25". Changing either text means changing these
        // offsets.
        val spannableString = SpannableString("你已参与并完成了${totalCount ?: 0}人次的能力技能检核认定")
        // The true flag makes 17 a dip size rather than pixels.
        val sizeSpan = AbsoluteSizeSpan(17, true)
        spannableString.setSpan(sizeSpan, 8, spannableString.length - 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_ab_record_note).text = spannableString
        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }
        // The count is checked after the data is applied, so a refresh that returns nothing
        // switches to the empty state.
        if (mAdapter?.itemCount == 0) {
            showEmptyStatus(findViewById<ProgressLayout>(R.id.pl_record), R.mipmap.icon_empty_bee, "暂无记录")
        } else {
            findViewById<ProgressLayout>(R.id.pl_record).showContent()
        }
    }

    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            // startNum is read after refresh() so the request uses the page position that refresh
            // sets.
            mRefreshManager.refresh()
            presenter?.getMyAbilityRecord(mRefreshManager.startNum, false)
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // If the previous load-more did not return, the same page is asked for again.
            mRefreshManager.loadNextPage()
            presenter?.getMyAbilityRecord(mRefreshManager.startNum, false)
        }

    }

    override fun refreshComplete() {
        findViewById<PullLayout>(R.id.pull_record).refreshComplete()
    }

    override fun showLoadingPage() {
        findViewById<ProgressLayout>(R.id.pl_record).showLoading()
    }

    /**
     * With nothing loaded, a full error page with a retry is shown. Once rows exist, only a toast
     * is shown, so the loaded list stays visible.
     */
    override fun showErrorPage(errorMsg: String?) {
        if (mAdapter?.itemCount == 0) {
            showErrorStatus(findViewById<ProgressLayout>(R.id.pl_record), R.mipmap.common_bad_net,errorMsg?:"网络错误!", "点击重试!", View.OnClickListener {
                // The retry asks again for the current startNum and shows the loading page.
                presenter?.getMyAbilityRecord(mRefreshManager.startNum, true)
            })
        } else {
            ToastUtil.showToast(errorMsg)
        }
    }
}
