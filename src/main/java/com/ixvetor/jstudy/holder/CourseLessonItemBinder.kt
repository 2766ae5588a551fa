/*
 * Binds a LessonInfo row in a lesson list. The row shows the lesson title and either the "playing"
 * label or the lesson duration, with a background that depends on whether the lesson is chosen.
 * Tapping a lesson that is not chosen sends it on RxBus and marks it as the chosen lesson across
 * every LessonInfo in the adapter. It then redraws the whole list. Taps are throttled through the
 * imported lastClickTime.
 */
package com.ixvetor.jstudy.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvetor.core.http.Constants
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.study.LessonInfo
import gorden.rxbus2.RxBus
import me.drakeet.multitype.ItemViewBinder
import java.text.SimpleDateFormat
import java.util.TimeZone

class CourseLessonItemBinder : ItemViewBinder<LessonInfo, CourseLessonItemBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: LessonInfo) {
        holder.itemView.setOnClickListener {
            // A tap within 500 ms of the last accepted tap is ignored. Any accepted tap resets the
            // timestamp, even on a lesson that is already chosen.
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                // 选择课程
                if (!item.choosed) {
                    RxBus.get().send(Constants.RXBUS_CODE_LESSON_CHOOSED, item)
                    // Each LessonInfo gets choosed set from an id comparison, so only rows whose
                    // id equals the tapped one stay chosen. Items of other types are left as they
                    // are.
                    adapter.items.forEachIndexed { _, any ->
                        if (any is LessonInfo) {
                            any.choosed = any.id == item.id
                        }
                    }
                    // A full refresh is needed because both the previously chosen row and the
                    // newly chosen row change their appearance.
                    adapter.notifyDataSetChanged()
                }
                lastClickTime = System.currentTimeMillis()
            }
        }
        holder.bindData(item)
    }

    private fun setViewMargin(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        if (params.leftMargin != left || params.topMargin != top || params.rightMargin != right || params.bottomMargin != bottom) {
            params.setMargins(left, top, right, bottom)
            view.layoutParams = params
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.layout_course_lesson_item, parent, false))
    }

    class ViewHolder(itemView: View) : CardTitleVH(itemView) {
        val context = itemView.context
        var labelTV: TextView = itemView.findViewById(R.id.labelTV)
        var playStutasTV: TextView = itemView.findViewById(R.id.playStutasTV)
        var lessonLayout: LinearLayout = itemView.findViewById(R.id.lessonLayout)
        fun bindData(item: LessonInfo) {
            labelTV.text = item.title
            if (item.choosed) {
                playStutasTV.text = context.getString(R.string.playing)
                lessonLayout.setBackgroundResource(R.drawable.bg_choose_lesson_item)
            } else {
                // videoTime is treated as seconds and multiplied into milliseconds, and GMT is
                // used so no zone offset is added. For example, 3725 becomes 3,725,000 ms and
                // shows as 01:02:05, while durations of 24 hours or more wrap around.
                val timeFormat = SimpleDateFormat("HH:mm:ss")
                timeFormat.timeZone = TimeZone.getTimeZone("GMT+00:00")
                playStutasTV.text = timeFormat.format((item.videoTime * 1000).toLong())
                lessonLayout.setBackgroundResource(R.drawable.bg_unchoose_lesson_item)
            }
        }
    }
}
