/*
 * Shows one user's attention and fans lists by handing a UserHomePageInfo and an optional action
 * to FanAttetionHelper. The list counts come in through RxBus events, and the two @Subscribe
 * handlers pass them to the helper, which rewrites the tab titles. The activity registers with
 * RxBus at the start of onCreate and unregisters in onDestroy.
 */
package com.ixvetor.jstudy.activity.personcenter

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.core.http.Constants
import com.ixvetor.core.widget.TitleBarView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.UserHomePageInfo

import gorden.rxbus2.RxBus
import gorden.rxbus2.Subscribe
import gorden.rxbus2.ThreadMode

import net.lucode.hackware.magicindicator.MagicIndicator

class FanAttetionListActivity: BaseMvpActivity() {
    var helper: FanAttetionHelper? = null

    companion object {
        fun nav(context: Context, userHomePageInfo: UserHomePageInfo, action: String?) {
            val intent = Intent(context, FanAttetionListActivity::class.java)
            // onCreate casts this extra back with getSerializableExtra, so it must be present. The
            // action is sent as the intent's action, and null makes the screen open on the fans
            // tab.
            intent.putExtra("userHomePageInfo", userHomePageInfo)
            intent.action = action
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration comes before helper is assigned, so an event that arrives early is dropped
        // by the helper?. call instead of failing.
        RxBus.get().register(this)
        setContentView(R.layout.activity_fan_attetion_list)

        val info = intent.getSerializableExtra("userHomePageInfo") as UserHomePageInfo
        val action = intent.action

        findViewById<TitleBarView>(R.id.navTitleBar).setTitleName(info.userName)

        val fm = supportFragmentManager

        val pager = findViewById<ViewPager>(R.id.viewPager)
        val indicator = findViewById<MagicIndicator>(R.id.indicator)
        // The !! throws if the info has no userId, because the fragments need a non-null id.
        helper = FanAttetionHelper(fm, pager, indicator, action, info.userId!!)

        helper?.build()
    }

    /**
     * Runs on the main thread because it changes title view text. A null totalCount is shown as 0
     * by the helper.
     */
    @Subscribe(code = Constants.GET_FANS_SUCCESS, threadMode = ThreadMode.MAIN)
    fun onFansGetSuccess(totalCount: Int?) {
        helper?.changeFansTotal(totalCount)
    }
    @Subscribe(code = Constants.GET_ATTENTION_SUCCESS, threadMode = ThreadMode.MAIN)
    fun onAttentionGetSuccess(totalCount: Int?) {
        helper?.changeAttentionTotal(totalCount)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Without unregistering, RxBus would keep delivering count events to this destroyed
        // activity.
        RxBus.get().unRegister(this)
    }
}
