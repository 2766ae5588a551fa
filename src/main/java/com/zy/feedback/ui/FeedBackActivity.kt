/*
 * Hosts the feedback screen: a ViewPager of three fragments linked to a TabLayout, plus a
 * title-bar button that offers a call to customer service. The service info is fetched once
 * through the presenter, cached in mServiceInfo, and reused on later taps. initSevicePhone decides
 * between showing the phone dialog and a rest-time toast by checking the current time against the
 * info's workTime periods. A LiveEventBus event keyed by SCROLL_HISTORY switches the pager to the
 * second tab.
 */
package com.zy.feedback.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.adapter.FragmentAdapter
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.ToastUtil
import com.zy.feedback.R
import com.zy.feedback.bean.ServiceInfo
import com.zy.feedback.dialog.ServiceInfoDialog
import com.zy.feedback.ui.feedback.FeedBackFragment
import com.zy.feedback.ui.history.list.FeeHisListFragment
import com.zy.feedback.util.TimeInThisUtil
import kotlinx.android.synthetic.main.fee_activity_feedback.*

/**
 * 意见反馈
 */
class FeedBackActivity : MvpActvity<FeePresenter>(), FeeContract.View, ServiceInfoDialog.CallPhone {
    // Created on first use and reused, so repeated taps update one dialog instead of stacking new
    // ones.
    private var mServiceDialog: ServiceInfoDialog? = null
    // Null until initSevicePhone receives data; after that, taps on the title-bar button skip the
    // presenter request.
    private var mServiceInfo: ServiceInfo? = null

    // Tab titles, also handed to FragmentAdapter; their order must match the fragment list built
    // in onCreate.
    private val mTabs = mutableListOf("问题反馈", "历史反馈", "采纳意见")

    companion object {
        // Event key shared with other screens; posting to it makes this activity select the tab at
        // index 1.
        val SCROLL_HISTORY = "FEED_BACK_COMMIT_SUC"
    }

    override fun createPresenter(): FeePresenter? = FeePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fee_activity_feedback)
        // The first tap asks the presenter for the service info; later taps reuse the cached copy
        // directly.
        tbv_fee.setRightIv(R.mipmap.icon_reback, View.OnClickListener {
            if (mServiceInfo == null) {
                presenter?.getWorkTime()
            } else {
                initSevicePhone(mServiceInfo)
            }
        })
        val list = arrayListOf<Fragment>()
        list.add(FeedBackFragment())
        list.add(FeeHisListFragment.getInstance("1"))
        list.add(FeeHisListFragment.getInstance("2"))
        val adapter = FragmentAdapter(supportFragmentManager, list, mTabs)
        // With three pages, a limit of 2 keeps every fragment alive whichever page is current.
        vp_fee.offscreenPageLimit = 2
        vp_fee.adapter = adapter
        for (s in mTabs) {
            tab_fee.addTab(tab_fee.newTab())
        }
        tab_fee.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The custom view is inflated lazily the first time a tab changes state, so both
                // callbacks must be ready to create it.
                if (tab?.customView == null) tab?.setCustomView(R.layout.fee_item_tab_layout_customview)
                val textView = tab?.customView?.findViewById<TextView>(android.R.id.text1)
                textView?.let {
                    it.setTextColor(Color.BLACK)
                    it.typeface = Typeface.DEFAULT_BOLD
                }
            }

            // Only the typeface is reset here; the colour set on selection stays as it is.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab?.customView == null) tab?.setCustomView(R.layout.fee_item_tab_layout_customview)
                val textView = tab?.customView?.findViewById<TextView>(android.R.id.text1)
                textView?.typeface = Typeface.DEFAULT
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        tab_fee.setupWithViewPager(vp_fee)
        LiveEventBus.get().with(SCROLL_HISTORY, Any::class.java)
            .observe(this@FeedBackActivity, Observer {
                // Tab index 1 is the second entry in mTabs, which is backed by
                // FeeHisListFragment.getInstance("1").
                if (tab_fee.childCount >= 1) {
                    tab_fee.getTabAt(1)?.select()
                }
            })
    }

    override fun initSevicePhone(data: ServiceInfo?) {
        // A null result is ignored and leaves the cached info unchanged.
        if (data == null) return
        mServiceInfo = data
        val workTime = data.workTime
        // An empty workTime means no restriction, so the dialog is shown at any time.
        if (TextUtils.isEmpty(workTime)) {
            showPhoneDialog(data)
        } else {
            if (isAtWorkTime(workTime!!)) {
                showPhoneDialog(data)
            } else {
                ToastUtil.showToast("客服正在休息，请稍后再试!")
            }
        }
    }

    private fun showPhoneDialog(data: ServiceInfo) {
        if (mServiceDialog == null) mServiceDialog = ServiceInfoDialog(this)
        mServiceDialog?.setServiceInfo(data)
        mServiceDialog?.setServiceInfoListener(this)
        if (!mServiceDialog!!.isShowing) mServiceDialog?.show()
    }

    override fun callPhoneCallback(phone: String) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    // Expects exactly two comma-separated periods, for example "09:00-12:00,13:30-18:00", and
    // returns true if either period contains the current time; any other comma count gives false.
    private fun isAtWorkTime(workTime: String): Boolean {
        val split = workTime.split(",")
        if (split.size == 2) {
            val am = split[0]
            val pm = split[1]
            val atThisArea1 = isAtThisArea(am)
            val atThisArea2 = isAtThisArea(pm)
            if (atThisArea1 || atThisArea2) return true
        }
        return false
    }

    /**
     * 是否在当前时间段内
     */
    private fun isAtThisArea(apm: String): Boolean {
        // Each period must be "H:M-H:M"; for "13:30-18:00" it splits into 13, 30, 18 and 0 and
        // passes them to TimeInThisUtil.isCurrentInTimeScope.
        if (apm.trim().isEmpty()) return false
        val areas = apm.split("-")
        if (areas.size == 2) {
            val start = areas[0]
            val end = areas[1]
            if (start.trim().isEmpty() || end.trim().isEmpty()) return false
            val splitStart = start.split(":")
            val splitEnd = end.split(":")
            if (splitStart.size == 2 && splitEnd.size == 2) {
                try {
                    return TimeInThisUtil.isCurrentInTimeScope(
                        splitStart[0].toInt(),
                        splitStart[1].toInt(), splitEnd[0].toInt(), splitEnd[1].toInt()
                    )
                } catch (e: Exception) {
                    // unparsable time counts as outside the period
                }
            }
        }
        return false
    }
}
