/*
 * Renders LessonSimpleInfo items as layout_course_info rows in a multitype list. The ViewHolder
 * caches the row's text views when it is built. onBindViewHolder then either collapses the whole
 * row when the item has no title, or shows the title and a watched-count line while hiding the
 * collect, introduction and score views.
 */
package com.ixvetor.jstudy.holder.course

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.study.CourseDetails
import com.ixvetor.jstudy.bean.study.LessonSimpleInfo

import me.drakeet.multitype.ItemViewBinder

class LessonSimpleInfoBinder :
    ItemViewBinder<LessonSimpleInfo, LessonSimpleInfoBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: LessonSimpleInfo) {
        // A null title hides the row with GONE so it takes no space. The else branch sets VISIBLE
        // again because a recycled row may still be GONE from an earlier item.
        if (item.title == null) {
            holder.itemView.visibility = View.GONE
        } else {
            holder.itemView.visibility = View.VISIBLE

            holder.collectTV.visibility = View.GONE
            holder.introductionTV.visibility = View.GONE

            holder.labelTV.text = item.title
            // A null tr becomes "0", so the watched text never reads "null". For example, tr = 12
            // fills person_watched with "12".
            val num = if (item.tr != null) item.tr.toString() else "0"
            holder.watchPersonsTV.text = holder.itemView.context.getString(R.string.person_watched, num)
            // INVISIBLE keeps the score view's space in the layout, unlike the GONE used above.
            holder.scoreTV.visibility = View.INVISIBLE
        }

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
         return ViewHolder(inflater.inflate(R.layout.layout_course_info, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var mContext: Context? = null
        var labelTV: TextView = itemView.findViewById(R.id.labelTV)
        var introductionTV: TextView = itemView.findViewById(R.id.introductionTV)

        var watchPersonsTV: TextView = itemView.findViewById(R.id.watchPersonsTV)

        var scoreTV: TextView = itemView.findViewById(R.id.scoreTV)

        var collectTV: TextView = itemView.findViewById(R.id.collectTV)

        var courseDetails: CourseDetails? = null


    }
}
