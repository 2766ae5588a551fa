/*
 * Fills numbered cells, one per ExamAnswerInfo, marking which questions have a recorded answer.
 * Cells whose getmMyAnswer() is null get one background with green text, and the rest get another
 * background with white text. Rows take no clicks and report nothing back.
 */
package com.ixvetor.jstudy.adapter.exam

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.exam.ExamAnswerInfo

class ExamAnswerAdapter(context: Context) : CommonRvAdapter<ExamAnswerInfo, ExamAnswerAdapter.ViewHolder>(context) {

    private val mGreenColor = Color.parseColor("#30B871")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rv_exam_result, parent, false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: ExamAnswerInfo) {
        // Numbers start at 1, so position 0 shows "1" and position 9 shows "10".
        holder.itemView!!
            .findViewById<TextView>(R.id.tv_exam_item).text = "${position + 1}"

        // Both branches set the background and text colour because a recycled view keeps the
        // previous row's style.
        if (data.getmMyAnswer() == null) {
            holder.itemView!!
                .findViewById<TextView>(R.id.tv_exam_item).setBackgroundResource(R.drawable.shape_dot_green_str)
            holder.itemView!!
                .findViewById<TextView>(R.id.tv_exam_item).setTextColor(mGreenColor)
        } else {
            holder.itemView!!
                .findViewById<TextView>(R.id.tv_exam_item).setBackgroundResource(R.drawable.shape_dot_green_sl)
            holder.itemView!!
                .findViewById<TextView>(R.id.tv_exam_item).setTextColor(Color.WHITE)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
