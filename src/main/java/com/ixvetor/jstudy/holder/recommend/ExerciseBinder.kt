/*
 * Binds an ExerciseBean into a home-list section that holds a shortened title, a nested
 * RecyclerView of courses and an "all" link. onCreateViewHolder inflates the section, and each
 * ViewHolder then builds its own SpCourseRecomAdapter and GridLayoutManager from the binder's
 * context. onBindViewHolder sets the title, picks the grid's span count from the courses and
 * passes them to the adapter.
 */
package com.ixvetor.jstudy.holder.recommend

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.recommend.SpCourseRecomAdapter
import com.ixvetor.jstudy.bean.ExerciseBean
import com.ixvetor.jstudy.spexercise.list.SpexerciseListActivity
import me.drakeet.multitype.ItemViewBinder

/**
 * Every holder created here gets its own GridLayoutManager, so a spanCount change on bind applies
 * to that holder only.
 */
class ExerciseBinder(val context: Context) :  ItemViewBinder<ExerciseBean, ExerciseBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view: View = inflater.inflate(
            R.layout.item_rv_home_neast_course,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ExerciseBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_course_new).text =
            formatTitle(item.title ?: "小灶课堂")
        // Null or empty courses detach the layout manager; the other branch attaches the holder's
        // own one and sets its spanCount.
        if (null == item.courses || item.courses.isEmpty()) {
            holder.itemView.findViewById<RecyclerView>(R.id.rv_course_neast).layoutManager = null
        } else {
            holder.itemView.findViewById<RecyclerView>(R.id.rv_course_neast).layoutManager =
                holder.mLayoutManager
            // Two or fewer courses always use one column. With more, the first course's
            // verticalCover decides: 3 courses with a null or empty cover give 2 columns, and 5
            // courses with a cover give 1.
            if (item.courses.size <= 2) {
                holder.mLayoutManager.spanCount = 1
            } else {
                if (null == item.courses[0].verticalCover || item.courses[0].verticalCover!!.isEmpty()) {
                    holder.mLayoutManager.spanCount = 2
                } else {
                    holder.mLayoutManager.spanCount = 1
                }
            }
        }
        // This runs on both branches, so the adapter gets item.courses even when the layout
        // manager was detached.
        holder.mAdapter?.refreshData(item.courses)

    }


    /**
     * 大于12位，对标题进行格式化
     */
    private fun formatTitle(title: String): String {
        // Keeps the first 12 characters and appends an ellipsis. A 15-character title becomes 12
        // characters plus "...", and a 12-character title is returned unchanged.
        return if (title.length > 12) {
            "${title.substring(0, 12)}..."
        } else {
            title
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mAdapter: SpCourseRecomAdapter? = SpCourseRecomAdapter(context)
        val mLayoutManager = GridLayoutManager(context, 2)

        init {
            itemView.findViewById<RecyclerView>(R.id.rv_course_neast).adapter = mAdapter
            itemView.findViewById<RecyclerView>(R.id.rv_course_neast).layoutManager =
                mLayoutManager
            // Opens the exercise list with no extras, so the link behaves the same for every bound
            // item.
            itemView.findViewById<TextView>(R.id.tv_course_all).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    context.startActivity(Intent(context, SpexerciseListActivity::class.java))
                }
            })
        }

    }

}
