/*
 * Binds Course search results into rows: cover, title with the current search text highlighted,
 * synopsis, formatted tr count, and a tag and price pair chosen from payFlag, price and
 * isDiscountPrice. A click opens SpCourseDetailActivity for cpType "2" and otherwise passes the id
 * to CheckCourseUtil, then reports the course to the SearchCallback. setSeartchText only stores
 * the text; rows bound before the call keep their old highlighting until they are bound again.
 */
package com.ixvetor.jstudy.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.spexercise.detail.SpCourseDetailActivity

class SearchCourseAdapter(val context: Context) : CommonRvAdapter<Course, SearchCourseAdapter.ViewHolder>(context) {
    /**
     * Null or empty means titles are shown without highlighting.
     */
    private var mSearchText:String?=null
    private var mCallback:SearchCallback?=null

    override fun bindHolder(holder: ViewHolder, position: Int, data: Course) {
        ImageLoaderUtil.loadRoundCourseCover(context, data.cover, holder.itemView.findViewById<ImageView>(R.id.iv_search_course))
        holder.itemView.findViewById<TextView>(R.id.tv_search_title).text = changeSpan(data.title)

        holder.itemView.findViewById<TextView>(R.id.tv_search_desc).text = data.synopsis
        holder.itemView.findViewById<TextView>(R.id.tv_search_hot).text = NumberUtil.formatNumber(data.tr)

        //处理价格显示
        val tvTag = holder.itemView.findViewById<TextView>(R.id.tv_course_tag)
        val tvPrice = holder.itemView.findViewById<TextView>(R.id.tv_search_price)
        // Price is compared as a string, so only exactly "0.00" counts as free; payFlag 0 is free
        // whatever the price.
        if (data.payFlag == 0 || data.price == "0.00") {
            tvTag?.text ="免费"
            tvTag?.setBackgroundResource(R.mipmap.icon_tag_discount)
            // Each branch sets both views' text and background because rows are recycled and would
            // otherwise keep a previous course's tag or price.
            tvPrice?.text =null
            tvPrice?.background =null
        } else if (data.isDiscountPrice == "1"){//if 是限时特惠
            tvTag?.text ="限时特惠"
            tvTag?.setBackgroundResource(R.mipmap.icon_tag_discount)
            tvPrice?.text ="￥${data.discountPrice}"
            tvPrice?.setBackgroundResource(R.drawable.cour_price_tag_bg)
        }else {//用普通价格
            tvTag?.text =null
            tvTag?.background =null
            tvPrice?.text ="￥${data.price}"
            tvPrice?.setBackgroundResource(R.drawable.cour_price_tag_bg)
        }

        holder.itemView.setOnClickListener {
            if(data.cpType=="2"){
                SpCourseDetailActivity.startThisActivity(context,data.id)
            }else{
                CheckCourseUtil().startCheckCourse(context, data.id)
            }
            // Runs after the navigation call on both branches.
            mCallback?.onSearchThisCourse(data)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.cour_item_rv_search, parent, false)
        return ViewHolder(view)
    }

    fun setSeartchText(searchText:String?){
        mSearchText = searchText

    }

    /**
     * Returns null for a null or empty title, the plain title when there is no search text, and
     * otherwise a SpannableString with the match colored.
     */
    private fun changeSpan(title:String?):CharSequence?{

        val tempTitle = title?:return null
        if(TextUtils.isEmpty(tempTitle))return null
        if(TextUtils.isEmpty(mSearchText))return tempTitle

        val spannableString = SpannableString(tempTitle)
        val parseColor = Color.parseColor("#30B871")
        //tempTitle包含searchText
        val searchText = mSearchText?:return tempTitle
        // Only the first, case-sensitive occurrence is colored: title "Kotlin and Kotlin" with
        // search "Kotlin" gives a span from 0 to 6.
        if(tempTitle.contains(searchText)){
            val colorSpan = ForegroundColorSpan(parseColor)
            val findS = tempTitle.indexOf(searchText)
            val endS = findS +searchText.length
            spannableString.setSpan(colorSpan, findS, endS, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return spannableString
    }


    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    fun setSearchListener(listener:SearchCallback){
        mCallback = listener
    }

    interface SearchCallback {
        fun onSearchThisCourse(data: Course)
    }

}
