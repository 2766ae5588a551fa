/*
 * Lists AbilityArea department names as a slash-joined trail: every row after the first gets a
 * leading "/" so adjacent rows read as one path. Tapping any row hands its AbilityArea to the
 * registered RecordCallback, and bindHolder receives each item together with its position.
 */
package com.ixvetor.jstudy.abilitycheck.contact

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.ability.AbilityArea

class AbilityContactRecordAdapter(context: Context)
    : CommonRvAdapter<AbilityArea, AbilityContactRecordAdapter.ViewHolder>(context) {

    /**
     * Null until setRecordListener is called, so taps before then are ignored.
     */
    private var mCallback: RecordCallback? = null

    interface RecordCallback {
        fun chooseThisContact(data: AbilityArea)
    }

    fun setRecordListener(listener: RecordCallback) {
        mCallback = listener
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rv_ability_contact_record, parent, false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: AbilityArea) {
        holder.itemView.findViewById<TextView>(R.id.tv_con_record).text =
                if (position == 0) data.deptName else "/${data.deptName}"
        holder.itemView.setOnClickListener {
            mCallback?.chooseThisContact(data)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
