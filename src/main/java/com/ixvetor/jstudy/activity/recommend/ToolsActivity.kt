/*
 * Shows a tabbed pager of course categories for one type. `startThisActivity` stores the type and
 * title as extras. `onCreate` reads them back, sets the title and asks `ToolsPresenter` for the
 * categories. The presenter answers through `initData`, which either shows an empty state or
 * builds one `SectionFragment` and one tab title per category.
 */
package com.ixvetor.jstudy.activity.recommend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixvetor.core.adapter.FragmentAdapter
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.widget.TitleBarView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.recommend.fragment.SectionFragment
import com.ixvetor.jstudy.bean.recommend.CourseType
import com.nguyenhoanglam.progresslayout.ProgressLayout

class ToolsActivity : MvpActvity<ToolsPresenter>(), ToolsContract.View {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tools)

        val type = intent.getStringExtra("type")
        val title = intent.getStringExtra("title")
        findViewById<TitleBarView>(R.id.nv_status_bar).setTitleName(title)

        // If `presenter` is null, no request is sent and `initData` is never called, so the layout
        // stays as inflated.
        presenter?.getData(type)
    }

    companion object {
        fun startThisActivity(context: Context, type: String, title: String) {
            val intent = Intent(context, ToolsActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    /**
     * Content is shown only for a non-null, non-empty list. The early return covers just that
     * case, so null and empty lists both reach the empty view below.
     */
    override fun initData(data: List<CourseType>?) {
        data?.also {
            if(it.isNotEmpty()){
                findViewById<ProgressLayout>(R.id.progressLayout).showContent()
                initView(it)
                return
            }
        }
        val icon = resources.getDrawable(R.mipmap.icon_empty_dynamic)
        findViewById<ProgressLayout>(R.id.progressLayout).showEmpty(icon, "暂无数据!")
    }

    /**
     * Fragments and titles are filled in the same loop, so position i in both lists belongs to the
     * same category. For example, categories A and B give page 0 titled A and page 1 titled B.
     */
    fun initView(data: List<CourseType>){
        val fragments = mutableListOf<SectionFragment>()
        val titles= mutableListOf<String>()
        data.forEach {
            fragments.add(SectionFragment.getInstance(it.id))
            titles.add(it.typeName)
            findViewById<TabLayout>(R.id.indicator).addTab(findViewById<TabLayout>(R.id.indicator).newTab())
        }
        if (fragments.isEmpty()){
            return
        }
        val adapter = FragmentAdapter(supportFragmentManager, fragments, titles)

        findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        findViewById<TabLayout>(R.id.indicator).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
    }

    override fun createPresenter(): ToolsPresenter? {
        return ToolsPresenter()
    }

}
