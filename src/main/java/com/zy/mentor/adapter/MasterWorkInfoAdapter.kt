/*
 * Binds each MasterWorkInfo to a men_item_rv_master_work_info row: avatar, name, department,
 * submit time and a status text chosen from taskStatus. A reviewed work shows its score, and an
 * unknown code shows nothing. A tap opens MasterWorkDetailActivity in its master mode for that
 * task and prentice.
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
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.CircleImageView
import com.zy.mentor.R
import com.zy.mentor.bean.MasterWorkInfo
import com.zy.mentor.master.work.detail.MasterWorkDetailActivity

/**
 * One task's submissions, one row per prentice with the state of the work. A row opens the
 * submission for the master to review.
 */
class MasterWorkInfoAdapter(val context: Context) : CommonRvAdapter<MasterWorkInfo, MasterWorkInfoAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.men_item_rv_master_work_info, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: MasterWorkInfo) {
        ImageLoaderUtil.loadLittleAvatar(context, data.headUrl, holder.itemView.findViewById<CircleImageView>(R.id.civ_work_info_avatar))
        holder.itemView.findViewById<TextView>(R.id.tv_work_info_name).text = data.discipleUserName
        holder.itemView.findViewById<TextView>(R.id.tv_work_info_dept).text = data.discipleDept
        // Uses the same DateUtil.formatIMDate formatting as the task list's createTime.
        holder.itemView.findViewById<TextView>(R.id.tv_work_info_time).text = DateUtil.formatIMDate(data.subTime)
        // The same codes as the status filter of the list: 1 to submit, 2 to review, 3 reviewed, 5 overdue.
        holder.itemView.findViewById<TextView>(R.id.tv_work_info_status).text = when (data.taskStatus) {
            "1" -> "待提交"
            "2" -> "待点评"
            "3", "4" -> "${data.taskScore ?: ""}分"
            "5" -> "已过期"
            else -> ""
        }
        // Reset on every bind, so a recycled row opens the submission bound last. taskId and
        // taskDiscipleId together pick the submission. The extra keys must match the ones
        // MasterWorkDetailActivity reads.
        holder.itemView.setOnClickListener {
            val intent = Intent(context, MasterWorkDetailActivity::class.java)
            intent.putExtra("type", MasterWorkDetailActivity.TYPE_MASTER)
            intent.putExtra("taskId", data.taskId)
            intent.putExtra("disciptId", data.taskDiscipleId)
            intent.putExtra("isMasterIdentity", true)
            context.startActivity(intent)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
