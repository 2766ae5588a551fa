/*
 * Binds recommended-course rows with a cover, a title, a formatted tr count with a hot icon, an
 * optional discount tag and a studied-count line. The two hot icons are loaded once per adapter
 * and reused on every row. Clicks pass the course id to a shared CheckCourseUtil.
 */
package com.ixvetor.jstudy.fragment.study.home.binder

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.Course

class StudyHomeCourseRecAdapter(val context: Context) :
    CommonRvAdapter<Course, StudyHomeCourseRecAdapter.ViewHolder>(context) {
    private var mCourseUtil: CheckCourseUtil? = null
    private var mBlackHot: Drawable? = null
    private var mReadHot: Drawable? = null

    /**
     * setCompoundDrawables draws a drawable only within its bounds, so each icon gets bounds of
     * its minimum size here, with 0 as the fallback if loading gave null.
     */
    init {
        mBlackHot = context.resources.getDrawable(R.mipmap.cour_play_hot)
        mBlackHot?.setBounds(
            0, 0, mBlackHot?.minimumWidth ?: 0,
            mBlackHot?.minimumHeight ?: 0
        )
        mReadHot = context.resources.getDrawable(R.mipmap.cour_play_hot_red)
        mReadHot?.setBounds(
            0, 0, mReadHot?.minimumWidth ?: 0,
            mReadHot?.minimumHeight ?: 0
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rv_study_home_course_rec, parent, false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: Course) {
        ImageLoaderUtil.loadRoundCourseCover(context,data.gifCover?:data.cover,holder.itemView.findViewById(R.id.iv_study_course_cover))
        holder.itemView.findViewById<TextView>(R.id.tv_study_course_title).text = data.title
        holder.itemView.findViewById<TextView>(R.id.tv_study_course_tr).text =
            NumberUtil.formatNumber(data.tr)
        // The icon switches at 10000: a tr of 9999 keeps the black icon and 10000 gets the red
        // one. Both branches set the icon because rows are recycled.
        if(data.tr>=10000){
            holder.itemView.findViewById<TextView>(R.id.tv_study_course_tr)
                .setCompoundDrawables(mReadHot, null, null, null)
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_study_course_tr)
                .setCompoundDrawables(mBlackHot, null, null, null)

        }
        // Only the exact string "1" shows the tag. The else branch clears it so a recycled row
        // does not keep an earlier course's tag.
        if (data.isDiscountPrice=="1") {
            ImageLoaderUtil.loadImage(
                context,
                R.drawable.icon_limmit_recom_tag,
                holder.itemView.findViewById(R.id.iv_discount_flag)
            )
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_discount_flag).setImageDrawable(null)
        }
        // A null or zero count hides the line by setting null text. Otherwise the count, formatted
        // by NumberUtil, is wrapped between the two fixed strings.
        val studyCount = data.studyCount
        holder.itemView.findViewById<TextView>(R.id.tv_study_course_learned).text =
            if (studyCount == null || studyCount == 0) null else "已学习" + NumberUtil.formatNumber(
                studyCount
            ) + "次"
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Created on the first click and then shared by all rows.
                if (mCourseUtil == null) {
                    mCourseUtil = CheckCourseUtil()
                }
                mCourseUtil?.startCheckCourse(context, data.courseId)
            }
        })
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
