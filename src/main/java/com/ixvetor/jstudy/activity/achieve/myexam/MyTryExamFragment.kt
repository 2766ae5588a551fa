package com.ixvetor.jstudy.activity.achieve.myexam

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.TryExam

import kotlinx.android.synthetic.main.fragment_exam_my_try.*

class MyTryExamFragment: MvpFragment<MyTryExamPresenter>(),MyTryExamContract.View {

    private var mAdapter: MyExamAdapter? = null
    // Records whether the pending request is a refresh or a load-more, so initExamData knows
    // whether to replace or append.
    private val mRefreshManager = RefreshManager()

    // Both callbacks set the mode before requesting, because the response handler reads it later.
    private val hanlder = object : PtrDefaultHandlerWithLoadMore(){
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            mRefreshManager.refresh()
            presenter?.getMyExamData(0,false)
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            mRefreshManager.loadMore()
            // The offset is the number of rows already held. For example, 20 loaded rows request
            // from 20, and a missing adapter falls back to 0.
            presenter?.getMyExamData(mAdapter?.datas?.size?:0,false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_exam_my_try
    }

    override fun createPresenter(): MyTryExamPresenter? {
        return MyTryExamPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdapter = MyExamAdapter(context!!)
        rv_my_try_exam.layoutManager = LinearLayoutManager(context)
        rv_my_try_exam.adapter = mAdapter
        pull_my_try_exam.setPtrHandler(hanlder)

        // The first load shows the full-page loading state; pull actions pass false and rely on
        // the pull indicator instead.
        presenter?.getMyExamData(0,true)
    }

    override fun initExamData(data: List<TryExam>?) {
        if(mRefreshManager.isRefresh()){
            mAdapter?.refreshData(data)
        }else{
            mAdapter?.loadMoreData(data)
        }

        // This is checked after the update, so a refresh that returns nothing shows the empty
        // page.
        if(mAdapter?.itemCount == 0){
            showEmptyStatus(pl_my_try_exam,R.mipmap.icon_empty_bee,"暂无数据")
        }else{
            pl_my_try_exam?.showContent()
        }
    }

    override fun refreshComplete() {
        pull_my_try_exam?.refreshComplete()
    }

    override fun showLoadingPage() {
        pl_my_try_exam?.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // With no rows, an error page with a retry button replaces the list; otherwise a toast
        // leaves the loaded rows visible.
        if(mAdapter?.itemCount == 0){
            showErrorStatus(pl_my_try_exam,R.mipmap.common_bad_net,errorMsg?:"网络错误","点击重试",object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // Retry restarts from offset 0 in refresh mode and shows the loading page.
                    mRefreshManager.refresh()
                    presenter?.getMyExamData(0,true)
                }
            })
        }else{
            ToastUtil.showToast(errorMsg)
        }
    }
}
