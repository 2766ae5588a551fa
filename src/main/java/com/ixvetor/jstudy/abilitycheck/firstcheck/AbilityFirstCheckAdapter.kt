/*
 * Shows one AbilityFirstCheck per row with its 1-based index, title, full score, score and grade,
 * and decides for each row whether it offers a start label or looks finished. That choice depends
 * on two adapter-wide strings, set through setCheckFinish and setIsCheck, together with the row's
 * own isCheckAll flag. Taps go to the AbilityFirstCheckCallback registered with
 * setStartCheckListener. The start label calls startCheck, and tapping anywhere on a finished row
 * calls showPreCheck. bindHolder reads the state strings at bind time, so a change only affects
 * rows bound afterwards.
 */
package com.ixvetor.jstudy.abilitycheck.firstcheck

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.adapter.CommonHeaderRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.ability.AbilityFirstCheck

class AbilityFirstCheckAdapter(context: Context):
    CommonHeaderRvAdapter<AbilityFirstCheck, AbilityFirstCheckAdapter.ViewHolder>(context) {

    private var mCallback: AbilityFirstCheckCallback? = null
    /**
     * Compared with "0", "1" and "2" in bindHolder, and null or any other value falls through to
     * the per-row isCheckAll branches.
     */
    private var mStatus: String?=null

    /**
     * Matters only when mStatus is "1", and a value of "1" then makes every row look finished.
     */
    private var mIsCheck: String?=null

    /**
     * Fallback for getGradeColor when the colour string is missing or cannot be parsed.
     */
    private val mDefaultColor = Color.parseColor("#BCBCBC")

    override fun createHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return  ViewHolder(inflater.inflate(R.layout.item_rv_ability_first_check, parent, false))
    }

    /**
     * Each branch sets the start label's visibility and listener, the divider and the grade text,
     * because a recycled holder would otherwise keep another row's state.
     */
    override fun bindHolder(holder: ViewHolder?, position: Int, data: AbilityFirstCheck?) {
        // Position 0 shows "1".
        holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle1)?.text = (position + 1).toString()
        holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle2)?.text = data?.title
        // A null score shows "-" rather than an empty cell.
        holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle3)?.text = data?.fullScore?.toString()?: "-"
        holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle4)?.text = data?.score?.toString()?: "-"

        // Stays true only for rows that keep the start action, and it decides the item-wide click
        // listener at the end.
        var isClickEnabled = true
        // Status "0" lets each row decide by its isCheckAll flag: finished rows show their grade,
        // and the others show the start label.
        if (mStatus == "0") {
            if (data != null && data.isCheckAll) {
                holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_start)?.visibility = View.INVISIBLE
                holder?.itemView?.findViewById<View>(R.id.v_fcheck_last_line)?.visibility = View.VISIBLE
                holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle5)?.text = data.grade?: "-"
                holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle5)?.setTextColor(getGradeColor(data.gradeColor))
                holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_start)?.setOnClickListener (null)
                isClickEnabled = false
            } else {
                holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_start)?.visibility = View.VISIBLE
                holder?.itemView?.findViewById<View>(R.id.v_fcheck_last_line)?.visibility = View.INVISIBLE
                holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle5)?.text = null
                holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_start)?.setOnClickListener { mCallback?.startCheck(position) }
            }
        } else if (mStatus == "2" || ((mStatus == "1") && (mIsCheck == "1")) ) {
            holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle4)?.setTextColor(getGradeColor(data?.gradeColor))
            holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_start)?.setOnClickListener (null)
            holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_start)?.visibility = View.INVISIBLE
            holder?.itemView?.findViewById<View>(R.id.v_fcheck_last_line)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle5)?.text =  data?.grade?: "-"
            holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle5)?.setTextColor(getGradeColor(data?.gradeColor))
            isClickEnabled = false
        } else if (data == null || !data.isCheckAll) {
            // Restores the colours captured in ViewHolder, undoing a tint that a recycled holder
            // may still carry from a finished row.
            holder?.let { it.itemView.findViewById<TextView>(R.id.tv_fcheck_stitle4)?.setTextColor(it.defaultScoreColors) }
            holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_start)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<View>(R.id.v_fcheck_last_line)?.visibility = View.INVISIBLE
            holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle5)?.text = null
            holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_start)?.setOnClickListener { mCallback?.startCheck(position) }
        } else {
            holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle4)?.setTextColor(getGradeColor(data.gradeColor))
            holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_start)?.setOnClickListener (null)
            holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_start)?.visibility = View.INVISIBLE
            holder?.itemView?.findViewById<View>(R.id.v_fcheck_last_line)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle5)?.text = data.grade?: "-"
            holder?.itemView?.findViewById<TextView>(R.id.tv_fcheck_stitle5)?.setTextColor(getGradeColor(data.gradeColor))
            isClickEnabled = false
        }

        // On a finished row the whole item opens the previous check, while an active row clears
        // that listener so only the start label responds.
        if (!isClickEnabled) {
            holder?.itemView?.setOnClickListener {
                mCallback?.showPreCheck(position)
            }
        } else {
            holder?.itemView?.setOnClickListener(null)
        }
    }

    /**
     * Null, empty, no leading "#", or a string Color.parseColor rejects (for example "#12") all
     * give mDefaultColor.
     */
    private fun getGradeColor(gradeColor: String?): Int {
        if (gradeColor.isNullOrEmpty()) {
            return mDefaultColor
        }
        if (!gradeColor.startsWith("#")) {
            return  mDefaultColor
        }
        return try {
            Color.parseColor(gradeColor)
        } catch (e: Exception) {
            mDefaultColor
        }
    }

    /**
     * Only stores the value and triggers no rebind.
     */
    fun setCheckFinish(status: String?) {
        mStatus = status
    }

    fun setIsCheck(isCheck: String?) {
        mIsCheck = isCheck
    }

    fun setStartCheckListener(listener: AbilityFirstCheckCallback) {
        mCallback = listener
    }

    /**
     * position is the value captured when the row was bound.
     */
    interface AbilityFirstCheckCallback {
        fun startCheck(position: Int)

        fun showPreCheck(position: Int)
    }

    /**
     * Keeps the score view's original colours from the layout so bindHolder can undo a grade tint.
     */
    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        val defaultScoreColors: ColorStateList = itemView.findViewById<TextView>(R.id.tv_fcheck_stitle4).textColors

        init {
            // Assigning flags replaces all of them with underline only, which is why the next line
            // turns anti-aliasing back on.
            itemView.findViewById<TextView>(R.id.tv_fcheck_stitle5).paint.flags = Paint.UNDERLINE_TEXT_FLAG
            itemView.findViewById<TextView>(R.id.tv_fcheck_stitle5).paint.isAntiAlias = true
        }

    }
}
