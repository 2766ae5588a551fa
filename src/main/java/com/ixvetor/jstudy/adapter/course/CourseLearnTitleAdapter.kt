/*
 * Renders the top-level course category list with single selection: the selected entry shows its
 * indicator, a tinted background and bold coloured text, and the others fall back to a plain
 * style. A tap moves the selection flag inside the shared CourseType objects, reports the tapped
 * position to the registered callback, then redraws the rows so the highlight follows the data.
 */
package com.ixvetor.jstudy.adapter.course

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.CourseType

/**
 * 课程学习目录列表
 */
class CourseLearnTitleAdapter(context: Context) : CommonRvAdapter<CourseType, CourseLearnTitleAdapter.ViewHolder>(context) {

    private val mTextSelectColor: Int = Color.parseColor("#30B871")
    private val mTextUnSelectColor: Int = Color.parseColor("#181818")

    private val mBgSelect: Int = Color.parseColor("#F9F9F9")

    /**
     * Optional; while it is unset, taps still change the selection but no one is told.
     */
    private var mCallback: CourseTitleCallback? = null

    interface CourseTitleCallback {
        fun courseTitle(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_course_learn_title, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: CourseType) {

        holder.itemView.findViewById<TextView>(R.id.tv_course_title).text = data.typeName

        if (data.isSelect) {

            holder.itemView.findViewById<View>(R.id.v_course_title_idr).visibility = View.VISIBLE
            holder.itemView.setBackgroundColor(mBgSelect)
            holder.itemView.findViewById<TextView>(R.id.tv_course_title).setTextColor(mTextSelectColor)
            holder.itemView.findViewById<TextView>(R.id.tv_course_title).typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        } else {

            holder.itemView.findViewById<View>(R.id.v_course_title_idr).visibility = View.INVISIBLE
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
            holder.itemView.findViewById<TextView>(R.id.tv_course_title).setTextColor(mTextUnSelectColor)
            holder.itemView.findViewById<TextView>(R.id.tv_course_title).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

        }

        holder.itemView.setOnClickListener {

            // Clears only the first selected entry it finds, which keeps a single selection as
            // long as at most one flag was set beforehand.
            for (type in datas) {
                if (type.isSelect) {
                    type.isSelect = false
                    break
                }
            }

            data.isSelect = true

            // The position is the one seen at bind time; the full refresh below rebinds the
            // visible rows, so their listeners get current positions again.
            mCallback?.courseTitle(position)

            notifyDataSetChanged()
        }

    }

    fun setCourseListener(listener: CourseTitleCallback) {

        mCallback = listener

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
