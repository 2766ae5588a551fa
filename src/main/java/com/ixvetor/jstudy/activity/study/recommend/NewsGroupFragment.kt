/*
 * Shows news as swipeable tabs grouped by weekly type. Once the view exists it asks the presenter
 * for the types with code "2". When they arrive, it builds one "全部" tab plus one tab per group,
 * each backed by a NewsListFragment, and hands them to a ViewPager and TabLayout through a
 * FragmentAdapter. The loading and error states are drawn on the ProgressLayout, and the error
 * page's retry sends the same request again.
 */
package com.ixvetor.jstudy.activity.study.recommend

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixvetor.core.adapter.FragmentAdapter
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.study.recommend.newslist.NewsListFragment
import com.ixvetor.jstudy.activity.weeklyRecom.WeeklyRecomContract
import com.ixvetor.jstudy.activity.weeklyRecom.WeeklyRecomPresenter
import com.ixvetor.jstudy.bean.recommend.WeeklyGroup
import com.nguyenhoanglam.progresslayout.ProgressLayout

class NewsGroupFragment:MvpFragment<WeeklyRecomPresenter>(),WeeklyRecomContract.View {
    override fun createPresenter(): WeeklyRecomPresenter? {
        return WeeklyRecomPresenter()
    }

    override fun getLayoutId(): Int = R.layout.fragment_news_group

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request is sent here rather than earlier because every callback looks up its widgets
        // through view!!, so the view must already exist.
        presenter?.getWeeklyTypes("2")
    }

    override fun initWeeklyType(groups: List<WeeklyGroup>?) {
        view!!.findViewById<ProgressLayout>(R.id.pl_news_group).showContent()
        val titles:MutableList<String> = mutableListOf()
        // titles and fragments stay index-aligned. Index 0 is the unfiltered tab with a null group
        // id, so two groups give three tabs.
        titles.add("全部")
        val fragments:MutableList<Fragment> = mutableListOf()
        fragments.add(NewsListFragment.getInstance(null))
        // With a null or empty group list, only the "全部" tab is built.
        groups?.forEach(){
            titles.add(it.groupName)
            fragments.add(NewsListFragment.getInstance(it.groupId))
        }
        val adapter = FragmentAdapter(childFragmentManager,fragments,titles)

        view!!.findViewById<ViewPager>(R.id.vp_weekly_list).adapter = adapter
        // This links the tab strip to the same pager, so tapping a tab and swiping stay in step.
        view!!.findViewById<TabLayout>(R.id.tl_weekly_list).setupWithViewPager(view!!.findViewById(R.id.vp_weekly_list))

    }


    override fun showLoadingPage() {
        view!!.findViewById<ProgressLayout>(R.id.pl_news_group).showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // Retry repeats the exact request from onViewCreated, including the "2" type code.
        showErrorStatus(view!!.findViewById(R.id.pl_news_group),R.mipmap.common_bad_net, errorMsg?:"网络错误!","点击重试", View.OnClickListener {
            presenter?.getWeeklyTypes("2")
        })
    }


}
