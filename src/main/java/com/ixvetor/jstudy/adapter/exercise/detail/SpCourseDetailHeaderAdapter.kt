/*
 * Shows a list of header images given as URL strings. Each image view's height is sized to keep
 * the image's aspect ratio at a fixed width of the screen width minus 30dp. The image size is read
 * from the width and height query parameters parsed out of the URL itself. bindHolder sets the
 * view height first and only then starts the image load with a placeholder.
 */
package com.ixvetor.jstudy.adapter.exercise.detail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.UrlUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.util.DisplayUtil

import net.lucode.hackware.magicindicator.buildins.UIUtil

/**
 * 精品课程详情活动的适配器Header
 */
class SpCourseDetailHeaderAdapter(val context: Context) : CommonRvAdapter<String, SpCourseDetailHeaderAdapter.ViewHolder>(context) {

    private val mScreenWidth = DisplayUtil.getDisplayWidth(context)
    private val mSpaceWidth = UIUtil.dip2px(context, 30.0)
    /**
     * Computed once when the adapter is built; for example, a 1080 px screen at 3x density minus
     * 90 px gives 990.
     */
    private val itemWidth = mScreenWidth - mSpaceWidth

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_course_sp_header_brief, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: String) {


        var param = UrlUtil.parseParams(data)
        // A missing parameter counts as 0.
        val width = param["width"]?.toInt() ?: 0
        val height = param["height"]?.toInt() ?: 0


        val linearParam = holder.itemView.findViewById<ImageView>(R.id.iv_sp_course_header).layoutParams as ConstraintLayout.LayoutParams

        if (width == 0 && height == 0) {
            linearParam.height = itemWidth
        } else {
            // The 1f keeps the division in floating point: height 500 and width 750 at itemWidth
            // 990 give 660, where integer division would give 0. If either value is missing or not
            // positive, the view is made square.
            if (height > 0 && width > 0) {
                linearParam.height = (1f * height / width * itemWidth).toInt()
            } else {
                linearParam.height = itemWidth
            }
        }

        // Assigning layoutParams again makes the view lay out with the new height.
        holder.itemView.findViewById<ImageView>(R.id.iv_sp_course_header).layoutParams = linearParam

        ImageLoaderUtil.loadImageWithPlaceHolder(context, data, holder.itemView.findViewById<ImageView>(R.id.iv_sp_course_header))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
