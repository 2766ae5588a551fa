/*
 * Shows the user's collections after asking the presenter whether a system parameter enables a
 * second tab. When initView gets the value "0", it builds two fragments and a two-tab indicator
 * and shows the first tab. Any other non-null value puts a single course fragment into the
 * container and shows the title instead. Tab switches go through showThisFragment, which keeps
 * fragments added and toggles their visibility using mLastIndex. A failed load shows an error page
 * whose retry repeats the same presenter call.
 */
package com.ixvetor.jstudy.activity.collection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.collection.course.CollectCourseFragment
import com.ixvetor.jstudy.activity.collection.learnbar.CollectLBFragment
import com.ixvetor.jstudy.adapter.CollectIndicatorAdapter
import com.ixvetor.jstudy.bean.SystemBean

import kotlinx.android.synthetic.main.activity_collect.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class CollectionActivity : MvpActvity<CollectionPresenter>(),
    CollectionContract.View {


    /**
     * Filled only in the "0" branch of initView and stays null otherwise, which makes
     * showThisFragment return without doing anything.
     */
    private var mFragments: MutableList<Fragment>? = null

    /**
     * Index of the fragment currently shown; -1 means none has been shown yet, so the first switch
     * has nothing to hide.
     */
    private var mLastIndex = -1

    companion object {
        fun nav(context: Context) {
            val intent = Intent(context, CollectionActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): CollectionPresenter? {
        return CollectionPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_collect)
        iv_collect_back.setOnClickListener {
            finish()
        }

        getPresenter()?.getHasLearbarOpen()
    }



    override fun showLoading(msg: String?) {
        progress_collect?.showLoading()
    }

    override fun hideLoading() {
        progress_collect?.showContent()
        progress_collect?.visibility = View.GONE
    }

    override fun initView(data: SystemBean?) {
        // Covers both a null data and a null paramValue; the presenter has already hidden loading,
        // so the screen stays empty.
        if (data?.paramValue == null) return

        val mCollectCourseFragment = CollectCourseFragment()
        if (data?.paramValue == "0") {
            tv_collect_title.visibility = View.INVISIBLE
            if (mFragments == null) {
                mFragments = mutableListOf<Fragment>()
            }
            mFragments?.add(mCollectCourseFragment)
            mFragments?.add(CollectLBFragment())
        } else {
            tv_collect_title.visibility = View.VISIBLE
            supportFragmentManager.beginTransaction().replace(R.id.fl_collect_container, mCollectCourseFragment)
                .commit()
        }

        if (data?.paramValue == "0") {
            val commonNavigator = CommonNavigator(this@CollectionActivity)
            commonNavigator.isAdjustMode = false
            val commonAdapter = CollectIndicatorAdapter()
            commonAdapter.addData(mutableListOf("课程", "区域课程"))
            commonAdapter.setOnCollectListener(object : CollectIndicatorAdapter.CollectIndicatorCallback {
                override fun selectThisPage(position: Int) {
                    // The indicator is told the new position and the adapter is redrawn before the
                    // fragment is swapped, so the tab highlight follows the tap.
                    mg_collect_indicator.onPageSelected(position)
                    commonAdapter.notifyDataSetChanged()
                    showThisFragment(position)
                }

            })
            commonNavigator.adapter = commonAdapter
            mg_collect_indicator.navigator = commonNavigator
            showThisFragment(0)
        }
    }

    /**
     * Example: after showThisFragment(0), a call with 1 adds fragment 1 if it is not yet added,
     * hides fragment 0, shows fragment 1 and sets mLastIndex to 1. An out-of-range position
     * returns before any transaction starts.
     */
    private fun showThisFragment(position: Int) {
        if (mFragments == null || mFragments!!.isEmpty()) return

        if (position < 0 || position >= mFragments!!.size) return

        val showFragment = mFragments!![position]

        val trans = supportFragmentManager.beginTransaction()
        if (!showFragment.isAdded) {
            trans.add(R.id.fl_collect_container, showFragment)
        }
        if (mLastIndex >= 0 && mLastIndex < mFragments!!.size) {
            trans.hide(mFragments!![mLastIndex])
        }

        trans.show(showFragment)
        trans.commit()

        mLastIndex = position
    }

    override fun showErrorPage(errorMsg: String?) {
        val imgBadNet = resources.getDrawable(R.mipmap.img_bad_net)
        progress_collect?.showError(imgBadNet, errorMsg ?: "网络错误!", "点击重试!",
            View.OnClickListener {
                getPresenter()?.getHasLearbarOpen()
            })
    }
}
