/*
 * Lists popular Course items with cover, play count, title and synopsis, and opens the course on
 * tap. onCreateViewHolder inflates item_rv_course_hot. bindHolder looks up each view on the row
 * and fills it, since the ViewHolder holds no references.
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

class CourseHotAdapter(context: Context) : CommonRvAdapter<Course, CourseHotAdapter.ViewHolder>(context) {

    val context: Context = context

    override fun bindHolder(holder: ViewHolder, position: Int, data: Course) {

        // Cover loading is the same as in the discount list: the transformed resource is cached,
        // the image is centre-cropped, and def_image shows while loading and on error.
        Glide.with(context).load(data.cover)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.def_image)
            .centerCrop()
            .error(R.drawable.def_image).into(holder.itemView.findViewById<ImageView>(R.id.iv_course_hot))
        // The play count shows only the value from toMaxValue, with no label, unlike the other
        // course lists.
        holder.itemView.findViewById<TextView>(R.id.iv_course_hot_play).text = toMaxValue(data.tr.toString())
        holder.itemView.findViewById<TextView>(R.id.tv_course_hot_title).text = data.title
        holder.itemView.findViewById<TextView>(R.id.tv_course_hot_desc).text = data.synopsis
        holder.itemView.setOnClickListener {
            CheckCourseUtil().startCheckCourse(context, data.id)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(mInflater.inflate(R.layout.item_rv_course_hot, parent, false))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    }
}
