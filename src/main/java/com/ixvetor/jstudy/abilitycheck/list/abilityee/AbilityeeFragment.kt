/*
 * Shows the checked person's ability-check records in a pull-to-refresh list with load-more.
 * Pulling down or up records the mode in RefreshManager and asks the presenter for a page. The
 * answer comes back through initAbilityRecord, showErrorPage and refreshComplete, and the stored
 * mode decides whether the page replaces or extends the adapter's rows.
 */
package com.ixvetor.jstudy.abilitycheck.list.abilityee

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.list.MyAbilityAdapter
import com.ixvetor.jstudy.bean.ability.AbilityInfo

import kotlinx.android.synthetic.main.fragment_abilityee.*

/**
 * 被检人的能力检测列表
 */
class AbilityeeFragment : MvpFragment<AbilityeePresenter>(), AbilityeeContract.View {
    private var mRecordAdapter: MyAbilityAdapter? = null
    // Holds whether the pending request is a refresh or a load-more. The first load in
    // onViewCreated sets neither, so it relies on the manager's current state.
    private val mRefreshManager: RefreshManager = RefreshManager()
    override fun createPresenter(): AbilityeePresenter? {
        return AbilityeePresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecordAdapter = MyAbilityAdapter(context!!)
        rv_abilityee.layoutManager = LinearLayoutManager(context)
        rv_abilityee.adapter = mRecordAdapter
        pull_abiltyee.ptrHandler = handler
        getPresenter()?.getMyAbilityRecord(0, true)
    }

    private val handler: PtrDefaultHandlerWithLoadMore =
        object : PtrDefaultHandlerWithLoadMore() {
            override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
                mRefreshManager.loadMore()
                // The next page starts after the rows already held: with 20 rows the request
                // starts at 20, and with no list it starts at 0.
                getPresenter()?.getMyAbilityRecord(mRecordAdapter?.datas?.size ?: 0, false)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                mRefreshManager.refresh()
                getPresenter()?.getMyAbilityRecord(0, false)
            }

        }

    override fun initAbilityRecord(data: List<AbilityInfo>?) {
        if (mRefreshManager.isRefresh()) {
            mRecordAdapter?.refreshData(data)
        } else {
            mRecordAdapter?.loadMoreData(data)
        }
        // The empty page shows only for a non-null list of size zero. A null list falls through to
        // the content view.
        if (mRecordAdapter?.datas != null && mRecordAdapter?.datas!!.size == 0) {
            showEmptyStatus(pl_abilityee, R.mipmap.icon_empty_bee, "暂无数据")
        } else {
            pl_abilityee?.showContent()
        }
    }

    override fun showLoadingPage() {
        pl_abilityee?.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // A full-page error with a retry button appears only when the list has no rows. Otherwise
        // a toast is shown and the loaded rows stay visible. Retry reloads from offset 0 and shows
        // the loading page.
        if (mRecordAdapter != null && mRecordAdapter?.itemCount == 0) {
            showErrorStatus(pl_abilityee, R.mipmap.common_bad_net, errorMsg ?: "网络错误!", "点击重试",
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        getPresenter()?.getMyAbilityRecord(0, true)
                    }
                })
        } else {
            ToastUtil.showToast(errorMsg)
        }
    }

    override fun refreshComplete() {
        pull_abiltyee?.refreshComplete()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_abilityee
    }
}
