/*
 * Fills a grid of key-point cells labelled "关键1", "关键2" and so on, each showing its score through
 * AbilityScoreView in firstGradeColor. Tapping a cell whose score is not null opens
 * AbilityItemDetailActivity with the item, status and checkTime. Taps on cells with a null score
 * do nothing.
 */
package com.ixvetor.jstudy.abilitycheck.abilityshow

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.ability.AbilitySetScoreInfo
import com.ixvetor.jstudy.view.ability.AbilityScoreView

class AbilityScoreAdapter(val context: Context,val status:String?,val checkTime:Int) :
    CommonRvAdapter<AbilitySetScoreInfo, AbilityScoreAdapter.ViewHolder>(context) {
    /**
     * Created on the first tap and reused afterwards; each tap overwrites the same three extras
     * before starting the activity.
     */
    private var mIntent: Intent? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewCompositionHolder = mInflater.inflate(R.layout.item_rv_ability_score, parent, false)
        return ViewHolder(viewCompositionHolder)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: AbilitySetScoreInfo) {
        holder.itemView.findViewById<TextView>(R.id.tv_ab_ab_score_tag).text = "关键${position + 1}"

        holder.itemView.findViewById<AbilityScoreView>(R.id.tv_ab_ab_score).showScore(data.score,data.firstGradeColor)
        holder.itemView.findViewById<AbilityScoreView>(R.id.tv_ab_ab_score).setOnClickListener {
            // Cells with a null score are not clickable through to the detail screen.
            if (data.score!=null) {
                if (mIntent == null)
                    mIntent = Intent(context, AbilityItemDetailActivity::class.java)
                mIntent?.putExtra("data", data)
                mIntent?.putExtra("status",status)
                mIntent?.putExtra("checkTime",checkTime)
                context.startActivity(mIntent)
            }

        }
    }

    /**
     * Holds no view references; bindHolder looks the views up on each bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
