/*
 * Lists discounted Course items showing the cover, title, synopsis, play count, the original price
 * crossed out, and the sale price, and opens the course on tap. bindHolder does all the work.
 * Glide loads the cover with a placeholder and an error image, and the cost price gets grey
 * strike-through styling. The sale price is shown as free, as plain text, or split into a larger
 * whole part and a smaller fraction. Views are looked up on each bind because the ViewHolder holds
 * no references.
 */
package com.ixvetor.jstudy.adapter.course

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.os.toMaxValue
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.Course

class CourseDiscountAdapter(context: Context) : CommonRvAdapter<Course, CourseDiscountAdapter.ViewHolder>(context) {

    val context: Context = context

    override fun bindHolder(holder: ViewHolder, position: Int, data: Course) {
        // The disk cache keeps the transformed resource, and def_image shows both while loading
        // and when loading fails.
        Glide.with(context).load(data.cover)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.def_image)
            .centerCrop()
            .error(R.drawable.def_image).into(holder.itemView.findViewById<ImageView>(R.id.iv_course))
        holder.itemView.findViewById<TextView>(R.id.tv_course_title).text = data.title
        holder.itemView.findViewById<TextView>(R.id.tv_course_desc).text = data.synopsis
        holder.itemView.findViewById<TextView>(R.id.tv_course_followCount).text = "播放量   " + toMaxValue(data.tr.toString()) + "  "
        // costPrice is followed by the currency label, and the colour and strike-through below
        // mark it as the old price.
        holder.itemView.findViewById<TextView>(R.id.tv_course_upgrade).text = data.costPrice + "云币"
        holder.itemView.findViewById<TextView>(R.id.tv_course_upgrade).setTextColor(Color.parseColor("#ADADAD"))
        holder.itemView.findViewById<TextView>(R.id.tv_course_upgrade).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // Null, blank, "0.00", or any string whose numeric value is zero counts as free.
        if (data.salePrice == null || data.salePrice.isBlank() || data.salePrice.toDoubleOrNull() == 0.0 || data.salePrice == "0.00") {
            holder.itemView.findViewById<TextView>(R.id.tv_course_sale_price).text = "免费"
        } else {
            // A price without a dot is shown as it is, so "100" displays as "100".
            if (data.salePrice.contains(".")) {
                val spannableString = SpannableString(data.salePrice)
                // For example, "12.50" has its dot at index 2, so "12" is shown at 13 dp and ".50"
                // at 9 dp.
                spannableString.setSpan(AbsoluteSizeSpan(13, true), 0, data.salePrice.indexOf("."), Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                spannableString.setSpan(AbsoluteSizeSpan(9, true), data.salePrice.indexOf("."), data.salePrice.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                holder.itemView.findViewById<TextView>(R.id.tv_course_sale_price).text = spannableString
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_course_sale_price).text = data.salePrice
            }
        }
        // A tap passes the course id to CheckCourseUtil along with this adapter's context.
        holder.itemView.setOnClickListener {
            CheckCourseUtil().startCheckCourse(context, data.id)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(mInflater.inflate(R.layout.item_rv_course_new, parent, false))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
