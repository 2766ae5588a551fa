/*
 * Binds each AbilityDetail to a list row showing its title, sponsor unit and a reformatted
 * creation date. Tapping the row background opens AbilityBriefActivity for that item.
 * onCreateViewHolder inflates the row layout, the ViewHolder looks up its views, and bindHolder
 * fills them for the item it is given.
 */
package com.ixvetor.jstudy.abilitycheck.list.other

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.DateUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.brief.AbilityBriefActivity
import com.ixvetor.jstudy.bean.ability.AbilityDetail

import java.text.SimpleDateFormat

/**
 * Description 其他类别
 */
class AbilityOtherTypeAdapter3(val context: Context) : CommonRvAdapter<AbilityDetail, AbilityOtherTypeAdapter3.ViewHolder>(context) {
    /**
     * Both formats are passed to DateUtil.formatDate together with createTime. They are created
     * once per adapter and reused on every bind instead of being built for each row.
     */
    private val mRegionFormat = SimpleDateFormat("yyyy年MM月dd日")
    private val mTargetFormat = SimpleDateFormat("yyyy-MM-dd")
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = mInflater.inflate(R.layout.item_rv_ability_list3, parent, false)
        return ViewHolder(itemView)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: AbilityDetail) {
        holder.title.text = data.title
        holder.unite.text = data.sponsorUnit
        holder.time.text = DateUtil.formatDate(data.createTime, mRegionFormat, mTargetFormat)
        // The listener captures this bind's data, so a recycled row opens the item it currently
        // shows.
        holder.bgView.setOnClickListener {
            val intent = Intent(context, AbilityBriefActivity::class.java)
            intent.putExtra("id", data.id)
            context.startActivity(intent)
        }
    }

    /**
     * Looks up the four views once when the row is created, so bindHolder does not search the view
     * hierarchy again.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bgView = itemView.findViewById<View>(R.id.albv_ab_list_bg)
        val title = itemView.findViewById<TextView>(R.id.tv_ab_list_title)
        val unite = itemView.findViewById<TextView>(R.id.tv_ab_list_unit)
        val time = itemView.findViewById<TextView>(R.id.tv_ab_list_time)
    }
}
