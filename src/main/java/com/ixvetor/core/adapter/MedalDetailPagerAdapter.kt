/*
 * Pages through medal entries, inflating one view per page and loading the medal image with Glide
 * and a placeholder. Medals whose isGet is anything but "0" are drawn in grayscale, and medals of
 * type "4" also get a text label placed once layout is done. instantiateItem returns the page view
 * itself, which isViewFromObject compares against and destroyItem removes.
 */
package com.ixvetor.core.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.ixvetor.core.R
import com.mm.http.MedalList
import jp.wasabeef.glide.transformations.GrayscaleTransformation
import kotlinx.android.synthetic.main.m_item_vp_detail.view.*

class MedalDetailPagerAdapter : PagerAdapter() {

    private val mList = mutableListOf<MedalList>()

    // Appends rather than replaces, so repeated calls accumulate entries; null leaves the list
    // unchanged.
    fun refreshData(data: List<MedalList>?) {
        if (data != null) {
            mList.addAll(data)
            notifyDataSetChanged()
        }
    }

    override fun isViewFromObject(view: View, `object`: Any) = (`object` == view)

    override fun getCount() = mList.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        val data = mList[position]
        val view = LayoutInflater.from(context).inflate(R.layout.m_item_vp_detail, container, false)

        var request = Glide.with(context).load(data.medalUrl).error(R.mipmap.m_place_holder)
            .placeholder(R.mipmap.m_place_holder)

        if (data.medalType == "4") {
            addNameText(data,context,view.fl_medal_view,view.iv_medal_detail)
        }
        // Any isGet other than "0", including null, counts as not earned.
        if (data.isGet != "0") {
            request.transform(GrayscaleTransformation()).into(view.iv_medal_detail)
        } else {
            request.into(view.iv_medal_detail)
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    private fun addNameText(data: MedalList, context: Context, itemView: ViewGroup, referView: ImageView) {
        // Posted so that the image has been laid out and its height is known when the margin is
        // computed.
        referView.post {
            val textView = TextView(context)
            try {
                // If the font asset fails to load, the stack trace is printed and the default
                // typeface stays.
                textView.typeface = Typeface.createFromAsset(context.assets,"true_type.ttf")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            textView.textSize = 25f
            if (data.isGet != "0") {
                textView.setTextColor(Color.GRAY)
                textView.text = "未获得"
            } else {
                // Earned medals still get an empty TextView added.
                textView.text = null
            }
            val params = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            params.gravity = Gravity.CENTER_HORIZONTAL
            // Puts the label at 140/296 of the image height using integer math, so a 592 px image
            // gives a 280 px margin.
            params.topMargin = referView.height * 140 / 296
            itemView.addView(textView, params)
        }
    }
}
