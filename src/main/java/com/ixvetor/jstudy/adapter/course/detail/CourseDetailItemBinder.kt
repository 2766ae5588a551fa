/*
 * Binds a course item into a card that lists its lessons in a nested list, shows study progress,
 * and, when medal info is present, shows the medal section with up to four earner avatars. Each
 * ViewHolder builds its own lesson adapter once, and every bind refreshes that adapter with the
 * item's courses. Lesson taps pass through the adapter to the single binder-level callback. That
 * callback is read only at tap time, so setOnCourseItemClickListener can be called before or after
 * binding.
 */
package com.ixvetor.jstudy.adapter.course.detail

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.lesson.LessonCourSeAdapter
import com.ixvetor.jstudy.bean.course.CourseItem
import com.ixvetor.jstudy.bean.study.LessonInfo
import com.ixvetor.jstudy.view.course.CourseStudyProgressView

import jp.wasabeef.glide.transformations.GrayscaleTransformation

import me.drakeet.multitype.ItemViewBinder

/**
 * One binder instance serves every course row, so mCallback is shared by all holders.
 */
class CourseDetailItemBinder : ItemViewBinder<CourseItem, CourseDetailItemBinder.ViewHolder>() {

    private var mCallback: CourseItemClick? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_rv_course_deail_item_directory, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: CourseItem) {
        val view = holder.itemView
        val context = view.context

        // The holder's adapter is reused across recycled rows, so its data is replaced on each
        // bind rather than appended.
        holder.mAdapter?.refreshData(item.courses)
        // A new listener replaces the old one on each bind; it looks up mCallback when tapped, so
        // a listener set later still receives taps.
        holder.mAdapter?.setCourseChooseListener(object : LessonCourSeAdapter.CourseChooseCallback {
            override fun courseChoose(data: LessonInfo) {
                mCallback?.onCourseItemClick(data)
            }
        })

        ImageLoaderUtil.loadImage(
            context,
            R.mipmap.icon_course_progress_bg,
            view.findViewById<ImageView>(R.id.iv_course_progress_bg)
        )
        val courses = item.courses
        // Progress uses the first course's completedLessonCount over the list size, e.g. 3
        // completed of 8 courses shows "3/8". When the list is null or empty, the text and bar
        // keep their previous values.
        if (!courses.isNullOrEmpty()) {
            val info = courses[0]
            view.findViewById<TextView>(R.id.tv_course_currrent_progress)
                .text = "${info.completedLessonCount}/${courses.size}"
            view.findViewById<CourseStudyProgressView>(R.id.cspv_progress)
                .setProgress(info.completedLessonCount, courses.size)
        }

        // The certificate block is hidden outright when there is no medal info, so none of the
        // medal views below are touched.
        if (item.medalInfo == null) {
            view.findViewById<ConstraintLayout>(R.id.cl_course_certify).visibility = View.GONE
        } else {
            view.findViewById<ConstraintLayout>(R.id.cl_course_certify).visibility = View.VISIBLE

            view.findViewById<TextView>(R.id.tv_course_title2)
                .text =
                    formatString("已有" + (item.medalInfo?.getNum ?: "0") + "人获得")
            Glide.with(context).load(R.mipmap.icon_course_medal_bg)
                .into(view.findViewById<ImageView>(R.id.iv_course_get))
            val builder = Glide.with(context)
                .load(item.medalInfo!!.medalUrl)
                .placeholder(R.drawable.common_place_holder_img)
                .error(R.drawable.common_place_holder_img)

            // The medal is shown in full color only when isGet is exactly "0"; any other value,
            // including null, renders it grayscale.
            if (item.medalInfo?.isGet == "0") {
                builder.into(view.findViewById<ImageView>(R.id.iv_cousre_god))
            } else {
                builder.transform(GrayscaleTransformation())
                    .into(view.findViewById<ImageView>(R.id.iv_cousre_god))
            }

            val medalList = item.medalInfo?.getMedalUserList
            // Avatars fill the slots in order, one per list entry; entries past the fourth are not
            // shown.
            if (!medalList.isNullOrEmpty()) {
                var headUrl = medalList[0].headUrl
                ImageLoaderUtil.loadLittleAvatar(
                    context,
                    headUrl,
                    view.findViewById<CircleImageView>(R.id.civ_course1)
                )
                if (medalList.size >= 2) {
                    headUrl = medalList[1].headUrl
                    ImageLoaderUtil.loadLittleAvatar(
                        context,
                        headUrl,
                        view.findViewById<CircleImageView>(R.id.civ_course2)
                    )
                }
                if (medalList.size >= 3) {
                    headUrl = medalList[2].headUrl
                    ImageLoaderUtil.loadLittleAvatar(
                        context,
                        headUrl,
                        view.findViewById<CircleImageView>(R.id.civ_course3)
                    )
                }
                if (medalList.size >= 4) {
                    headUrl = medalList[3].headUrl
                    ImageLoaderUtil.loadLittleAvatar(
                        context,
                        headUrl,
                        view.findViewById<CircleImageView>(R.id.civ_course4)
                    )
                }
            }
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Created once in init, so each row keeps a single adapter for its whole lifetime.
         */
        var mAdapter: LessonCourSeAdapter? = null

        init {
            val context = view.context
            val recyclerView = view.findViewById<RecyclerView>(R.id.rv_course_detail_item)
            recyclerView.layoutManager = LinearLayoutManager(context)
            // Turning off nested scrolling lets the outer list scroll the lesson rows instead of
            // this inner list.
            recyclerView.isNestedScrollingEnabled = false
            mAdapter = LessonCourSeAdapter(context)
            recyclerView.adapter = mAdapter
        }
    }

    // Colors the part between the two-character prefix and the three-character suffix.
    private fun formatString(target: String): CharSequence {
        // For "已有12人获得", length 7, the span covers indices 2 to 4, which is just "12".
        val string = SpannableString(target)
        string.setSpan(
            ForegroundColorSpan(Color.parseColor("#30b871")),
            2,
            target.length - 3,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return string
    }

    /**
     * Applies to every row this binder binds, including rows already on screen.
     */
    fun setOnCourseItemClickListener(listener: CourseItemClick) {
        mCallback = listener
    }

    interface CourseItemClick {
        fun onCourseItemClick(data: LessonInfo)
    }

}
