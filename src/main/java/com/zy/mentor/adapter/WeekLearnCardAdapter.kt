/*
 * Binds WeekLearnCard items into learn-card rows with a date and three text fields. Unlike the
 * other week adapters, the text is shown as stored, with no unicode decoding and no click
 * handling.
 */
package com.zy.mentor.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.DateUtil
import com.zy.mentor.R
import com.zy.mentor.bean.WeekLearnCard

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.men_item_rv_learncard_week.view.*

class WeekLearnCardAdapter(context: Context) : CommonRvAdapter<WeekLearnCard, WeekLearnCardAdapter.ViewHolder>(context) {
    // These patterns are handed to DateUtil.formatDate for createTime. The first matches a
    // timestamp with seconds, and the second is the day-only form shown. Both are kept as fields
    // so each bind reuses the same instances.
    private val mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mTargetFormat = SimpleDateFormat("yyyy-MM-dd")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.men_item_rv_learncard_week, parent, false))
    }

    override fun bindHolder(holder: WeekLearnCardAdapter.ViewHolder, position: Int, data: WeekLearnCard) {
       holder.itemView.apply {
           tv_week_date.text = DateUtil.formatDate(data.createTime, mRegionFormat, mTargetFormat)
           tv_week_current.text = data.newJob
           tv_week_next.text = data.lastJob
           tv_week_get.text = data.otherMatter
       }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
