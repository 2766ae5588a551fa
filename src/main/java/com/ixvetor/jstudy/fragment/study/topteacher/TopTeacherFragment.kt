/*
 * Lists the lecturers of one group in a list that supports pull-to-refresh and load-more, filtered
 * by a type picked from three radio buttons. The group id comes from the arguments that
 * getInstance sets, and the selected type is kept in mType as "1", "2" or "3". Changing the type
 * triggers autoRefresh, which reloads from the first page with the new type. Presenter replies
 * reach initLectureType, refreshComplete and showError, which read the shared RefreshManager to
 * choose between replacing and appending rows.
 */
package com.ixvetor.jstudy.fragment.study.topteacher

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.RadioButton

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.RecycleViewDivider
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.CompanysAdapter
import com.ixvetor.jstudy.bean.Lecturer
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.layout_teacher.*

class TopTeacherFragment: MvpFragment<TopTeacherPresenter>(),TopTeacherContract.View, OnRefreshListener,
    OnLoadMoreListener{

    private var mAdapter: CompanysAdapter? = null

    private var mLecturerGroup: String? = null

    private var mIsFirstIn = true

    private val mRefreshManager = RefreshManager()

    override fun createPresenter(): TopTeacherPresenter? = TopTeacherPresenter()

    override fun getLayoutId(): Int = R.layout.layout_teacher

    private var mType = "1"
    private val mRadioBtns = mutableListOf<RadioButton>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup and the first load run only on the first onViewCreated of this instance; later
        // calls skip all of it.
        if (mIsFirstIn) {
            mLecturerGroup = arguments?.getString("id")
            mIsFirstIn = false

            mAdapter = CompanysAdapter(context!!)
            xrv_topteacher.layoutManager = LinearLayoutManager(context)
            xrv_topteacher.adapter = mAdapter
            xrv_topteacher.addItemDecoration(RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, R.drawable.common_divider_rv10))

            srl_lecture_online.setOnRefreshListener(this)
            srl_lecture_online.setOnLoadMoreListener(this)

            initRadioGroup()

            //加载讲师列表
            getPresenter()?.getLecturerByType(mLecturerGroup, mType, 0, true)
        }
    }

    /**
     * 初始化讲师类型单选组
     */
    private fun initRadioGroup(){
        // The list is filled only while it is empty, so repeated calls do not add the buttons
        // twice.
        if(mRadioBtns.isEmpty()){
            mRadioBtns.add(rb_tea_lec_type1)
            mRadioBtns.add(rb_tea_lec_type2)
            mRadioBtns.add(rb_tea_lec_type3)
        }
        // An id that matches none of the three buttons leaves mType unchanged, but the buttons are
        // still restyled and the list still refreshes.
        rg_tea_lec.setOnCheckedChangeListener{
            group, checkedId ->
            when(checkedId){
                R.id.rb_tea_lec_type1 ->
                    mType = "1"
                R.id.rb_tea_lec_type2 ->
                    mType = "2"
                R.id.rb_tea_lec_type3 ->
                    mType = "3"
            }
            mRadioBtns.forEach {
                if(it.id == checkedId){
                    it.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                } else {
                    it.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }
            // autoRefresh starts the refresh layout's refresh, which calls onRefresh, so the list
            // reloads from the first page with the new mType.
            srl_lecture_online?.autoRefresh()
        }
    }

    override fun initLectureType(data: List<Lecturer>?) {
        if (mRefreshManager.isRefresh()) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }

        // If mAdapter is null, itemCount is null rather than 0, so the content branch runs.
        if (mAdapter?.itemCount == 0){
            showEmptyStatus(pl_topteacher, R.mipmap.icon_empty_bee, "暂无讲师信息")
        } else {
            pl_topteacher?.showContent()
        }
    }

    override fun refreshComplete() {
        if (mRefreshManager.isRefresh()) {
            srl_lecture_online?.finishRefresh()
        } else {
            srl_lecture_online?.finishLoadMore()
        }
    }

    override fun showLoadingPage() {
        pl_topteacher?.showLoading()
    }

    override fun showError(errorMsg: String?) {
        // An empty list gets a full-page error whose retry reloads with the loading page shown. A
        // list that already has rows keeps them and only shows a toast.
        if(mAdapter?.itemCount == 0) {
            pl_topteacher?.showError(null, errorMsg?: "加载失败", "重新加载", View.OnClickListener {
                getPresenter()?.getLecturerByType(mLecturerGroup, mType,  mRefreshManager.startNum, true)
            })
        }else {
            ToastUtil.showToast(errorMsg)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mRefreshManager.refresh()
        getPresenter()?.getLecturerByType(mLecturerGroup, mType, mRefreshManager.startNum, false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mRefreshManager.loadMore()
        // The next offset is the number of rows already shown, not mRefreshManager.startNum. For
        // example, with 20 rows loaded, the request starts at 20.
        getPresenter()?.getLecturerByType(mLecturerGroup, mType, mAdapter?.itemCount?: 0, false)
    }

    companion object {

        fun getInstance(groupId: String?): TopTeacherFragment {
            val fragment = TopTeacherFragment()
            val bundle = Bundle()
            bundle.putString("id", groupId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
