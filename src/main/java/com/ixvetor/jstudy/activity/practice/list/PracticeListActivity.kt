/*
 * Shows the user's practice list in a pull-to-refresh RecyclerView driven by
 * PracticeListPresenter. Each pull gesture records refresh or load-more in mRefreshManager before
 * requesting a page. When the page arrives, initPracticeData reads that mode to replace or append
 * the adapter's data, then shows either the content or an empty state.
 */
package com.ixvetor.jstudy.activity.practice.list

import android.content.Context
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
import com.ixvetor.jstudy.bean.Practice
import com.ixvetor.jstudy.holder.PracticeItemBinder
import kotlinx.android.synthetic.main.activity_practice_my_list.*

class PracticeListActivity:MvpActvity<PracticeListPresenter>(),PracticeListContract.View {

    companion object {
        fun nav(context:Context){

            context.startActivity(Intent(context,PracticeListActivity::class.java))
        }
    }

    override fun createPresenter()= PracticeListPresenter()

    private var mAdapter:PracticeItemBinder?=null

    private val mRefreshManager= RefreshManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_practice_my_list)

        rv_practice_list.layoutManager=LinearLayoutManager(this)

        mAdapter= PracticeItemBinder(this)

        rv_practice_list.adapter=mAdapter

        pull_practice.setPtrHandler(handler)


        // The first load starts at offset 0 and passes true, so the presenter shows the full
        // loading page.
        presenter?.getPracticeList(0,true)

    }

    override fun initPracticeData(data: List<Practice>?) {

         // The handler's last callback set this mode, so a pulled refresh replaces the list and a
         // load-more appends to it.
         if(mRefreshManager.isRefresh())
             mAdapter?.refreshData(data)
        else
             mAdapter?.loadMoreData(data)

        // This checks the adapter's merged data rather than the new page, so an empty extra page
        // still leaves the existing items on screen.
        if(mAdapter?.datas==null||mAdapter?.datas?.isEmpty() == true){
            showEmptyStatus(prl_practice_list,R.mipmap.ic_no_study,getString(R.string.no_practice))
        }else{
            prl_practice_list.showContent()
        }

    }

    private val handler=object : PtrDefaultHandlerWithLoadMore(){
        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            mRefreshManager.loadMore()
            // The offset is the number of items already shown: with 20 items loaded, the next
            // request starts at 20.
            presenter?.getPracticeList(mAdapter?.datas?.size?:0,false)
        }

        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            mRefreshManager.refresh()
            presenter?.getPracticeList(0,false)
        }

    }

    override fun showLoadingPage() {
        prl_practice_list.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // The full error page appears only when nothing is listed; otherwise a toast keeps the
        // loaded items visible.
        if(mAdapter?.datas==null||mAdapter?.datas?.isEmpty() == true) {
            showErrorStatus(prl_practice_list, R.mipmap.common_bad_net, errorMsg ?: "网络错误", "点击重试", View.OnClickListener {
                // Retry requests from mRefreshManager's start offset and shows the loading page
                // again.
                presenter?.getPracticeList(mRefreshManager.startNum, true)
            })
        }else{
            ToastUtil.showToast(errorMsg)
        }

    }

    override fun refreshComplete() {
        pull_practice.refreshComplete()
    }
}
