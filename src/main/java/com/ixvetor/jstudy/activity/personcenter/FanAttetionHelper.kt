/*
 * Sets up a two-page ViewPager, with the attention list at page 0 and the fans list at page 1,
 * together with a MagicIndicator tab bar that follows it. The owner creates the helper with a
 * FragmentManager, the pager, the indicator, an action and a userId, then calls build once. build
 * attaches ShopPagerAdapter and then installs a CommonNavigator whose CustomNavigatorAdapter keeps
 * references to the two title views it creates. changeFansTotal and changeAttentionTotal later
 * rewrite those titles with counts, so they only take effect after build has run and the title
 * views exist. Both adapters take their page count from mDataList.
 */
package com.ixvetor.jstudy.activity.personcenter

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ixvetor.jstudy.activity.personcenter.attention.AttetionListFragment
import com.ixvetor.jstudy.activity.personcenter.fans.FansListFragment
import com.ixvetor.jstudy.view.FragmentStatePagerAdapter
import com.ixvetor.jstudy.view.ScaleTransitionPagerTitleView

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class FanAttetionHelper {

    var pagerAdapter: ShopPagerAdapter

    var viewPager: ViewPager
    var indicator: MagicIndicator
    var listTitleView: ScaleTransitionPagerTitleView? = null
    /**
     * Index 0 is the attention title and index 1 is the fans title. This order must match
     * createFragment and the index checks in getTitleView.
     */
    val mDataList = arrayListOf("关注", "粉丝")
    /**
     * Only checked for null in initMagicIndicator, where null selects the fans page at start.
     */
    var action: String? = null

    var userId: String


    constructor(fm: FragmentManager, viewPager: ViewPager, indicator: MagicIndicator, action: String?, userId: String) {
        pagerAdapter = ShopPagerAdapter(fm)
        this.viewPager = viewPager
        this.indicator = indicator
        this.action = action
        this.userId = userId
    }

    fun build() {
        viewPager.adapter = pagerAdapter
        initMagicIndicator()
    }

    /**
     * Does nothing if the navigator is not a CommonNavigator or the fans title has not been
     * created yet. A null total is shown as 0, so null gives the title with (0) and 12 gives it
     * with (12).
     */
    fun changeFansTotal(totalCont: Int?) {
        val navigator = indicator.navigator as? CommonNavigator
        val customNavigatorAdapter = navigator?.adapter as? CustomNavigatorAdapter
        customNavigatorAdapter?.fansView?.text = "粉丝(${totalCont ?: 0})"
    }

    fun changeAttentionTotal(totalCont: Int?) {
        val navigator = indicator.navigator as? CommonNavigator
        val customNavigatorAdapter = navigator?.adapter as? CustomNavigatorAdapter
        customNavigatorAdapter?.attetionView?.text = "关注(${totalCont ?: 0})"
    }

    /**
     * The navigator gets its adapter before it is assigned to the indicator, and the pager is
     * bound to the indicator before currentItem is changed, so the tab bar moves along with the
     * start page.
     */
    private fun initMagicIndicator() {
        indicator.setBackgroundColor(Color.WHITE)

        val commonNavigator = CommonNavigator(viewPager.context)
        commonNavigator.scrollPivotX = 0.8f
        // Adjust mode spreads the two titles across the indicator's width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true

        commonNavigator.adapter = CustomNavigatorAdapter()
        indicator.navigator = commonNavigator
        ViewPagerHelper.bind(indicator, viewPager)

        // Without an action the screen opens on page 1, the fans list. Any non-null action leaves
        // the pager on page 0, the attention list.
        if (action == null) {
            viewPager.currentItem = 1
        }
    }

    /**
     * Position 0 gives the attention list. Every other position gives the fans list, and both
     * fragments receive the same userId.
     */
    fun createFragment(position: Int): Fragment = if (position == 0) AttetionListFragment.getInstance(userId) else FansListFragment.getInstance(userId)

    inner class ShopPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        /**
         * The current primary page.
         */
        var currPosition = -1

        override fun getItem(position: Int): Fragment {
            return createFragment(position)
        }

        override fun getCount(): Int {
            return mDataList.size
        }

        // Returns getFragmentAtPosition for currPosition, which stays -1 until setPrimaryItem has
        // run at least once.
        fun getCurrFragment(): Fragment? {
            return getFragmentAtPosition(currPosition)
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            super.setPrimaryItem(container, position, `object`)

            // Assigns currPosition only when the primary page changes.
            if (currPosition == position) {
                return
            }

            currPosition = position
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

            super.destroyItem(container, position, `object`)
        }

        override fun getItemPosition(`object`: Any): Int {
            // A fragment found in mFragments at index 1, with a count of 2, keeps its place. Only
            // an index past the last page gives POSITION_NONE. A fragment that is not found gives
            // indexOf -1, so it is also reported as unchanged.
            val index = mFragments.indexOf(`object`)
            if (index > count - 1) {
                return PagerAdapter.POSITION_NONE
            }
            return PagerAdapter.POSITION_UNCHANGED
        }

        override fun setFragmentValue(fragment: Fragment, position: Int) {

        }
    }

    inner class CustomNavigatorAdapter : CommonNavigatorAdapter() {
        /**
         * Filled in by getTitleView and read by the two change…Total methods to update the titles'
         * text.
         */
        var attetionView: ScaleTransitionPagerTitleView? = null
        var fansView: ScaleTransitionPagerTitleView? = null
        override fun getCount(): Int {
            return mDataList.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val scaleTransitionPagerTitleView = ScaleTransitionPagerTitleView(context)
            // Index 0 is stored as the attention title and every other index as the fans title,
            // matching the order of mDataList.
            if (index == 0) {
                attetionView = scaleTransitionPagerTitleView
            } else {
                fansView = scaleTransitionPagerTitleView
            }
            scaleTransitionPagerTitleView.text = mDataList[index]
            scaleTransitionPagerTitleView.setTextSize(18.0f)
            scaleTransitionPagerTitleView.normalColor = Color.parseColor("#2a2a2a")
            // The normal and selected colors are the same, so a selected tab differs only by
            // scale, down to 0.89 when it is not selected.
            scaleTransitionPagerTitleView.selectedColor = Color.parseColor("#2a2a2a")
            scaleTransitionPagerTitleView.minScale = 0.89f
            scaleTransitionPagerTitleView.setOnClickListener {
                viewPager.currentItem = index
            }

            // The fans title is also kept in the helper's listTitleView field.
            if (index == 1) {
                listTitleView = scaleTransitionPagerTitleView
            }

            return scaleTransitionPagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            return LinePagerIndicator(context).apply {
                startInterpolator = AccelerateInterpolator()
                endInterpolator = DecelerateInterpolator(1.0f)
                // MODE_MATCH_EDGE stretches the green underline across the full width of each
                // title, drawn over a grey 1dp track.
                mode = LinePagerIndicator.MODE_MATCH_EDGE
                lineHeight = UIUtil.dip2px(context, 1.0).toFloat()
                setLineBackgroundColor(Color.parseColor("#dedede"))
                setColors(Color.parseColor("#30B871"))
            }
        }
    }
}
