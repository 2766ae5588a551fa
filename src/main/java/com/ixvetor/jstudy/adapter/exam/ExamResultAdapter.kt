/*
 * Shows numbered result cells, one per ExamAnswerInfo, with a green background when isTrue is
 * exactly "true" and orange otherwise. Tapping a cell sends its item and position to the
 * ExamResultCallback set through setExamResultListener.
 */
package com.ixvetor.jstudy.adapter.exam

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.exam.ExamAnswerInfo

class ExamResultAdapter(context: Context) : CommonRvAdapter<ExamAnswerInfo, ExamResultAdapter.ViewHolder>(context) {

    private var mCallback: ExamResultCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rv_exam_result, parent, false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: ExamAnswerInfo) {
        // Labels are one-based, so position 4 shows "5".
        holder.itemView!!
            .findViewById<TextView>(R.id.tv_exam_item).text = "${position + 1}"
        if (data.isTrue == "true") {
            holder.itemView!!
                .findViewById<TextView>(R.id.tv_exam_item).setBackgroundResource(R.drawable.shape_dot_green_sl)
        } else {
            holder.itemView!!
                .findViewById<TextView>(R.id.tv_exam_item).setBackgroundResource(R.drawable.sp_dot_orange)
        }

        // The click listener is chosen at bind time. A callback set after rows are bound only
        // takes effect once they are bound again, and a click reports the data and position
        // captured at that bind. Without a callback the listener is cleared so a recycled view
        // cannot keep an old one.
        holder.itemView?.let { view ->
            if (null != mCallback) {
                view.setOnClickListener {
                    mCallback!!.checkRightAnswer(data, position)
                }
            } else {
                view.setOnClickListener(null)
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setExamResultListener(listener: ExamResultCallback) {
        this.mCallback = listener
    }

    interface ExamResultCallback {

        fun checkRightAnswer(data: ExamAnswerInfo, position: Int)
    }
}
