/*
 * Binds a NeastCourseBean into a section with a shortened title and a vertical list of courses fed
 * to NeastCourseAdapter. The ViewHolder builds the list, the adapter and the "all" link once,
 * using the item view's context. onBindViewHolder only sets the title and refreshes the adapter
 * with neastCourse.
 */
package com.ixvetor.jstudy.holder.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.study.CourseListActivity
import com.ixvetor.jstudy.adapter.recommend.NeastCourseAdapter
import com.ixvetor.jstudy.bean.recommend.NeastCourseBean
import me.drakeet.multitype.ItemViewBinder

class NeastCourseBinder : ItemViewBinder<NeastCourseBean, NeastCourseBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: NeastCourseBean) {
        // A null title falls back to the default text, which is short enough to pass through
        // formatTitle unchanged.
        holder.itemView.findViewById<TextView>(R.id.tv_course_new).text = formatTitle(item.title ?: "新上课程")
        holder.mAdapter?.refreshData(item.neastCourse)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(
            R.layout.item_rv_home_neast_course,
            parent,
            false
        )
        return ViewHolder(view)
    }

    /**
     * 大于12位，对标题进行格式化
     */
    private fun formatTitle(title: String): String {
        // A 20-character title keeps its first 12 characters and gains "...", making 15 in all.
        // Titles of 12 or fewer characters pass through unchanged.
        return if (title.length > 12) {
            "${title.substring(0, 12)}..."
        } else {
            title
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var mAdapter: NeastCourseAdapter? = null

        init {
            val context = itemView.context
            itemView.findViewById<RecyclerView>(R.id.rv_course_neast).layoutManager = LinearLayoutManager(
                context
            )
            itemView.findViewById<RecyclerView>(R.id.rv_course_neast).isFocusableInTouchMode = false
            mAdapter = NeastCourseAdapter(context)
            itemView.findViewById<RecyclerView>(R.id.rv_course_neast).adapter = mAdapter
            // Set once at creation because the target does not depend on the bound item. It opens
            // CourseListActivity with the same fixed text as the default title.
            itemView.findViewById<TextView>(R.id.tv_course_all).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    CourseListActivity.navToNew(context, "新上课程")
                }

            })
        }
    }
}
