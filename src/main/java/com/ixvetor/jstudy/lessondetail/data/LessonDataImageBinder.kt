/*
 * Binds a LessonImageData item to a card with a fixed title above a vertical nested list run by an
 * LBMeterailAdapter. Each holder builds that adapter once and keeps it, so a bind only hands
 * item.imgs to it.
 */
package com.ixvetor.jstudy.lessondetail.data

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.learnbar.LBMeterailAdapter
import com.ixvetor.jstudy.bean.LessonImageData

import me.drakeet.multitype.ItemViewBinder

/**
 * The lesson's slide images under their title; a tapped image opens the picture viewer at it.
 */
class LessonDataImageBinder(val context: Context) :
    ItemViewBinder<LessonImageData, LessonDataImageBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_rv_lesson_data, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: LessonImageData) {
        holder.mAdapter.refreshData(item.imgs)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleView: TextView = itemView.findViewById(R.id.tv_lesson_data_title)
        val contentView: RecyclerView = itemView.findViewById(R.id.rv_lesson_data)
        val mAdapter = LBMeterailAdapter(context)

        init {
            // The title never changes, so it is set once per holder instead of on every bind.
            titleView.text = "课件"
            // The list wiring is also done once per holder; later binds only refresh the data in
            // mAdapter.
            contentView.layoutManager = LinearLayoutManager(context)
            contentView.isFocusableInTouchMode = false
            contentView.adapter = mAdapter
        }
    }
}
