/*
 * Fills each row of a newest-courses list from a Course: cover, title, synopsis, a heat count with
 * one of two icons, and a "上新" label built from createTime. Both icons are built once in init,
 * with bounds, and every bind reuses them. Tapping a row opens the special-course detail screen
 * when cpType is "2", and otherwise goes through CheckCourseUtil.
 */
package com.ixvetor.jstudy.adapter.recommend

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.spexercise.detail.SpCourseDetailActivity

import kotlinx.android.synthetic.main.cour_item_rv_home_neast.view.*

class NeastCourseAdapter(val context: Context) : CommonRvAdapter<Course, NeastCourseAdapter.ViewHolder>(context) {

    // Set up in init with bounds equal to their minimum size, which setCompoundDrawables needs in
    // order to draw them.
    private var mBlackHot: Drawable? = null
    private var mReadHot: Drawable? = null

    override fun bindHolder(holder: ViewHolder, position: Int, data: Course) {
        // A non-null gifCover is used in place of the static cover.
        ImageLoaderUtil.loadRoundCourseCoverWithCache(context, data.gifCover ?: data.cover, holder.itemView.iv_top20_cover)
        holder.itemView.tv_top20_title.text = data.title
        holder.itemView.tv_top20_sub_title.text = data.synopsis
        holder.itemView.tv_top20_hot.text = NumberUtil.formatNumber(data.tr)
        // Counts under 10000 get the black icon and 10000 or more get the red one.
        if (data.tr < 10000)
            holder.itemView.tv_top20_hot.setCompoundDrawables(mBlackHot, null, null, null)
        else
            holder.itemView.tv_top20_hot.setCompoundDrawables(mReadHot, null, null, null)
        // A null result clears the label, so a reused holder does not keep the previous course's
        // date.
        holder.itemView.tv_course_play_date.text = formatCreateTime(data.createTime)

        holder.itemView.setOnClickListener {
            // Only cpType "2" opens SpCourseDetailActivity; every other value, null included, uses
            // CheckCourseUtil.
            when (data.cpType == "2") {
                true -> SpCourseDetailActivity.startThisActivity(context, data.id)
                false -> CheckCourseUtil().startCheckCourse(context, data.id)
            }
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(getMInflater().inflate(R.layout.cour_item_rv_home_neast, parent, false))
    }

    init {
        mBlackHot = context.resources.getDrawable(R.mipmap.cour_play_hot)
        mBlackHot?.setBounds(0, 0, mBlackHot?.minimumWidth
                ?: 0, mBlackHot?.minimumHeight ?: 0)
        mReadHot = context.resources.getDrawable(R.mipmap.cour_play_hot_red)
        mReadHot?.setBounds(0, 0, mReadHot?.minimumWidth
                ?: 0, mReadHot?.minimumHeight ?: 0)
    }

    // Appends the suffix to non-empty text, e.g. "X" becomes "X 上新". Null or empty input returns
    // null.
    private fun formatCreateTime(createTime: String?): String? {
        if (TextUtils.isEmpty(createTime))
            return null
        return "$createTime 上新"
    }

    // Its views are reached through the synthetic layout properties on itemView.
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
