/*
 * Binds Lecturer items into small teacher cards, each with an avatar, name, note and learner
 * count, and opens the teacher detail screen on tap. As in the course adapter, two flame icons are
 * sized once in the constructor and reused in every row, with one chosen from the converted study
 * count. Taps are throttled through the imported lastClickTime.
 */
package com.ixvetor.jstudy.adapter.recommend

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.teacherdetail.TeacherDetailActivity
import com.ixvetor.jstudy.bean.Lecturer
import com.ixvetor.jstudy.util.RoundTransform

class RecomLectureAdapter(val context: Context) : CommonRvAdapter<Lecturer, RecomLectureAdapter.ViewHolder>(context) {

    private var mBlackHot: Drawable? = context.resources.getDrawable(R.mipmap.cour_play_hot)
    private var mReadHot: Drawable? = context.resources.getDrawable(R.mipmap.cour_play_hot_red)

    /**
     * Bounds are needed because setCompoundDrawables uses them as the drawn size.
     */
    init {
        mBlackHot?.setBounds(0, 0, mBlackHot!!.minimumWidth, mBlackHot!!.minimumHeight)
        mReadHot?.setBounds(0, 0, mReadHot!!.minimumWidth, mReadHot!!.minimumHeight)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.layout_teacher_small, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: Lecturer) {
        // The same placeholder drawable shows while the avatar loads and stays if the load fails.
        Glide.with(context).load(data.lecturerHead)
            .transform(RoundTransform(7))
            .placeholder(R.drawable.sp_place_holder_course7).error(R.drawable.sp_place_holder_course7)
            .into(holder.itemView.findViewById<ImageView>(R.id.iv_lecture_avatar))
        holder.itemView.findViewById<TextView>(R.id.tv_lecture_name).text = data.lecturerName
        holder.itemView.findViewById<TextView>(R.id.tv_lecture_desc).text = data.note
        try {
            // A null studyNum counts as 0. If the conversion throws, the catch block shows a count
            // of 0 with the black icon instead.
            val learnSum = data.studyNum?.toLong() ?: 0L
            holder.itemView.findViewById<TextView>(R.id.tv_lecture_learn_sum).text = "已有" + NumberUtil.formatNumber(learnSum) + "人学习"
            // Only counts strictly above 10000 get the red icon, so 10000 stays black and 10001
            // turns red. This differs from the below-10000 rule in RealFreeRecomCourseAdapter.
            if (learnSum > 10000) {
                holder.itemView.findViewById<TextView>(R.id.tv_lecture_learn_sum).setCompoundDrawables(mReadHot, null, null, null)
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_lecture_learn_sum).setCompoundDrawables(mBlackHot, null, null, null)
            }
        } catch (e: Exception) {
            holder.itemView.findViewById<TextView>(R.id.tv_lecture_learn_sum).setCompoundDrawables(mBlackHot, null, null, null)
            holder.itemView.findViewById<TextView>(R.id.tv_lecture_learn_sum).text = "已有0人学习"
        }
        holder.itemView.setOnClickListener {
            // The time is recorded only when a screen is started. If lastClickTime is 1000 ms, a
            // tap at 1400 ms is dropped, and a tap at 1600 ms opens the screen and resets
            // lastClickTime to 1600.
            if ((System.currentTimeMillis() - lastClickTime) > 500) {
                TeacherDetailActivity.start(context, data.id)
                lastClickTime = System.currentTimeMillis()
            }
        }
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
