/*
 * Gives a ViewPager one page per row of applets. updateData replaces every row and notifies the
 * pager. Each page is a horizontal LinearLayout holding one inflated view per applet, in list
 * order. Taps go to the one AppLinkCallback, which is read at tap time.
 */
package com.ixvetor.jstudy.fragment.study.home.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHomeApplet

/**
 * Pages of the study home applets: each page is one row of its applets; a tap hands the applet to [AppLinkCallback].
 */
class StudyHomeFunAdapter(val context: Context) : PagerAdapter() {

    private val mPages: MutableList<List<StudyHomeApplet>> = ArrayList()
    private var mCallback: AppLinkCallback? = null

    interface AppLinkCallback {
        fun toAppLink(item: StudyHomeApplet)
    }

    fun setAppLinkListener(callback: AppLinkCallback) {
        mCallback = callback
    }

    /**
     * A null argument clears all pages. Otherwise the rows replace the old ones, in the given
     * order.
     */
    fun updateData(pages: List<List<StudyHomeApplet>>?) {
        mPages.clear()
        pages?.let { mPages.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getCount(): Int = mPages.size

    /**
     * instantiateItem returns the page view itself, so the key and the view are the same object.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    /**
     * POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
     * pages it already built show the new rows.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        val page = LinearLayout(context)
        page.orientation = LinearLayout.HORIZONTAL
        // The row is not split, so a row with many applets fits them all on one page.
        mPages[position].forEach { applet ->
            val itemView = inflater.inflate(R.layout.item_study_home_fun, page, false)
            itemView.findViewById<TextView>(R.id.tv_study_fun_name).text = applet.appletName
            itemView.setOnClickListener { mCallback?.toAppLink(applet) }
            page.addView(itemView)
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
