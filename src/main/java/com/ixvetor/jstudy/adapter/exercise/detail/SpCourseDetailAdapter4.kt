/*
 * Binds each SpCourseLesson as a numbered row in a lesson list, with connector lines, a status
 * icon, a lesson-type icon and a click handler. Access depends on the course set through
 * setCourseInfo. continueToLearn reads that course on every bind and on every click. If
 * setCourseInfo has not been called, every row shows the lock icon and a click only shows the
 * purchase toast. Setting the course does not rebind rows that are already shown. The package id
 * is passed unchanged to LessonDetailActivity.
 */
package com.ixvetor.jstudy.adapter.exercise.detail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.SpCourse
import com.ixvetor.jstudy.bean.SpCourseLesson
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity

class SpCourseDetailAdapter4(val context: Context) : CommonRvAdapter<SpCourseLesson, SpCourseDetailAdapter4.ViewHolder>(context) {

    /**
     * Null until setCourseInfo is called; its payFlag and isBuy decide whether lessons are open.
     */
    private var mCourseInfo: SpCourse? = null

    /**
     * Handed as the last argument to LessonDetailActivity.startThisActivity when a row opens.
     */
    private var mPackageId: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_cousre_sp_detail4, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: SpCourseLesson) {
        // Positions start at zero but labels start at one, so position 0 shows "01".
        holder.itemView.findViewById<TextView>(R.id.tv_course_lesson_num).text = formatNum(position)
        holder.itemView.findViewById<TextView>(R.id.tv_course_lesson_title).text = data.lessonName
        // The first row hides its upper connector and the last row hides its lower one, so a
        // single-item list hides both.
        if (position == 0) {
            holder.itemView.findViewById<View>(R.id.v_spec_line1).visibility = View.GONE
        } else {
            holder.itemView.findViewById<View>(R.id.v_spec_line1).visibility = View.VISIBLE
        }

        if (position == itemCount - 1) {
            holder.itemView.findViewById<View>(R.id.v_spec_line2).visibility = View.GONE
        } else {
            holder.itemView.findViewById<View>(R.id.v_spec_line2).visibility = View.VISIBLE
        }

        // The dot icon appears only when the course is open and the status is 1 or 2; every other
        // case shows the lock.
        if (continueToLearn()) {
            if (data.lessonStudyStatus == 2 || data.lessonStudyStatus == 1) {
                ImageLoaderUtil.loadImage(context, R.drawable.sp_spec_course_dot, holder.itemView.findViewById<ImageView>(R.id.iv_course_status))
            } else {
                ImageLoaderUtil.loadImage(context, R.mipmap.icon_cour_chose_lock, holder.itemView.findViewById<ImageView>(R.id.iv_course_status))
            }
        } else {
            ImageLoaderUtil.loadImage(context, R.mipmap.icon_cour_chose_lock, holder.itemView.findViewById<ImageView>(R.id.iv_course_status))
        }

        // Access is checked again at click time, so a later setCourseInfo changes what the click
        // does without rebinding.
        holder.itemView.setOnClickListener {
            if (continueToLearn()) {
                // Statuses 0 and 3 are stopped with a toast; any other status opens the lesson
                // detail.
                if (data.lessonStudyStatus == 0 || data.lessonStudyStatus == 3) {
                    ToastUtil.showToast("请先完成前一门课节学习")
                } else {
                    LessonDetailActivity.startThisActivity(context, data.lessonId, false, null, null, mPackageId)
                }
            } else {
                ToastUtil.showCustomToast("请先购买该课程")
            }
        }

        setCourseType(data.lessonType, (holder.itemView.findViewById<ImageView>(R.id.iv_course_type)))
    }

    /**
     * Pads to two digits: position 8 gives "09", position 9 gives "10" and position 99 gives
     * "100".
     */
    private fun formatNum(position: Int): String {
        return if (position < 9) "0${position + 1}" else "${(position + 1)}"
    }

    /**
     * Uses string equality, so a null course field never grants access.
     */
    private fun continueToLearn(): Boolean {
        return when {
            mCourseInfo == null -> false
            mCourseInfo?.payFlag == "0" || mCourseInfo?.isBuy == "2" -> true
            else -> false
        }
    }

    /**
     * Only stores the values; rows already bound keep their icons until they are bound again.
     */
    fun setCourseInfo(courseinfo: SpCourse?, packageId: String?) {
        mCourseInfo = courseinfo
        mPackageId = packageId
    }


    /**
     * Codes "4" and "6" load the same icon; a null or unknown code passes resource id 0 to the
     * loader.
     */
    private fun setCourseType(lessonType: String?, imageView: ImageView) {
        when (lessonType) {
            // 视频
            "1" -> {
                ImageLoaderUtil.loadImage(context, R.mipmap.icon_clist_video_color, imageView)
            }
            // 音频
            "2" -> {
                ImageLoaderUtil.loadImage(context, R.mipmap.icon_clist_audio_color, imageView)
            }
            // 文档
            "3" -> {
                ImageLoaderUtil.loadImage(context, R.mipmap.icon_pdf_color, imageView)
            }
            "4" -> {
                ImageLoaderUtil.loadImage(context, R.mipmap.icon_clist_book_color, imageView)
            }
            // 外链资源
            "5" -> {
                ImageLoaderUtil.loadImage(context, R.mipmap.icon_clist_link_color, imageView)
            }
            "6" -> {
                ImageLoaderUtil.loadImage(context, R.mipmap.icon_clist_book_color, imageView)
            }
            else -> ImageLoaderUtil.loadImage(context, 0, imageView)
        }
    }


    /**
     * Keeps no view references, so bindHolder looks up every view with findViewById on each bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
