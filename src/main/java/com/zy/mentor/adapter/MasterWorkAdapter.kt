/*
 * Binds each MasterWork to a men_item_rv_master_work row and opens AssignWorkListActivity when the
 * row is tapped. The whole MasterWork goes along as the "data" extra, so it must be Serializable
 * or Parcelable.
 */
package com.zy.mentor.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.UnicodeUtil
import com.zy.mentor.R
import com.zy.mentor.bean.MasterWork
import com.zy.mentor.master.work.list.AssignWorkListActivity

/**
 * The tasks the master assigned. A row opens the task's list of prentice submissions.
 */
class MasterWorkAdapter(val context: Context) : CommonRvAdapter<MasterWork, MasterWorkAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.men_item_rv_master_work, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: MasterWork) {
        holder.itemView.findViewById<TextView>(R.id.tv_work_item_title).text = UnicodeUtil.unicodeToString(data.taskSubject)
        holder.itemView.findViewById<TextView>(R.id.tv_work_item_content).text = UnicodeUtil.unicodeToString(data.taskTarget)
        holder.itemView.findViewById<TextView>(R.id.tv_work_item_time).text = DateUtil.formatIMDate(data.createTime)
        // A null end time leaves only the label, rather than the word null.
        holder.itemView.findViewById<TextView>(R.id.tv_work_item_end).text = "截止日期:${data.endTime ?: ""}"
        // The listener is set again on every bind, so a recycled row opens the task bound to it
        // now, not an earlier one.
        holder.itemView.setOnClickListener {
            val intent = Intent(context, AssignWorkListActivity::class.java)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
