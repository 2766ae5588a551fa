/*
 * Shows the courses under one category, split into pager pages with one page per subcategory. The
 * category name, id and two flags come from the launch intent. onCreate either builds a single
 * page at once or asks the presenter for subcategories. The results come back through
 * initTitleData, showLoadingPage or showErrorPage. initTitleData builds one PowerUpFragment per
 * subcategory, plus an optional all-courses page, and binds them to the pager and the tab strip.
 * The stored mTypeId is reused both for those pages and for the retry request.
 */
package com.ixvetor.jstudy.activity.study.course.powerup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.ixvetor.core.adapter.FragmentAdapter
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.search.SearchActivity
import com.ixvetor.jstudy.bean.CourseType
import kotlinx.android.synthetic.main.activity_lecturer_list.*

/**
 * 强能课程列表
 */
class PowerUpActivity : MvpActvity<PowerUpPresenter>(), PowerUpContract.View{

    // Category id read from the intent. It is the first id given to every fragment built in
    // initTitleData, and it is resent on retry.
    private var mTypeId: String? = null

    // Together with isTwoType and the subcategory count, this decides whether a subcategory
    // request is made and whether the tab strip is hidden.
    private var mIsFromLeader = false //是否是全程领导过来

    override fun createPresenter(): PowerUpPresenter?{
        return PowerUpPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lecturer_list)
        val typeName = intent.getStringExtra("typeName")
        mTypeId = intent.getStringExtra("typeId")
        mIsFromLeader = intent.getBooleanExtra("isFromLeader", false)
        val isTwoType = intent.getBooleanExtra("isTwoType", false)//是否是二级分类
        tbv_lecturer_list.setTitleName(typeName)
        tbv_lecturer_list.setRightIv(R.mipmap.icon_search, View.OnClickListener { startActivity(SearchActivity::class.java) })//搜索图标
        // This path makes no network request at all.
        if (mIsFromLeader && isTwoType) {//是从全程领导过来的且是二级分类，进入之后不显示二级目录，直接显示下面的初始列表
            tl_lecturer_list.visibility = View.GONE
            // The argument order differs from initTitleData: here the first id is null and mTypeId
            // is passed as the second id.
            val fragments = mutableListOf<Fragment>(PowerUpFragment.getInstance(null, mTypeId))
            // One empty title matches the single fragment.
            val adapter = FragmentAdapter(supportFragmentManager, fragments, mutableListOf(""))
            vp_lecturer_list.adapter = adapter
        } else {
            presenter?.getCourseTwoType(mTypeId)//进入获取二级分类
        }
    }

    //分类获取成功，显示多个fragment
    override fun initTitleData(data: List<CourseType>?) {
        pl_lecturer_list.showContent()
        // If the list is null or empty, the content page is shown but no pager adapter or tabs are
        // set.
        data.takeIf { it?.isNotEmpty() == true }?.apply {
            val fragments = mutableListOf<Fragment>()//fragment
            val titles = mutableListOf<String>()//标题
            // The all-courses page comes first unless the launch came from leader and there is
            // exactly one subcategory. For example, leader with one subcategory gives one page,
            // while three subcategories give four pages.
            if (!mIsFromLeader || size != 1) {
                fragments.add(PowerUpFragment.getInstance(mTypeId, null))//全部课程一栏
                titles.add("全部课程")
                tl_lecturer_list.addTab(tl_lecturer_list.newTab())
            }
            forEach {
                fragments.add(PowerUpFragment.getInstance(mTypeId, it.id))
                titles.add(it.typeName)
                tl_lecturer_list.addTab(tl_lecturer_list.newTab())
            }
            val adapter = FragmentAdapter(supportFragmentManager, fragments, titles)
            vp_lecturer_list.adapter = adapter
            // This counts subcategories, not pages, so three subcategories plus the all-courses
            // page still give four tabs in fixed mode.
            if (this.size <= 3) {
                tl_lecturer_list.tabMode = TabLayout.MODE_FIXED
            } else {
                tl_lecturer_list.tabMode = TabLayout.MODE_SCROLLABLE
            }
            // Only one page exists in this case, so the tab strip is hidden and never linked to
            // the pager.
            if (mIsFromLeader && size == 1) {
                tl_lecturer_list.visibility = View.GONE
            } else {
                tl_lecturer_list.setupWithViewPager(vp_lecturer_list)
            }
        }
    }

    override fun showLoadingPage() {
        pl_lecturer_list.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // If errorMsg is null, a default text is shown. Retry repeats the subcategory request for
        // the same mTypeId.
        showErrorStatus(pl_lecturer_list, R.mipmap.common_bad_net, errorMsg ?: "网络错误", "点击重试",
                View.OnClickListener { presenter?.getCourseTwoType(mTypeId) })
    }

    companion object {
        /**
         * Both flags default to false, so plain callers always take the subcategory request path.
         * The extra keys must match the ones read in onCreate.
         */
        fun startThisActivity(context: Context, typeName: String?, typeId: String?, isFromLeader: Boolean = false, isTwoType: Boolean = false) {
            val intent = Intent(context, PowerUpActivity::class.java)
            intent.putExtra("typeName", typeName)
            intent.putExtra("typeId", typeId)
            intent.putExtra("isFromLeader", isFromLeader)
            intent.putExtra("isTwoType", isTwoType)
            context.startActivity(intent)
        }
    }
}
