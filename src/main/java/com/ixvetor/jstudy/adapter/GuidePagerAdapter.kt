/*
 * Shows one guide page per image resource and reveals the tvGo button only on the last page.
 * Tapping that button calls the registered ExprienceCallback. setExprienceListener must run before
 * tvGo can be tapped, because reading the uninitialized lateinit mCallback throws
 * UninitializedPropertyAccessException. activity must still be non-null whenever a page is
 * created.
 */
package com.ixvetor.jstudy.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.ixvetor.jstudy.R

class GuidePagerAdapter(activity: Activity , imgRes: Array<Int>) : PagerAdapter()  {
    private lateinit var mCallback: ExprienceCallback
    private val mImages: Array<Int> = imgRes
    var activity: Activity? = activity

    /**
     * The inflated view doubles as the page key, so identity comparison is enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun getCount(): Int = mImages.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        // 给ViewPager添加子view
        val view: View = LayoutInflater.from(container.context).inflate(R.layout.layout_guide, container, false)
        val ivBg: ImageView = view.findViewById(R.id.ivBg)
        val tvGo: TextView = view.findViewById(R.id.tvGo)

        if (position == mImages.size - 1) {
            tvGo.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so every page has the same
            // layout.
            tvGo.visibility = View.INVISIBLE
        }
        val res = mImages[position]

        // If activity has been set to null, the !! throws a NullPointerException.
        Glide.with(activity!!).load(res).into(ivBg)
        tvGo.setOnClickListener { mCallback.exprienceCallback() }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The cast holds because instantiateItem returns the view itself.
        container.removeView(obj as View)
    }

    interface ExprienceCallback {
        fun exprienceCallback()
    }

    fun setExprienceListener(listener: ExprienceCallback) {
        mCallback = listener
    }

}
