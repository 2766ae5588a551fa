/*
 * Fills each row of a leader-style course list from a Course: cover, title, synopsis and a learner
 * count wrapped as "已有…人学习", with one of two icons. Both icons are built once in init and shared
 * by every bind. Unlike the sibling adapters, this one loads the cover without the cached loader
 * and ignores cpType. Every tap goes through one CheckCourseUtil, which is created on the first
 * click.
 */
package com.ixvetor.jstudy.adapter.recommend

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.Course

import kotlinx.android.synthetic.main.item_rv_home_leader.view.*

class PowerUpAdapter(val context: Context) :
        CommonRvAdapter<Course, PowerUpAdapter.ViewHolder>(context) {
    // Stays null until the first row click, then one instance serves every later click.
    private var mCourseUtil: CheckCourseUtil? = null
    private var mBlackHot: Drawable? = null
    private var mReadHot: Drawable? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(getMInflater().inflate(R.layout.item_rv_home_leader, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: Course) {
        // Uses loadRoundCourseCover instead of the WithCache variant used by the sibling adapters.
        ImageLoaderUtil.loadRoundCourseCover(context, data.gifCover ?: data.cover,
                holder.itemView.iv_leader_cover)
        holder.itemView.tv_leader_course_title.text = data.title
        holder.itemView.tv_leader_course_syns.text = data.synopsis
        holder.itemView.tv_leader_course_hot.text = "已有" + NumberUtil.formatNumber(data.tr) + "人学习"
        // The test is strict, so tr of exactly 10000 gets the black icon here, while the other
        // adapters show red at 10000.
        if (data.tr > 10000)
            holder.itemView.tv_leader_course_hot.setCompoundDrawables(mReadHot, null, null, null)
        else
            holder.itemView.tv_leader_course_hot.setCompoundDrawables(mBlackHot, null, null, null)

        holder.itemView.setOnClickListener {
            if (mCourseUtil == null)
                mCourseUtil = CheckCourseUtil()
            mCourseUtil?.startCheckCourse(context, data.id)
        }
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Bounds are set from each drawable's minimum size, because setCompoundDrawables does not size
    // them itself.
    init {
        mBlackHot = context.resources.getDrawable(R.mipmap.cour_play_hot)
        mBlackHot?.setBounds(0, 0, mBlackHot?.minimumWidth
                ?: 0, mBlackHot?.minimumHeight ?: 0)
        mReadHot = context.resources.getDrawable(R.mipmap.cour_play_hot_red)
        mReadHot?.setBounds(0, 0, mReadHot?.minimumWidth
                ?: 0, mReadHot?.minimumHeight ?: 0)
    }
}
