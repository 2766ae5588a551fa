/*
 * Shows the newest courses as rows with a cover image, title, synopsis, publish note and play
 * count, and hands a tapped course's id to CheckCourseUtil.
 */
package com.ixvetor.jstudy.adapter.course

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.os.toMaxValue
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.Course

/**
 * 最新课程列表
 */
class CourseNewAdapter(val context: Context) : CommonRvAdapter<Course, CourseNewAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_course_new, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: Course) {
        // Glide shows the default image both while loading and on failure, and caches the decoded,
        // center-cropped result on disk rather than the source data.
        Glide.with(context)
                .load(data.cover)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.def_image)
                .centerCrop()
                .error(R.drawable.def_image)
                .into(holder.itemView.findViewById<ImageView>(R.id.iv_course))

        holder.itemView.findViewById<TextView>(R.id.tv_course_title).text = data.title
        holder.itemView.findViewById<TextView>(R.id.tv_course_desc).text = data.synopsis
        // The creation time is shown as given with a fixed suffix; the play count is turned into a
        // string and passed through toMaxValue before it is displayed.
        holder.itemView.findViewById<TextView>(R.id.tv_course_upgrade).text = data.createTime + "上新"
        holder.itemView.findViewById<TextView>(R.id.tv_course_followCount).text = "播放量   " + data.tr.toString().toMaxValue() + "  "

        // A new CheckCourseUtil is made for each tap.
        holder.itemView.setOnClickListener { CheckCourseUtil().startCheckCourse(context, data.id) }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
