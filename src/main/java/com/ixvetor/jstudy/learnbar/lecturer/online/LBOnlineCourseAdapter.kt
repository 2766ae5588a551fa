/*
 * Shows a lecturer's online courses as list rows, each with a title, a publish time, a play count,
 * a comment count and a start button. The host registers a callback with setOnLineListener, and a
 * tap on a row's start button passes that row's Course to it. Each ViewHolder looks up its views
 * once, when it is created. Binding a row then only fills in text and replaces the click listener.
 */
package com.ixvetor.jstudy.learnbar.lecturer.online

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.adapter.CommonStateAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.Course

class LBOnlineCourseAdapter(val context: Context) : CommonStateAdapter<Course, LBOnlineCourseAdapter
.ViewHolder>(context) {

    // The parent is passed only for layout parameters, with attachToRoot false, because
    // RecyclerView attaches rows itself.
    override fun createHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(layoutInflater.inflate(R.layout.item_rv_lb_online_course, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: Course) {

        holder.courseTitle?.text = data.title
        // A null createTime becomes an empty string, so the row shows just the fixed label prefix.
        holder.publishTime?.text = "发布时间:" + data.createTime.orEmpty()
        holder.playCount?.text = NumberUtil.formatNumber(data.tr) + "次"
        holder.commentCount?.text = NumberUtil.formatNumber(data.commentNum) + "次"

        // A new listener is set on every bind, so a recycled holder always reports the course
        // bound to it now, not the first one it showed.
        holder.startLearn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mCallback?.onlineCourseCallback(data)
            }
        })
    }

    // This stays null until setOnLineListener is called, and the safe call means taps before then
    // do nothing.
    private var mCallback: OnLineCourseCallback? = null

    interface OnLineCourseCallback {
        fun onlineCourseCallback(data: Course)
    }

    fun setOnLineListener(listener: OnLineCourseCallback) {
        mCallback = listener
    }

    // This is an inner class so that init can use the adapter's context to load images.
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var courseTitle: TextView? = null
        var startLearn: TextView? = null
        var publishTime: TextView? = null
        var playCount: TextView? = null
        var commentCount: TextView? = null

        /**
         * This runs once per created holder, not per bind, so the two arrow images are identical
         * on every row.
         */
        init {
            val iv_top: View = itemView.findViewById(R.id.iv_lb_online_up)
            iv_top.setBackgroundResource(R.drawable.icon_exam_try_up)

            ImageLoaderUtil.loadImage(context, R.drawable.icon_exam_try_down, itemView
                    .findViewById<ImageView>(R.id
                            .iv_lb_online_down))
            courseTitle = itemView.findViewById(R.id.tv_lb_course_title)
            // The view is looked up as a RoundBgTextView but kept in a TextView field, because
            // only text and a click listener are used.
            startLearn = itemView.findViewById<RoundBgTextView>(R.id.rgtv_lb_online)
            publishTime = itemView.findViewById(R.id.tv_lb_online_time)
            playCount = itemView.findViewById(R.id.tv_lb_online_play_sum)
            commentCount = itemView.findViewById(R.id.tv_lb_online_comment)
        }
    }
}
