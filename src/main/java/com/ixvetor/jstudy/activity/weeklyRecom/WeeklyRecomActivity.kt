/*
 * Hosts the weekly recommendation tabs. onCreate asks the presenter for the group types with type
 * "1", and the presenter answers through initWeeklyType, showLoadingPage or showErrorPage.
 * initWeeklyType builds one list fragment per group after a leading all-groups fragment, binds
 * them to a ViewPager and links the TabLayout to it. The retry button on the error page repeats
 * the same request.
 */
package com.ixvetor.jstudy.activity.weeklyRecom

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.ixvetor.core.adapter.FragmentAdapter
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.recommend.WeeklyGroup
import com.nguyenhoanglam.progresslayout.ProgressLayout

class WeeklyRecomActivity : MvpActvity<WeeklyRecomPresenter>(), WeeklyRecomContract.View {
    override fun createPresenter(): WeeklyRecomPresenter {
        return WeeklyRecomPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weekly_recom)

        presenter?.getWeeklyTypes("1")
    }

    override fun initWeeklyType(groups: List<WeeklyGroup>?) {
        findViewById<ProgressLayout>(R.id.pl_weekly_recom).showContent()

        // Titles and fragments are built in step, so index i of each list matches. Index 0 is the
        // all tab, whose fragment gets a null group id; for example, two groups give three tabs.
        val mTitles: MutableList<String> = mutableListOf()
        mTitles.add("全部")

        val mFragments: MutableList<Fragment> = mutableListOf()
        mFragments.add(WeeklyRecomListFragment.getInstance(null))

        if (groups != null) {
            groups.forEach {
                // A null group name becomes an empty tab title instead of being skipped, which
                // keeps the title and fragment lists aligned.
                val groupName = it.groupName ?: ""
                mTitles.add(groupName)
                val groupId = it.groupId
                mFragments.add(WeeklyRecomListFragment.getInstance(groupId))
            }
        }
        val fragmentAdapter = FragmentAdapter(supportFragmentManager, mFragments, mTitles)
        val vpWeeklyList = findViewById<ViewPager>(R.id.vp_weekly_list)
        vpWeeklyList.adapter = fragmentAdapter
        val tlWeeklyList = findViewById<TabLayout>(R.id.tl_weekly_list)
        tlWeeklyList.setupWithViewPager(findViewById<ViewPager>(R.id.vp_weekly_list))
    }

    override fun showLoadingPage() {
        findViewById<ProgressLayout>(R.id.pl_weekly_recom).showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        showErrorStatus(findViewById(R.id.pl_weekly_recom), R.mipmap.common_bad_net, errorMsg
                ?: "网络错误!", "点击重试", View.OnClickListener {
            presenter?.getWeeklyTypes("1")
        })
    }

}
