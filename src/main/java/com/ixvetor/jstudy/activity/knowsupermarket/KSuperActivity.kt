/*
 * Builds a tabbed screen of course lists. onCreate sets up the title bar, whose search icon opens
 * SearchActivity, and asks KSuperPresenter for course types. The presenter's success reply comes
 * back through initData. With types present, initView creates one KSuperFragment per tab and binds
 * them through a ViewPager to the TabLayout; without them, the progress layout shows an empty
 * state.
 */
package com.ixvetor.jstudy.activity.knowsupermarket

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.ixvetor.core.adapter.FragmentAdapter
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.widget.TitleBarView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.knowsupermarket.supermarket.KSuperFragment
import com.ixvetor.jstudy.activity.search.SearchActivity
import com.ixvetor.jstudy.bean.recommend.CourseType
import com.nguyenhoanglam.progresslayout.ProgressLayout

class KSuperActivity : MvpActvity<KSuperPresenter>(),KSuperContract.View{
    override fun createPresenter(): KSuperPresenter? {
        return KSuperPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tools)
        this.findViewById<TitleBarView>(R.id.nv_status_bar).setTitleName("知识超市")
        this.findViewById<TitleBarView>(R.id.nv_status_bar).setRightIv(R.mipmap.icon_search,object :View.OnClickListener{
            override fun onClick(v: View) {
                this@KSuperActivity.startActivity(SearchActivity::class.java)
            }

        })
        findViewById<TabLayout>(R.id.indicator).setTabMode(
            TabLayout.MODE_SCROLLABLE)
        presenter?.getKnowlegeType()
    }

    /**
     * Null and empty lists are treated alike and show the empty drawable. A failed request never
     * reaches here, so the progress layout keeps whatever state it had.
     */
    override fun initData(data: List<CourseType>?) {
        if(data != null && data!!.isNotEmpty()){
            this.findViewById<ProgressLayout>(R.id.progressLayout).showContent()
            initView(data!!)
        }else{
            val drawable = resources.getDrawable(R.mipmap.icon_empty_dynamic)
            this.findViewById<ProgressLayout>(R.id.progressLayout).showEmpty(drawable,"暂无数据!")
        }
    }

    /**
     * Pages and titles are built in two index-aligned lists. Index 0 is the all-courses page with
     * a null type id, and each type follows in order, so three types give four pages.
     */
    fun  initView(data: List<CourseType>) {
        val list = ArrayList<Fragment>()
        val mList = ArrayList<String>()
        list.add(KSuperFragment.getInstance(null))
        mList.add("全部课程")

        this.findViewById<TabLayout>(R.id.indicator).addTab(findViewById<TabLayout>(R.id.indicator).newTab())
        for (item in data){
            list.add(KSuperFragment.getInstance(item.id))
            mList.add(item.typeName)
            this.findViewById<TabLayout>(R.id.indicator).addTab(findViewById<TabLayout>(R.id.indicator).newTab())
        }

        // 创建适配器
        val adapter = FragmentAdapter(supportFragmentManager,list,mList)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.setAdapter(adapter)

        // Binding happens after the adapter is set on the pager, so the tabs follow the pager's
        // pages.
        findViewById<TabLayout>(R.id.indicator).setupWithViewPager(findViewById(R.id.viewPager))
    }


}
