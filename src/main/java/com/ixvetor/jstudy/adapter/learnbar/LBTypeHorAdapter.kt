/*
 * Shows LBTypeInfo entries as selectable type labels whose selected state comes from each entry's
 * isSelected. Tapping a label clears the first selected entry in the list and marks the tapped one
 * selected. It then redraws all rows and reports the choice through
 * TypeChooseCallback.horizontalType. Every entry must have a non-null isSelected, because both
 * binding and clicking use !!.
 */
package com.ixvetor.jstudy.adapter.learnbar

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.learnbar.LBTypeInfo

class LBTypeHorAdapter(context: Context) : CommonRvAdapter<LBTypeInfo, LBTypeHorAdapter.ViewHolder>(context) {

    private var mCallback: TypeChooseCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_lb_type_hor, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: LBTypeInfo) {
        holder.itemView.findViewById<TextView>(R.id.tv_lb_type).text = data.typeName
        // Throws if isSelected is null.
        holder.itemView.findViewById<TextView>(R.id.tv_lb_type).isSelected = data.isSelected!!

        holder.itemView.findViewById<TextView>(R.id.tv_lb_type).setOnClickListener {
            // only the first selected entry is cleared
            for (info in datas) {
                if (info.isSelected!!) {
                    info.isSelected = false
                    break
                }
            }
            data.isSelected = true
            // A full redraw is needed so the row that lost its selection also updates its view.
            notifyDataSetChanged()
            mCallback?.horizontalType(data)
        }
    }

    /**
     * Replaces any listener set before.
     */
    fun setTypeChooseListener(listener: TypeChooseCallback) {
        mCallback = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    interface TypeChooseCallback {
        fun horizontalType(data: LBTypeInfo)
    }
}
