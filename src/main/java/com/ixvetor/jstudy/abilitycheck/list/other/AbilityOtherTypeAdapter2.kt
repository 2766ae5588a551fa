/*
 * Renders the right list with one row per job. Each row shows the job's postName above a nested
 * vertical list of its ability entries, drawn by AbilityOtherTypeAdapter3.
 */
package com.ixvetor.jstudy.abilitycheck.list.other

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.ability.AbilityListJob

class AbilityOtherTypeAdapter2(val context: Context) :
    CommonRvAdapter<AbilityListJob, AbilityOtherTypeAdapter2.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rv_ability_other_content, parent, false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: AbilityListJob) {
        holder.subtitle.text = data.postName
        // Recycled rows reuse their holder's inner adapter, which is refreshed with the new job's
        // entries.
        holder.mAdapter?.refreshData(data.abilityInfoRespVoList)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val subtitle: TextView = itemView.findViewById(R.id.tv_other_title)
        private val content: RecyclerView = itemView.findViewById(R.id.rv_other_content)
        /**
         * Each holder creates its inner adapter once. Binding a row then replaces that adapter's
         * data instead of building a new adapter.
         */
        var mAdapter: AbilityOtherTypeAdapter3? = AbilityOtherTypeAdapter3(context)

        init {
            content.layoutManager = LinearLayoutManager(context)
            // The nested list cannot take focus in touch mode.
            content.isFocusableInTouchMode = false
            content.adapter = mAdapter
        }
    }
}
