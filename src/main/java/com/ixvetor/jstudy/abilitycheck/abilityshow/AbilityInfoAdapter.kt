/*
 * Lists top-level check items, each row showing its one-based number, title, score out of full
 * score, and a nested four-column grid of key points. Each ViewHolder builds its own
 * AbilityScoreAdapter once, in init, passing on status and checkTime. bindHolder then hands that
 * nested adapter the item's checkView list on every bind.
 */
package com.ixvetor.jstudy.abilitycheck.abilityshow

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.ability.AbilityFirstCheck

class AbilityInfoAdapter(val context: Context,val status :String?,val checkTime:Int) :
    CommonRvAdapter<AbilityFirstCheck, AbilityInfoAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewCompositionHolder = mInflater.inflate(R.layout.item_rv_ability_info, parent, false)
        return ViewHolder(viewCompositionHolder)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: AbilityFirstCheck) {
        holder.itemView.findViewById<TextView>(R.id.tv_ab_ab_score_title).text="${position+1}.${data.title}"
        // A null score or fullScore is shown as 0, e.g. a missing score with fullScore 10 reads
        // "本项得分0/10".
        holder.itemView.findViewById<TextView>(R.id.tv_ab_ab_score_current).text="本项得分${data.score?:0}/${data.fullScore?:0}"
        holder.mAdapter?.refreshData(data.checkView)
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        /**
         * Nullable in type but always set in init before any bind.
         */
        var mAdapter: AbilityScoreAdapter? = null

        init {
            // Four key-point cells per grid row.
            itemView.findViewById<RecyclerView>(R.id.rv_ab_ab_score).layoutManager = GridLayoutManager(context,4)
            itemView.findViewById<RecyclerView>(R.id.rv_ab_ab_score).isFocusableInTouchMode = false
            mAdapter = AbilityScoreAdapter(context,status,checkTime)
            itemView.findViewById<RecyclerView>(R.id.rv_ab_ab_score).adapter = mAdapter
        }
    }
}
