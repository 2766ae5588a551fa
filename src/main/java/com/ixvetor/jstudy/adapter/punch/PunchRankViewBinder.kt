package com.ixvetor.jstudy.adapter.punch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.punch.PunchRankBean
import me.drakeet.multitype.ItemViewBinder

/**
 * Rank rows after the top three: rank, avatar, name and longest punch streak in days. The list
 * starts at rank 4 because the screen shows the first three above it.
 */
class PunchRankViewBinder : ItemViewBinder<PunchRankBean, PunchRankViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_punch_rank, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: PunchRankBean) {
        holder.rank.text = "${getPosition(holder) + 4}"
        ImageLoaderUtil.loadLittleAvatar(holder.itemView.context, item.headUrl, holder.avatar)
        holder.name.text = item.userName
        holder.day.text = "${item.maxStudyDay}天"
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rank: TextView = itemView.findViewById(R.id.tv_punch_rank_num)
        val avatar: ImageView = itemView.findViewById(R.id.civ_punch_rank_avatar)
        val name: TextView = itemView.findViewById(R.id.tv_punch_rank_name)
        val day: TextView = itemView.findViewById(R.id.tv_punch_rank_day)
    }
}
