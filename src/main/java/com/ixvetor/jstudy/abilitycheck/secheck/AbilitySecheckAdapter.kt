/*
 * Shows one row per AbilityFirstCheck in a list that can also carry a header. createHolder
 * inflates the row layout, and bindHolder fills six text cells: the row number, the title, then
 * the full, first, second and average scores. The last three scores are colored with color strings
 * that come with each item. Each holder saves the starting text colors of those three cells, so a
 * color that cannot be parsed falls back to the layout default and not to a color left over from a
 * recycled row.
 */
package com.ixvetor.jstudy.abilitycheck.secheck

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.adapter.CommonHeaderRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.ability.AbilityFirstCheck

class AbilitySecheckAdapter(context: Context) : CommonHeaderRvAdapter<AbilityFirstCheck, AbilitySecheckAdapter.ViewHolder>(context) {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These are read once, when the holder is built and before any bind has changed them. A
         * value is null when the row has no such view.
         */
        val defaultColor4 = itemView.findViewById<TextView>(R.id.tv_fcheck_stitle4)?.textColors
        val defaultColor5 = itemView.findViewById<TextView>(R.id.tv_fcheck_stitle5)?.textColors
        val defaultColor6 = itemView.findViewById<TextView>(R.id.tv_fcheck_stitle6)?.textColors
    }

    override fun createHolder(parent: ViewGroup?, viewType: Int): AbilitySecheckAdapter.ViewHolder {
        val view = inflater.inflate(R.layout.item_rv_ability_scond_check, parent, false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: AbilitySecheckAdapter.ViewHolder?, position: Int, data: AbilityFirstCheck?) {
        // The number shown is one-based, so position 0 shows "1".
        holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle1)?.text = (position + 1).toString()
        holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle2)?.text = data?.title
        // A null score shows as "-", not as an empty cell.
        holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle3)?.text = data?.fullScore?.toString()?:"-"
        holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle4)?.text = data?.firstScore?.toString()?:"-"
        holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle5)?.text = data?.secondScore?.toString()?:"-"
        holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle6)?.text = data?.avgScore?.toString()?:"-"
        // Missing or malformed colors fall back to the layout's default color
        try {
            // Color.parseColor throws on a null or unrecognised string. The text then gets the
            // color the holder's layout had when it was created.
            holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle4)?.setTextColor(Color.parseColor(data?.firstGradeColor))
        } catch (e: Exception) {
            holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle4)?.setTextColor(holder?.defaultColor4)
        }

        // The second score and the average score use the same parse-or-restore pattern, each with
        // its own saved default.
        try {
            holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle5)?.setTextColor(Color.parseColor(data?.secondGradeColor))
        } catch (e: Exception) {
            holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle5)?.setTextColor(holder?.defaultColor5)
        }

        try {
            holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle6)?.setTextColor(Color.parseColor(data?.gradeColor))
        } catch (e: Exception) {
            holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle6)?.setTextColor(holder?.defaultColor6)
        }
    }
}
