/*
 * Lists the categories of a course package, each shown as a tappable title with an arrow icon
 * above a nested SpCourseDetailAdapter3 list of its courses. The expanded state lives on each
 * SpCourse's isExpand flag, so it survives view recycling. A tap flips that flag and rebinds the
 * whole list. Purchase state set through setBuyAll is handed to each row's nested adapter on every
 * bind.
 */
package com.ixvetor.jstudy.adapter.exercise.detail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.RecycleViewDivider
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.SpCourse

class SpCourseDetailAdapter2(val context: Context) : CommonRvAdapter<SpCourse, SpCourseDetailAdapter2.ViewHolder>(context) {
    private var mIsBuyAll: String? = null
    private var mPackageId: String? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_cousre_sp_detail2, parent, false))
    }

    /**
     * A collapsed category passes null to its nested adapter, which clears the rows rather than
     * hiding the container.
     */
    override fun bindHolder(holder: ViewHolder, position: Int, data: SpCourse) {
        holder.mAdapter?.setIsBuy(mIsBuyAll, mPackageId)
        holder.typeTitle.text = data.title
        if (data.isExpand) {
            holder.mAdapter?.refreshData(data.courseList)
            ImageLoaderUtil.loadImage(context, R.drawable.icon_sp_course_up, holder.expandView)
        } else {
            holder.mAdapter?.refreshData(null)
            ImageLoaderUtil.loadImage(context, R.drawable.icon_sp_course_down, holder.expandView)
        }

        // The listener is replaced on every bind so that it toggles the item shown now, not the
        // one the recycled holder held before.
        holder.typeTitle.setOnClickListener {
            data.isExpand = !data.isExpand
            this@SpCourseDetailAdapter2.notifyDataSetChanged()
        }
    }

    /**
     * Takes effect on the next bind only; the parent adapter calls this just before refreshing
     * this adapter's data.
     */
    fun setBuyAll(isBuy: String?, packageId: String?) {
        mIsBuyAll = isBuy
        mPackageId = packageId
    }

    /**
     * Each holder builds its nested adapter once and reuses it for whatever category it is bound
     * to.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeTitle: TextView = itemView.findViewById(R.id.tv_sp_course_type)
        val expandView: ImageView = itemView.findViewById(R.id.iv_course_expand)
        private val courseContainers: RecyclerView = itemView.findViewById(R.id.rv_sp_courses)
        var mAdapter: SpCourseDetailAdapter3? = null
        init {
            courseContainers.apply {
                layoutManager = LinearLayoutManager(this@SpCourseDetailAdapter2.context)
                isFocusableInTouchMode = false
                isNestedScrollingEnabled = false
                addItemDecoration(RecycleViewDivider(this@SpCourseDetailAdapter2.context, LinearLayoutManager.HORIZONTAL, R.drawable.sp_divider_course_sp))
                mAdapter = SpCourseDetailAdapter3(this@SpCourseDetailAdapter2.context)
                adapter = mAdapter
            }
        }
    }
}
