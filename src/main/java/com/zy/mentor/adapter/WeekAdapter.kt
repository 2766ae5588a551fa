/*
 * Turns each WeekInfo into a week-report row showing the avatar, name, formatted date, department
 * and two decoded text fields, and makes the row open MsWeekDetailActivity. The constructor values
 * type, isMasterIdentity and studyStatus are the same for every row. They are passed through as
 * extras next to each row's own weeklyId. onCreateViewHolder inflates the row layout, and
 * bindHolder fills it for one position.
 */
package com.zy.mentor.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.UnicodeUtil
import com.zy.mentor.R
import com.zy.mentor.bean.WeekInfo
import com.zy.mentor.master.week.detail.MsWeekDetailActivity

import kotlinx.android.synthetic.main.men_item_rv_week.view.*

/**
 * @desc 学员周报列表适配器
 */
class WeekAdapter(val type: Int,
                  val isMasterIdentity: Boolean,
                  val studyStatus: String?,
                  val context: Context) : CommonRvAdapter<WeekInfo, WeekAdapter.ViewHolder>(context) {

    override fun bindHolder(holder: ViewHolder, position: Int, data: WeekInfo) {
        holder.itemView.apply {
           // Inside apply, a bare context would mean the item view's context, so the adapter's
           // constructor context is named explicitly.
           ImageLoaderUtil.loadImage(this@WeekAdapter.context, data.headUrl,civ_week_list)
           tv_week_name.text = data.userName
           tv_week_date.text = DateUtil.formatClockDate(data.createTime)
           tv_week_dept.text = data.dept
           // newJob is shown in the work field and lastJob in the plan field, each decoded by
           // unicodeToString first.
           tv_week_work.text = UnicodeUtil.unicodeToString(data.newJob)
           tv_week_plan.text = UnicodeUtil.unicodeToString(data.lastJob)
           // The listener is set again on every bind, so a recycled row opens the report it
           // currently shows.
           setOnClickListener {
               val intent = Intent(this@WeekAdapter.context, MsWeekDetailActivity::class.java)
               intent.putExtra("weeklyId", data.weeklyId)
               intent.putExtra("type", type)
               intent.putExtra("isMasterIdentity", isMasterIdentity)
               intent.putExtra("studyStatus", studyStatus)
               this@WeekAdapter.context.startActivity(intent)
           }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.men_item_rv_week, parent, false))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
