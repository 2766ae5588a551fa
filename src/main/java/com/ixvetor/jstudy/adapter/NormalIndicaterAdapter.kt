/*
 * A Kotlin counterpart of the order-list strip that keeps the selected colour in one protected
 * field shared by the titles and the line. addData swaps the titles and triggers a rebuild, and a
 * title click moves the viewpager property when it is set.
 */
package com.ixvetor.jstudy.adapter

import android.content.Context
import android.graphics.Color
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.viewpager.widget.ViewPager
import com.ixvetor.jstudy.view.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * Plain tab strip: green selected title over a short green line. A click switches the pager once
 * it is set.
 */
open class NormalIndicaterAdapter : CommonNavigatorAdapter() {

    private val mTitles = ArrayList<String>()
    /**
     * This value is read each time a title or indicator is built, so changing it only affects
     * views created afterwards. HomeTitleIndicaterAdapter changes it in init and through
     * setTitleSelectColor.
     */
    protected var mSelectColor = Color.parseColor("#30B871")

    var viewpager: ViewPager? = null

    /**
     * Unlike the Java strip, this method takes a non-null list. Its elements are copied, not
     * referenced.
     */
    fun addData(data: List<String>) {
        mTitles.clear()
        mTitles.addAll(data)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = mTitles.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = ScaleTransitionPagerTitleView(context)
        titleView.normalColor = Color.parseColor("#2A2A2A")
        titleView.selectedColor = mSelectColor
        titleView.minScale = 1.0f
        titleView.textSize = 15f
        titleView.text = mTitles[index]
        // With no pager set, the click does nothing.
        titleView.setOnClickListener { viewpager?.currentItem = index }
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            setColors(mSelectColor)
            // The line is 3dp high and 20dp wide with 1.5dp corners, and it uses the same colour
            // as the selected title.
            lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
            setLineWidth(UIUtil.dip2px(context, 20.0).toFloat())
            setRoundRadius(UIUtil.dip2px(context, 1.5).toFloat())
            startInterpolator = AccelerateInterpolator()
            endInterpolator = DecelerateInterpolator(1.0f)
            mode = LinePagerIndicator.MODE_EXACTLY
        }
    }
}
