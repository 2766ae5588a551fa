/*
 * Binds a RecomLeader into the same section layout the newest-course binder uses. The section has
 * a fixed title, a vertical list fed by PowerUpAdapter and an "all" link to PowerUpActivity. The
 * holder sets up the title, list and adapter once, and each bind refreshes the list and rebinds
 * the link to the current item.
 */
package com.ixvetor.jstudy.holder.recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.study.course.powerup.PowerUpActivity
import com.ixvetor.jstudy.adapter.recommend.PowerUpAdapter
import com.ixvetor.jstudy.bean.recommend.RecomLeader
import me.drakeet.multitype.ItemViewBinder

class LeaderBinder(val context: Context) : ItemViewBinder<RecomLeader, LeaderBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LeaderBinder.ViewHolder {
        val view: View = inflater.inflate(
            R.layout.item_rv_home_neast_course,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: LeaderBinder.ViewHolder, item: RecomLeader) {
        holder.mAdapter?.refreshData(item.courseList)
        // Reset on each bind so that a recycled holder launches with the current item's typeName
        // and typeId.
        holder.itemView.findViewById<TextView>(R.id.tv_course_all).setOnClickListener {
            // Only the exact string "1" takes the shorter call. Any other type, null included,
            // passes an extra true.
            if (item.type == "1") {
                PowerUpActivity.startThisActivity(context, item.typeName, item.typeId, true)
            } else {
                PowerUpActivity.startThisActivity(context, item.typeName, item.typeId, true, true)
            }

        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mAdapter: PowerUpAdapter? = null

        init {
            // Set in init rather than on bind, because none of the item's fields feed the title.
            itemView.findViewById<TextView>(R.id.tv_course_new).text = "领导力"
            itemView.findViewById<RecyclerView>(R.id.rv_course_neast).layoutManager =
                LinearLayoutManager(context)
            mAdapter = PowerUpAdapter(context)
            itemView.findViewById<RecyclerView>(R.id.rv_course_neast).adapter =
                mAdapter

        }
    }
}
