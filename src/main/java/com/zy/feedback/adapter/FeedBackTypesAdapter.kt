/*
 * Shows each FeedBackType as a text row whose selected state mirrors the bean's seleted flag, so
 * the selection lives in the data list and survives view recycling.
 */
package com.zy.feedback.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.zy.feedback.R
import com.zy.feedback.bean.FeedBackType

/**
 * The problem types of the feedback form; tapping one makes it the only selected type.
 */
class FeedBackTypesAdapter(context: Context) : CommonRvAdapter<FeedBackType, FeedBackTypesAdapter.ViewHolder>(context) {

    override fun bindHolder(holder: ViewHolder, position: Int, data: FeedBackType) {
        val typeView = holder.itemView.findViewById<TextView>(R.id.tv_fee_type)
        typeView.text = data.typeName
        typeView.isSelected = data.isSeleted
        // Every item in datas is cleared before this one is marked, so at most one stays selected;
        // tapping the row that is already selected leaves it selected.
        typeView.setOnClickListener {
            for (type in datas) {
                type.isSeleted = false
            }
            data.isSeleted = true
            // A full refresh is needed because the row selected before, anywhere in the list, must
            // redraw as unselected.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.fee_item_rv_type, parent, false))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
