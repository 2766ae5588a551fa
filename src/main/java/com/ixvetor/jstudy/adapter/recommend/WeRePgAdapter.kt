/*
 * Shows weekly recommendations as pages of rounded images in a ViewPager. refreshData replaces the
 * whole list and triggers a refresh, after which every page is rebuilt. Each page loads its
 * animated URL if present, otherwise the static image, and reports taps through a callback
 * registered with setWeekItemListener.
 */
package com.ixvetor.jstudy.adapter.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.ixvetor.core.widget.RoundTransform
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.recommend.WeeklyRecom

class WeRePgAdapter : PagerAdapter() {
    /**
     * Null until setWeekItemListener is called; taps before then do nothing.
     */
    private var mCallback: WeekItemCallback? = null
    private val mDatas = mutableListOf<WeeklyRecom>()
    fun refreshData(data: List<WeeklyRecom>?) {
        mDatas.clear()
        if (data != null) {
            mDatas.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * The page key returned by instantiateItem is the page view itself, so identity with the view
     * is enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return mDatas.size
    }

    /**
     * POSITION_NONE makes the pager discard and re-instantiate every page on notifyDataSetChanged,
     * so refreshed data shows even at unchanged positions.
     */
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (mDatas.isEmpty()) {
            return super.instantiateItem(container, position)
        }
        val context = container.context
        val data = mDatas[position]
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_rv_home_weekly, container, false)
        Glide.with(context)
            .load(data.gifUrl ?: data.image)
            .centerCrop()
            .placeholder(R.drawable.common_place_holder_course)
            .error(R.drawable.common_place_holder_course)
            .transform(RoundTransform(5))
            .into(view.findViewById<ImageView>(R.id.iv_home_weekly))

        // mCallback is read at click time, so a listener set after the page was built still
        // receives the tap.
        view.setOnClickListener {
            mCallback?.weekItemCallback(data)
        }

        // The page must be added to the container here; the returned view is the key later passed
        // to destroyItem.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // obj is the view returned by instantiateItem, so the cast holds for pages this adapter
        // created.
        container.removeView((obj as View))
    }

    interface WeekItemCallback {
        fun weekItemCallback(data: WeeklyRecom)
    }

    fun setWeekItemListener(listener: WeekItemCallback) {
        mCallback = listener
    }
}
