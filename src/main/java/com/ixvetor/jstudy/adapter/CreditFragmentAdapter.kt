package com.ixvetor.jstudy.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

class CreditFragmentAdapter(fm: FragmentManager, list: List<Fragment>?) : FragmentPagerAdapter(fm) {
    private val mCourseList = mutableListOf<Fragment>()

    /**
     * A null or empty list leaves the adapter with zero pages.
     */
    init {
        if (!list.isNullOrEmpty()) {
            mCourseList.clear()
            mCourseList.addAll(list)
        }
    }

    /**
     * Null or empty data keeps the previous pages, yet notifyDataSetChanged still runs.
     */
    fun updateData(data: List<Fragment>?) {
        if (!data.isNullOrEmpty()) {
            mCourseList.clear()
            mCourseList.addAll(data)
        }
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = mCourseList[position]

    override fun getItemId(position: Int): Long = mCourseList[position].hashCode().toLong()

    override fun getItemPosition(`object`: Any): Int {
        val index = mCourseList.indexOf(`object`)
        return if (index >= 0) index else PagerAdapter.POSITION_NONE
    }


    override fun getCount(): Int = mCourseList.size
}
