/*
 * Supplies a ViewPager with fragments from a private list that updateData can replace. The item-id
 * and position overrides let the pager drop pages for fragments that are no longer in the list
 * after a replacement.
 */
package com.ixvetor.jstudy.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

class CreditFragmentAdapter(fm: FragmentManager, list: List<Fragment>?) : FragmentPagerAdapter(fm) {
    private val mFragmentList = mutableListOf<Fragment>()

    init {
        if (!list.isNullOrEmpty()) {
            mFragmentList.clear()
            mFragmentList.addAll(list)
        }
    }

    fun updateData(data: List<Fragment>?) {
        // Null or empty input keeps the old fragments but still notifies.
        if (!data.isNullOrEmpty()) {
            mFragmentList.clear()
            mFragmentList.addAll(data)
        }
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = mFragmentList[position]

    /**
     * Ids come from the fragment instance, so a new instance gets a new id.
     */
    override fun getItemId(position: Int): Long = mFragmentList[position].hashCode().toLong()

    override fun getItemPosition(`object`: Any): Int {
        val index = mFragmentList.indexOf(`object`)
        // POSITION_NONE makes ViewPager discard pages whose fragment was removed.
        return if (index >= 0) index else PagerAdapter.POSITION_NONE
    }


    override fun getCount(): Int = mFragmentList.size
}
