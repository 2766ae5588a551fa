/*
 * Binds sub-category names into grid cells and opens the classification screen for the tapped one.
 * Each cell's title view gets a click listener that starts CourseClassifyActivity with that
 * category's id and name as extras.
 */
package com.ixvetor.jstudy.adapter.course

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.study.course.classify.CourseClassifyActivity
import com.ixvetor.jstudy.bean.CourseType

/**
 * 课程学习二级目录子项列表
 */
class CourseLearnContentChildeAdapter(val context: Context) : CommonRvAdapter<CourseType, CourseLearnContentChildeAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_course_learn_content2, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: CourseType) {

        holder.itemView.findViewById<TextView>(R.id.tv_course_content2).text = data.typeName

        holder.itemView.findViewById<TextView>(R.id.tv_course_content2).setOnClickListener {

            // The listener captures this binding's data, so a recycled view rebound to another
            // category starts the screen with that category's id and name instead.
            context.startActivity(Intent(context, CourseClassifyActivity::class.java).apply {
                putExtra("id", data.id)
                putExtra("title", data.typeName)
            })

        }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
