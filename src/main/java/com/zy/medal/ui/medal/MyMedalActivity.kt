/*
 * Shows the user's medal screen. On creation it fills two header images, sets up a vertical list
 * backed by MedalAdapter and asks the presenter to fetch medal data. The presenter later calls
 * initData with the result, which fills the list and the earned-count header.
 */
package com.zy.medal.ui.medal

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.ImageLoaderUtil
import com.zy.medal.R
import com.zy.medal.adapter.MedalAdapter
import com.zy.medal.bean.MedalBean

import kotlinx.android.synthetic.main.m_activity_medal_my.*

@Route(path = "/medal/mealhome")
class MyMedalActivity : MvpActvity<MyMedalPresenter>(), MyMedalContract.View {
    private var mAdapter: MedalAdapter? = null

    override fun createPresenter(): MyMedalPresenter? {
        return MyMedalPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.m_activity_medal_my)

        ImageLoaderUtil.loadImage(this, R.mipmap.m_header_bg, iv_medal_bg)
        ImageLoaderUtil.loadImage(this, R.mipmap.m_header_tag, iv_medal_medal)
        // The adapter is created and attached before the fetch starts, so mAdapter is already set
        // when initData runs.
        mAdapter = MedalAdapter(this)
        rv_medal.layoutManager = LinearLayoutManager(this)
        rv_medal.adapter = mAdapter
        presenter?.getMedalData()
    }

    override fun initData(data: MedalBean?) {
        // A null data or dataList is passed straight to refreshData, so how an empty result looks
        // depends on MedalAdapter.
        mAdapter?.refreshData(data?.dataList)
        // If data is null, the count shown falls back to zero.
        tv_mheader3.text = "已获得${data?.userGetCount ?: 0}枚"
    }
}
