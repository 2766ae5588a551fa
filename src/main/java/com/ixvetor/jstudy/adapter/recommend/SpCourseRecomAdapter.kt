/*
 * Shows recommended courses in one of three layouts, chosen from the whole loaded list. Up to two
 * courses give a single row showing the first one. Three or more give one combined row of the
 * first three when the first course has a vertical cover, and otherwise one plain row per course.
 * refreshData replaces the list and rebinds everything, and getItemViewType and getItemCount apply
 * the same size and vertical-cover test, so the two must change together. Covers and rows open the
 * course detail screen with the course id.
 */
package com.ixvetor.jstudy.adapter.recommend

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.SpCourse
import com.ixvetor.jstudy.spexercise.detail.SpCourseDetailActivity

class SpCourseRecomAdapter(val context: Context) :
    RecyclerView.Adapter<SpCourseRecomAdapter.ViewHolder>() {

    private val mInflater: LayoutInflater
    private val mData: MutableList<SpCourse> = mutableListOf()

    private val TYPE_ONE = 10001
    private val TYPE_VERTICAL = 10002
    private val TYPE_NORMAL = 10003

    /**
     * Icons shown before the learner count in plain rows: black below 10000 learners, red from
     * 10000 up.
     */
    private var mBlackHot: Drawable? = null
    private var mReadHot: Drawable? = null

    init {
        this.mInflater = LayoutInflater.from(context)
        // Bounds are set to each icon's minimum size here because setCompoundDrawables draws
        // nothing for a drawable without bounds.
        mBlackHot = context.resources.getDrawable(R.mipmap.cour_play_hot)
        mBlackHot?.setBounds(
            0, 0, mBlackHot!!.minimumWidth,
            mBlackHot!!.minimumHeight
        )
        mReadHot = context.resources.getDrawable(R.mipmap.cour_play_hot_red)
        mReadHot?.setBounds(0, 0, mReadHot!!.minimumWidth, mReadHot!!.minimumHeight)
    }

    /**
     * A null or empty list leaves the current data in place but still notifies, so an empty
     * refresh never clears the list.
     */
    fun refreshData(data: List<SpCourse>?) {
        if (data != null && data.isNotEmpty()) {
            if (mData.isNotEmpty()) {
                mData.clear()
            }
            mData.addAll(data)
        }

        notifyDataSetChanged()
    }

    /**
     * The type depends only on the list, never on position, so every row shares it. For example,
     * five courses whose first has a vertical cover give TYPE_VERTICAL, and two courses give
     * TYPE_ONE.
     */
    override fun getItemViewType(position: Int): Int {
        if (mData.isEmpty()) {
            return TYPE_ONE
        }

        if (mData.size <= 2) {
            return TYPE_ONE
        }

        return if (TextUtils.isEmpty(mData[0].verticalCover)) {
            TYPE_NORMAL
        } else {
            TYPE_VERTICAL
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpCourseRecomAdapter.ViewHolder {
        if (viewType == TYPE_VERTICAL) {
            val v = mInflater.inflate(R.layout.item_rv_recom_spcourse, parent, false)
            return ViewHolder(v!!)
        } else if (viewType == TYPE_NORMAL) {
            val v = mInflater.inflate(R.layout.item_rv_spcourse_recom_normal, parent, false)
            return ViewHolder(v!!)
        } else {
            val v = mInflater.inflate(R.layout.item_rv_recom_spcourse_single, parent, false)
            return ViewHolder(v!!)
        }
    }

    override fun onBindViewHolder(holder: SpCourseRecomAdapter.ViewHolder, position: Int) {
        // The type is recomputed instead of read from the holder, which gives the same value
        // because it ignores position.
        val viewType = getItemViewType(position)
        if (viewType == TYPE_VERTICAL) {
            // TYPE_VERTICAL is only returned for more than two courses, so indices 0 to 2 exist
            // here.
            val spCourse1 = mData[0]
            val spCourse2 = mData[1]
            val spCourse3 = mData[2]

            val itemView = holder.itemView
            itemView.findViewById<TextView>(R.id.tv_sp_course_title1).text = spCourse1.title
            if (TextUtils.isEmpty(spCourse1.verticalCover)) {
                ImageLoaderUtil.loadRoundCourseCover(
                    context, spCourse1.cover,
                    itemView.findViewById<ImageView>(R.id.iv_sp_cover1)
                )
            } else {
                ImageLoaderUtil.loadRoundCourseCover(
                    context, spCourse1.verticalCover,
                    itemView.findViewById<ImageView>(R.id.iv_sp_cover1)
                )
            }
            itemView.findViewById<TextView>(R.id.tv_sp_course_hot1).text =
                "已有${NumberUtil.formatNumber(spCourse1.tr)}人学习"

            setCourseInfo(spCourse2, itemView.findViewById<ImageView>(R.id.iv_sp_cover2),
                itemView.findViewById<TextView>(R.id.tv_sp_title2),
                itemView.findViewById<TextView>(R.id.tv_sp_course_hot2))
            setCourseInfo(spCourse3, itemView.findViewById<ImageView>(R.id.iv_sp_cover3),
                itemView.findViewById<TextView>(R.id.tv_sp_title3),
                itemView.findViewById<TextView>(R.id.tv_sp_course_hot3))

            //设置点击事件
            itemView.findViewById<ImageView>(R.id.iv_sp_cover1).goToSpCourse(spCourse1)
            itemView.findViewById<View>(R.id.v_sp_course2).goToSpCourse(spCourse2)
            itemView.findViewById<View>(R.id.v_sp_course3).goToSpCourse(spCourse3)
        } else if (viewType == TYPE_NORMAL) {
            // In plain mode getItemCount equals the list size, so each position maps straight to
            // its course.
            val spCourse = mData[position]
            val itemView = holder.itemView
            itemView.findViewById<TextView>(R.id.tv_recom_sp_title).text = spCourse.title
            ImageLoaderUtil.loadRoundCourseCover(
                context, spCourse.cover,
                itemView.findViewById<ImageView>(R.id.iv_recom_sp_course_cover)
            )
            itemView.findViewById<TextView>(R.id.tv_recom_sp_tr).text = "已有${NumberUtil.formatNumber(spCourse.tr)}人学习"
            itemView.goToSpCourse(spCourse)
            // Chooses the icon by threshold, so 9999 learners shows the black icon and 10000 shows
            // the red one.
            if (spCourse.tr < 10000) {
                itemView.findViewById<TextView>(R.id.tv_recom_sp_tr).setCompoundDrawables(mBlackHot, null, null, null)
            } else {
                itemView.findViewById<TextView>(R.id.tv_recom_sp_tr).setCompoundDrawables(mReadHot, null, null, null)
            }
        } else {

            // TYPE_ONE is also returned for an empty list; this check keeps mData[0] from being
            // read when nothing is loaded.
            if (mData.isNotEmpty()) {
                val spCourse = mData[0]
                val itemView = holder.itemView
                setCourseInfo(spCourse, itemView.findViewById<ImageView>(R.id.iv_sp_cover4),
                    itemView.findViewById<TextView>(R.id.tv_sp_course_title4),
                    itemView.findViewById<TextView>(R.id.tv_sp_course_hot4))
                itemView.goToSpCourse(spCourse)
            }
        }
    }

    /**
     * The count mirrors the type rules. An empty list gives 0 rows, one or two courses give 1, the
     * combined vertical row gives 1, and otherwise there is one row per course. For example, four
     * courses without a vertical cover give 4 rows.
     */
    override fun getItemCount(): Int {
        if (mData.isEmpty()) {
            return 0
        }

        if (mData.size > 2) {
            if (TextUtils.isEmpty(mData[0].verticalCover)) {
                return mData.size
            } else {
                return 1
            }
        } else {
            return 1
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * A null course removes the listener so a reused view keeps no earlier target. Otherwise a
     * click opens the detail screen from the adapter's context with the course id.
     */
    private fun View.goToSpCourse(course: SpCourse?) {
        if (course == null) {
            this.setOnClickListener(null)
        } else
            this.setOnClickListener {
                SpCourseDetailActivity.startThisActivity(this@SpCourseRecomAdapter.context, course.id)
            }
    }

    /**
     * Fills the cover, title and learner-count text of one slot. A null course blanks all three,
     * clearing what a previous bind left in the view.
     */
    private fun setCourseInfo(course: SpCourse?, cover: ImageView, title: TextView, completeCount: TextView) {
        //param null is ok
        title.text = course?.title
        if(course == null) {
            cover.setImageDrawable(null)
            completeCount.text = null
        }else {
            ImageLoaderUtil.loadRoundCourseCover(context, course.cover, cover)
            completeCount.text = "已有${NumberUtil.formatNumber(course.tr)}人学习"
        }
    }
}
