/*
 * Binds IntoExam list items to a layout_into_exam row. The item's fields are never read: binding
 * only attaches the holder's onClickListener to the intoExam text view, which the ViewHolder looks
 * up once when it is created.
 */
package com.ixvetor.jstudy.holder.course

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.base.adapter.BaseViewHolder
import com.ixvetor.jstudy.bean.study.exam.IntoExam

import me.drakeet.multitype.ItemViewBinder

class IntoExamBinder :
    ItemViewBinder<IntoExam, IntoExamBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: IntoExam) {
        // The listener is set again on every bind because recycled holders are reused for later
        // items.
        holder.exam.setOnClickListener(holder.onClickListener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.layout_into_exam, parent, false))
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        var exam: TextView

        init {
            exam = itemView.findViewById(R.id.intoExam)
        }
    }
}
