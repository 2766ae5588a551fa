/*
 * Shows a paged list of courses for the category and subcategory taken from the fragment
 * arguments, with four sort-order buttons. onViewCreated wires up the pull-layout handler, the
 * list and the buttons, then asks the presenter for the first page. The presenter answers through
 * initData, showErrorPage and the loading callbacks. mRefreshManager is marked before each pull
 * request so that initData knows whether to replace or append. mOrderType is sent with every
 * request.
 */
package com.ixvetor.jstudy.activity.study.course.powerup

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.ptr.PullLayout
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.course.CourseSpecialAdapter
import com.ixvetor.jstudy.bean.Course
import com.nguyenhoanglam.progresslayout.ProgressLayout

class PowerUpFragment : MvpFragment<PowerUpCoursePresenter>(),PowerUpCourseContract.View,View.OnClickListener{

    private val mRefreshManager = RefreshManager()
    /**
     * Guards the one-time setup in onViewCreated.
     */
    private var mIsFirstIn = false
    private var mTypeId:String? = null
    private var mTwoTypeId:String? = null

    private var mAdapter: CourseSpecialAdapter? = null

    /**
     * Maps each sort code to its button; onClick walks this map to recolour the buttons.
     */
    private var mTypeViews:MutableMap<String,RoundBgTextView>? = null
    private var mOrderType: String? = "6"  //排序方式  3.最多播放 4.最新上传 5最多评论 6默认排序

    private val mGreenColor = Color.parseColor("#30b871")
    private val mGrayColor = Color.parseColor("#757575")

    override fun createPresenter(): PowerUpCoursePresenter? = PowerUpCoursePresenter()

    /**
     * 加载更多和下拉刷新监听
     */
    private val handler = object : PtrDefaultHandlerWithLoadMore() {

        // A pull-down reload always starts at offset 0, and the refresh mark makes initData
        // replace the list.
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            mRefreshManager.refresh()
            presenter?.getCourseList(mTypeId,mTwoTypeId,mOrderType!!,0,false)
        }

        // The next page starts at the number of items already shown, so 20 items means a request
        // from 20. The loadMore mark makes initData append.
        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            mRefreshManager.loadMore()
            presenter?.getCourseList(mTypeId,mTwoTypeId,mOrderType!!,mAdapter?.itemCount?:0,false)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup and the first load run only once per fragment instance, even if the view is
        // created again.
        if (!mIsFirstIn) {
            mIsFirstIn = true
            mTypeId  = arguments?.getString("typeId")
            mTwoTypeId  = arguments?.getString("twoTypeId")

            requireView().findViewById<PullLayout>(R.id.pull_limit).setPtrHandler(handler)

            requireView().findViewById<RecyclerView>(R.id.rv_limit).layoutManager = LinearLayoutManager(context)
            mAdapter = CourseSpecialAdapter(context!!)
            requireView().findViewById<RecyclerView>(R.id.rv_limit).adapter = mAdapter
            // LinkedHashMap keeps the buttons in the order they are added here.
            mTypeViews  =LinkedHashMap()
            mTypeViews?.put("6",requireView().findViewById<RoundBgTextView>(R.id.rgv_limmit_all))
            mTypeViews?.put("3",requireView().findViewById<RoundBgTextView>(R.id.rgv_limmit_play))
            mTypeViews?.put("4",requireView().findViewById<RoundBgTextView>(R.id.rgv_limmit_new))
            mTypeViews?.put("5",requireView().findViewById<RoundBgTextView>(R.id.rgv_limmit_comment))
            mTypeViews?.let {
                for (mutableEntry in it) {
                    mutableEntry.value.setOnClickListener(this)
                }
            }
            // The first load passes true, where the pull handlers pass false.
            presenter?.getCourseList(mTypeId,mTwoTypeId,mOrderType!!,0,true)
        }
    }

    override fun initData(title: String?, data: List<Course>?) {
        if (mRefreshManager.isRefresh){
            mAdapter?.refreshData(data)
        }else{
            mAdapter?.loadMoreData(data)
        }

        // This is checked after merging, so an empty load-more page still shows content when
        // earlier items exist.
        if(mAdapter?.itemCount == 0){
            showEmptyStatus(requireView().findViewById<ProgressLayout>(R.id.pl_limit),R.mipmap.icon_empty_bee,"暂无课程")
        }else{
            requireView().findViewById<ProgressLayout>(R.id.pl_limit)?.showContent()
        }
    }

    /**
     * A tap on the active button changes nothing, since every other button is already grey. A tap
     * on a different sort button turns it green, makes its key mOrderType and asks the pull layout
     * to refresh, while every other button turns grey. For example, with "6" active, tapping the
     * "3" button greys the "6" button and reloads with order 3.
     */
    override fun onClick(v: View?) {
        mTypeViews?.let {
            for (mutableEntry in it) {
                if (v == mutableEntry.value) {
                    if (mutableEntry.key != mOrderType) {
                        mutableEntry.value.setTextColor(mGreenColor)
                        mOrderType = mutableEntry.key
                        requireView().findViewById<PullLayout>(R.id.pull_limit).autoRefresh()
                    }

                }else{
                    mutableEntry.value.setTextColor(mGrayColor)
                }
            }
        }
    }


    override fun showLoading(msg: String?) {
        requireView().findViewById<ProgressLayout>(R.id.pl_limit)?.showLoading()
    }

    override fun hideLoading() {
        requireView().findViewById<ProgressLayout>(R.id.pl_limit)?.showContent()
    }

    override fun showErrorPage(errorMsg: String?) {
        // With nothing listed, a full-page error offers a retry from mRefreshManager.startNum.
        // With items already shown, only a toast appears, so the list stays visible.
        if (mAdapter?.itemCount == 0){
            showErrorStatus(requireView().findViewById<ProgressLayout>(R.id.pl_limit),R.mipmap.common_bad_net,errorMsg?:"网络错误","重新加载", View.OnClickListener {
                presenter?.getCourseList(mTypeId,mTwoTypeId,mOrderType!!,mRefreshManager.startNum,true)
            })
        }else
            ToastUtil.showToast(errorMsg)
    }

    override fun refreshComplete() {
        requireView().findViewById<PullLayout>(R.id.pull_limit)?.refreshComplete()
    }

    override fun onDestroy() {
        // Drops the map's references to the button views.
        mTypeViews?.clear()
        super.onDestroy()
    }

    override fun getLayoutId(): Int = R.layout.fragment_power_up


    companion object {
         /**
          * Packs both ids into the arguments that onViewCreated reads on first setup.
          */
         fun getInstance(typeId: String?, twoTypeId: String?): Fragment {
            val fragment = PowerUpFragment()
            val bundle = Bundle()
            bundle.putString("typeId",typeId)
            bundle.putString("twoTypeId",twoTypeId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
