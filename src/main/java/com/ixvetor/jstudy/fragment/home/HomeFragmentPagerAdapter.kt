/*
 * Backs a ViewPager with a replaceable list of fragments. updateData swaps the whole list, and
 * because every item reports POSITION_NONE, the pager rebuilds all pages.
 */
package com.ixvetor.jstudy.fragment.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

class HomeFragmentPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    private val mFragments = ArrayList<Fragment>()

    /**
     * A null or empty list leaves the adapter with zero pages.
     */
    fun updateData(fragmets: List<Fragment>?) {
        mFragments.clear()
        if (!fragmets.isNullOrEmpty()) {
            mFragments.addAll(fragmets)
        }
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
