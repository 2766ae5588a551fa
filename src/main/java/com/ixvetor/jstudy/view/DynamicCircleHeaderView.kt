/*
 * Header for a topic circle page that shows its name, description, content count and cover image.
 * Construction inflates the layout, shows a "--" count with a smaller suffix, and displays
 * animated placeholders over the three text views. initHeaderData fills in the real values, and
 * showContent must be called separately to remove the placeholders.
 */
package com.ixvetor.jstudy.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.util.PlaceHolderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.circle.Circle
import me.samlss.broccoli.Broccoli

class DynamicCircleHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {
    
    private val mPlaceHolderManager = Broccoli()
    
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_dynamic_circle_header, this)
        val ssb = SpannableString("--条内容")
        // Indices 2 to the end cover the three-character suffix after "--", which is drawn at 11dp
        // so the number stands out.
        ssb.setSpan(AbsoluteSizeSpan(11, true), 2, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_circle_count).text = ssb
        mPlaceHolderManager.addPlaceholder(PlaceHolderUtil.createAnimateHolders(
            findViewById(R.id.tv_circle_name),
            findViewById(R.id.tv_circle_desc),
            findViewById(R.id.tv_circle_count)
        )).show()
    }
    
    /**
     * A null circle leaves every view and placeholder unchanged.
     */
    fun initHeaderData(circle: Circle?) {
        if (circle != null) {
            findViewById<TextView>(R.id.tv_circle_name).text = circle.circleName
            findViewById<TextView>(R.id.tv_circle_desc).text = circle.circleSynopsis
            try {
                // A null count becomes 0; if converting or formatting the count throws, the count
                // view keeps its earlier text.
                val societyCount = circle.societyCount?.toLong() ?: 0L
                val countStr = NumberUtil.formatNumber(societyCount) + "条内容"
                val ssb = SpannableString(countStr)
                // length - 3 always starts at the suffix whatever the length of the number:
                // "12条内容" has length 5, so the span runs from 2 to 5.
                ssb.setSpan(AbsoluteSizeSpan(11, true), ssb.length - 3, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.tv_circle_count).text = ssb
            } catch (e: Exception) {
            }
            ImageLoaderUtil.loadImage(context, circle.circleCover, findViewById(R.id.iv_circle_home_header))
        }
    }
    
    fun showContent() {
        mPlaceHolderManager.removeAllPlaceholders()
    }
}
