/*
 * Shows Course items as rows with cover, title, synopsis, type name, play count and lesson count,
 * and opens the course when a row is tapped. onCreateViewHolder inflates item_rv_course_buyed, and
 * the ViewHolder looks up five of its views once. bindHolder then fills those views from the
 * Course at that position.
 */
package com.ixvetor.jstudy.adapter.course

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.Course

class CourseBuyedAdapter : CommonRvAdapter<Course, CourseBuyedAdapter.ViewHolder> {

    /**
     * Kept so the image loader and the click handler can use it after construction.
     */
    val context: Context

    constructor(context: Context) : super(context) {
        this.context = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rv_course_buyed, parent, false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: Course) {
        holder.title?.text = data.title
        holder.subTitle?.text = data.synopsis
        holder.chanrge?.text = data.courseTypeName
        holder.playSum?.text = "播放量 " + data.tr
        // tv_course_class is not cached in ViewHolder, so it is looked up again each time a row is
        // bound.
        val courseClass = holder.itemView.findViewById<TextView>(R.id.tv_course_class)
        // The lesson count gets an episode suffix, so lessonNum 12 shows as "12集".
        courseClass.text = data.lessonNum.toString() + "集"
        ImageLoaderUtil.loadRoundImage(context, data.cover, holder.image)
        // The listener captures this row's data, and rebinding a recycled row replaces it, so a
        // tap opens the course that row currently shows.
        holder.itemView.setOnClickListener {
            CheckCourseUtil().startCheckCourse(context, data.id)
        }
    }

    class ViewHolder : RecyclerView.ViewHolder {

        var image: ImageView? = null
        var title: TextView? = null
        var subTitle: TextView? = null
        var chanrge: TextView? = null
        var playSum: TextView? = null

        constructor(itemView: View) : super(itemView) {
            image = itemView.findViewById(R.id.ivCourse)
            title = itemView.findViewById(R.id.ivCourseTitle)
            subTitle = itemView.findViewById(R.id.tvSubTitle)
            chanrge = itemView.findViewById(R.id.tvStruction)
            playSum = itemView.findViewById(R.id.tvPlaySum)
        }
    }

}
