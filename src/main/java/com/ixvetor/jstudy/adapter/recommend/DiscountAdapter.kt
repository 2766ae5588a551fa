/*
 * Fills RecyclerView rows with Course data: a rounded cover, title, synopsis, a formatted data.tr
 * count with an icon picked by its size, and a price label. onCreateViewHolder inflates the row,
 * and bindHolder fills it for one Course and sets its click. The two icons are loaded and sized
 * once in init and shared by every row.
 */
package com.ixvetor.jstudy.adapter.recommend

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.Course

class DiscountAdapter(val context: Context) : CommonRvAdapter<Course, DiscountAdapter.ViewHolder>(context) {

    /**
     * Icon for counts below 10000; mReadHot is used for 10000 and above.
     */
    private var mBlackHot: Drawable? = null
    private var mReadHot: Drawable? = null

    init {
        mBlackHot = context.resources.getDrawable(R.mipmap.cour_play_hot)
        // setCompoundDrawables draws a drawable at its own bounds, so they are set to its minimum
        // size here; without bounds the icon would have no size.
        mBlackHot?.setBounds(0, 0, mBlackHot?.minimumWidth ?: 0, mBlackHot?.minimumHeight ?: 0)

        mReadHot = context.resources.getDrawable(R.mipmap.cour_play_hot_red)
        mReadHot?.setBounds(0, 0, mReadHot?.minimumWidth ?: 0, mReadHot?.minimumHeight ?: 0)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: Course) {
        // gifCover is used whenever it is non-null; otherwise the static cover is loaded.
        ImageLoaderUtil.loadRoundCourseCoverWithCache(
            context, if (data.gifCover != null) data.gifCover else data.cover, holder.itemView.findViewById(R.id.iv_discount_cover))
        holder.itemView.findViewById<TextView>(R.id.tv_discount_title).text = data.title
        holder.itemView.findViewById<TextView>(R.id.tv_discount_sub_title).text = data.synopsis
        holder.itemView.findViewById<TextView>(R.id.tv_discount_hot).text = NumberUtil.formatNumber(data.tr)
        // Both branches set an icon so a recycled row never keeps the previous item's one; e.g.
        // 9999 gets the black icon and 10000 the red one.
        if (data.tr < 10000) {
            holder.itemView.findViewById<TextView>(R.id.tv_discount_hot).setCompoundDrawables(mBlackHot, null, null, null)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_discount_hot).setCompoundDrawables(mReadHot, null, null, null)
        }
        // If payFlag is not 0, the discount price is used when isDiscountPrice is "1", else the
        // regular price. Exactly "0.00" shows the free label, null shows "￥0", and "19.90" shows
        // "￥19.90".
        if ((data.payFlag != null && data.payFlag == 0)) {//免费
            holder.itemView.findViewById<TextView>(R.id.tv_discount_price).text = "免费"
        } else {
            if (data.isDiscountPrice == "1") {//是否优惠
                if (data.discountPrice == "0.00") {
                    holder.itemView.findViewById<TextView>(R.id.tv_discount_price).text = "免费"
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_discount_price).text = "￥${data.discountPrice
                            ?: "0"}"
                }
            } else {
                if (data.price == "0.00") {
                    holder.itemView.findViewById<TextView>(R.id.tv_discount_price).text = "免费"
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_discount_price).text = "￥${data.price
                            ?: "0"}"
                }
            }
        }

        holder.itemView.setOnClickListener {
            // Set on every bind so the listener captures the Course now in this row.
            CheckCourseUtil().startCheckCourse(context, data.id)
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.cour_item_rv_home_discount, parent, false))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


}
