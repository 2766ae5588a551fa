/*
 * Builds a tabbed lecturer list. The presenter loads lecturer groups, and each group becomes a tab
 * backed by a TopTeacherFragment for that group's id. A ProgressLayout switches between loading,
 * content and error states. The error state offers a retry that repeats the same request.
 */
package com.ixvetor.jstudy.activity.lecture

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixvetor.core.adapter.FragmentAdapter
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.teacher.LecturerGroup
import com.ixvetor.jstudy.fragment.study.topteacher.TopTeacherFragment
import com.nguyenhoanglam.progresslayout.ProgressLayout

class LecturerListActivity : MvpActvity<LecturerListPresenter>(), LecturerListContract.View {
    override fun createPresenter(): LecturerListPresenter? {
        return LecturerListPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lecturer_list)
        presenter?.queryLectureTypes()
    }

    override fun initTypes(data: MutableList<LecturerGroup>?) {
        // Content is shown before the empty check, so a null or empty result leaves the layout in
        // its content state with no tabs.
        findViewById<ProgressLayout>(R.id.pl_lecturer_list).showContent()
        if (data == null || data.isEmpty())
            return
        // The 全部类型 group keeps whatever id LecturerGroup has by default. It is inserted at index 0
        // of the caller's list, which this call changes, so it becomes the first tab.
        var allGroup = LecturerGroup()
        allGroup.groupName = "全部类型"
        data.add(0, allGroup)
        //设置tab
        var pages = mutableListOf<TopTeacherFragment>()
        var titles = mutableListOf<String>()
        data.forEach {
            findViewById<TabLayout>(R.id.tl_lecturer_list).addTab(
                findViewById<TabLayout>(R.id.tl_lecturer_list).newTab().setText(it.groupName)
            )
            titles.add(it.groupName)
            pages.add(TopTeacherFragment.getInstance(it.id))
        }
        // Pages and titles are filled in the same loop, so their indexes line up one-to-one with
        // the groups.
        val adapter = FragmentAdapter(supportFragmentManager, pages, titles)
        findViewById<ViewPager>(R.id.vp_lecturer_list).adapter = adapter
        findViewById<TabLayout>(R.id.tl_lecturer_list).setupWithViewPager(
            findViewById<ViewPager>(R.id.vp_lecturer_list)
        )
    }

    override fun showLoadingPage() {
        findViewById<ProgressLayout>(R.id.pl_lecturer_list).showLoading()
    }

    /**
     * Falls back to 网络错误 when the message is null. The 重新加载 button calls queryLectureTypes again,
     * which shows the loading page once more.
     */
    override fun showTypesError(errorMsg: String?) {
        showErrorStatus(
            findViewById(R.id.pl_lecturer_list),
            R.mipmap.common_bad_net,
            errorMsg ?: "网络错误",
            "重新加载",
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    presenter?.queryLectureTypes()
                }

            }
        )
    }
}
