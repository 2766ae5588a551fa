/*
 * Lists college entries vertically: on creation it asks the presenter for data, which shows the
 * loading page and then the list, an empty state, or a retryable error page. Tapping an entry goes
 * through collegeCallback to the presenter's showDetail, which picks the screen to open from the
 * entry itself.
 */
package com.ixvetor.jstudy.activity.college

import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.CollegeAdapter
import com.ixvetor.jstudy.bean.recommend.AdvertModule

import kotlinx.android.synthetic.main.activity_bs_list.*

class BSListActivity : MvpActvity<BSListPresenter>(),BSListContract.View, CollegeAdapter.CollegeCallback{

    private var mAdapter: CollegeAdapter? = null

    override fun createPresenter(): BSListPresenter? {
        return BSListPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bs_list)

        rv_college.layoutManager = LinearLayoutManager(this)
        mAdapter = CollegeAdapter(this)
        mAdapter?.setCollegeListener(this)
        rv_college.adapter = mAdapter
        presenter?.getCollegeList()

    }

    override fun initData(data: List<AdvertModule>?) {

        // A null result and an empty list both show the empty state instead of a blank list.
        if (data == null || data.isEmpty()){

            showEmptyStatus(pl_college, R.mipmap.icon_empty_bee, "暂无数据")

        }else{
            pl_college?.showContent()
            mAdapter?.refreshData(data)
        }

    }

    override fun showLoadingPage() {
        pl_college?.showLoading()
    }

    override fun showError(errorMsg: String?) {

        val icon: Drawable = resources.getDrawable(R.mipmap.img_bad_net)
        // Retry only re-requests the list, because getCollegeList itself brings the loading page
        // back.
        pl_college?.showError(icon, errorMsg ?: "网络错误","点击重试", android.view.View.OnClickListener { presenter?.getCollegeList() })

    }

    override fun collegeCallback(data: AdvertModule) {

        presenter?.showDetail(this,data)

    }
}
