package com.ixvetor.jstudy.util

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

object ViewPagerUtil {

    /**
     * Removes the fragments a FragmentPagerAdapter left in [fm] for [viewPager] (tagged
     * "android:switcher:<pager id>:<item id>"), so a new adapter creates its pages afresh instead of
     * finding the old ones by tag.
     */
    @JvmStatic
    fun clearViewPagerCache(viewPager: ViewPager, fm: FragmentManager) {
        val prefix = "android:switcher:" + viewPager.id + ":"
        val cached = fm.fragments.filter { it.tag?.startsWith(prefix) == true }
        if (cached.isEmpty()) return
        val transaction = fm.beginTransaction()
        cached.forEach { transaction.remove(it) }
        transaction.commitNowAllowingStateLoss()
    }
}
