/*
 * Shows a swipeable series of guide images with a row of dot indicators and then routes the user
 * onward. The image array drives both the pager adapter and the dots, so their counts stay equal.
 * onPageSelected moves the highlighted dot, and it hides the row on the last page. When the
 * adapter reports the experience callback, startLogin picks the next screen and the guide
 * finishes.
 */
package com.ixvetor.jstudy.activity

import android.content.Context
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.core.info.AppSetting
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.main.MainActivity
import com.ixvetor.jstudy.adapter.GuidePagerAdapter
import com.ixvetor.jstudy.user.login.LoginActivity
import com.ixvetor.jstudy.user.login.otherphone.OtherPhoneActivity

import kotlinx.android.synthetic.main.activity_guidepage.*

import net.lucode.hackware.magicindicator.buildins.UIUtil

/**
 * 引导页
 */

class GuidePageActivity : BaseMvpActivity(), GuidePagerAdapter.ExprienceCallback,
    ViewPager.OnPageChangeListener {
    /**
     * Five images give five pages and five dots. Adding an entry here adds both a page and a dot.
     */
    private val mImagRes =
        arrayOf(R.mipmap.icon_guide1, R.mipmap.icon_guide2, R.mipmap.icon_guide3,
            R.mipmap.icon_guide4, R.mipmap.icon_guide5)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The full-screen flag is set before any content is set, so it precedes super.onCreate
        // and setContentView.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guidepage)
        val adapter = GuidePagerAdapter(this, mImagRes)
        adapter.setExprienceListener(this)
        vpGuide.adapter = adapter
        vpGuide.addOnPageChangeListener(this)
        initIndicator()
    }

    /**
     * Adds one 8dp square dot per image, with 5dp margins on its left and right. Only the first
     * dot starts filled, which matches the pager's initial page 0.
     */
    private fun initIndicator() {
        for (index in mImagRes.indices) {
            val view = View(this)
            val size = UIUtil.dip2px(this, 8.0)
            val margin = UIUtil.dip2px(this, 5.0)
            val params = LinearLayout.LayoutParams(size, size)
            params.setMargins(margin, 0, margin, 0)
            if (index == 0) {
                view.setBackgroundResource(R.drawable.shape_dot_green_sl)
            } else {
                view.setBackgroundResource(R.drawable.shape_dot_green_str)
            }
            ll_guide.addView(view, params)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * With five dots, selecting position 4 hides the whole row. Any other position shows the row,
     * fills the dot at that index and outlines all the others.
     */
    override fun onPageSelected(position: Int) {
        val count = ll_guide.childCount
        if (position == count - 1) {
            ll_guide.visibility = View.GONE
        } else {
            ll_guide.visibility = View.VISIBLE
            for (index in 0 until count) {
                val view = ll_guide.getChildAt(index)
                if (position == index) {
                    view.setBackgroundResource(R.drawable.shape_dot_green_sl)
                } else {
                    view.setBackgroundResource(R.drawable.shape_dot_green_str)
                }
            }
        }
    }

    /**
     * Called by the adapter. finish afterwards removes the guide from the back stack, so pressing
     * back does not return to it.
     */
    override fun exprienceCallback() {
        startLogin()
        finish()
    }

    /**
     * Checks in this order: a true "loginSuc" extra goes straight to MainActivity. Otherwise a
     * stored phone number or the device's line number leads to LoginActivity. With neither, the
     * user goes to OtherPhoneActivity.
     */
    private fun startLogin() {
        if (intent.getBooleanExtra("loginSuc", false)) {
            startActivity(MainActivity::class.java)
        } else {
            val phone = getCurrentPhoneNumber()
            if (!TextUtils.isEmpty(AppSetting.inst.getPhoneNumber())) {
                startActivity(LoginActivity::class.java)
            } else if (!TextUtils.isEmpty(phone)) {
                startActivity(LoginActivity::class.java)
            } else {
                startActivity(OtherPhoneActivity::class.java)
            }
        }
    }

    /**
     * 获取当前手机号
     *
     */
    private fun getCurrentPhoneNumber(): String? {
        // Reading line1Number can throw, for example a SecurityException when the phone permission
        // is missing. Any exception is treated as no number, and the result may also be null or
        // empty.
        val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return try {
            tm.line1Number
        } catch (e: Exception) {
            null
        }
    }
}
