/*
 * Pages over a fixed list of views. The page object is the view itself, so isViewFromObject
 * compares by identity and destroyItem removes that same view. No view is inflated here.
 */
package com.zy.mentor.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages over ready-made views, one category page each.
 */
class CateGoryPagerAdapter(private val views: List<View>) : PagerAdapter() {

    override fun getCount(): Int = views.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        // Android throws if a view that still has a parent is added, so destroyItem must remove it
        // first.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
