/*
 * Supplies a fixed list of fragments and their titles to a ViewPager, which asks for the count,
 * the fragment and the title of each page by its position.
 */
package com.ixvetor.core.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentAdapter(fm: FragmentManager, mutableList: List<Fragment>, titles: List<String>) : FragmentPagerAdapter(fm) {

    private var mFragmentList: List<Fragment>? = mutableList
    private var mTitles: List<String>? = titles

    override fun getItem(position: Int): Fragment {
        return mFragmentList?.get(position)!!
    }

    override fun getCount(): Int {
        return if (mFragmentList != null) mFragmentList?.size!! else 0
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Titles share the fragments' indexes, so both lists must be in the same order.
        return mTitles?.get(position)
    }

}
