/*
 * Displays GrowsGrade records as read-only rows of title, lesson type, pass score and pass time,
 * with no click handling or callbacks.
 */
package com.zy.mentor.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.zy.mentor.R
import com.zy.mentor.bean.GrowsGrade

import kotlinx.android.synthetic.main.men_item_rv_grows_grade.view.*

class GrowsGradeAdapter(context: Context) :
    CommonRvAdapter<GrowsGrade, GrowsGradeAdapter.ViewHolder>(context) {

    // Rows are inflated with the parent given but not attached, so RecyclerView adds them itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.men_item_rv_grows_grade, parent, false))
    }

    override fun bindHolder(
        holder: ViewHolder,
        position: Int,
        data: GrowsGrade
    ) {
        // All four fields are set on every bind, so a recycled row shows only the current item's
        // values.
        holder.itemView.tv_grows_title.text = data.title
        holder.itemView.tv_grows_type.text = data.growLessonType
        holder.itemView.tv_grows_grade.text = data.passScore
        holder.itemView.tv_grows_time.text = data.passTime
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
