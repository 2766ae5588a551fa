/*
 * Shows course categories as a vertical list in which each row holds a title and a three-column
 * grid of sub-categories, and each grid is driven by its own child adapter. refreshData replaces
 * the backing list and, when the new list is non-empty, appends a blank CourseType so the last
 * position can be drawn as a fixed-height empty spacer. getItemViewType picks the spacer by
 * position, onCreateViewHolder builds either the inflated row or a bare FrameLayout, and
 * onBindViewHolder fills only the real rows.
 */
package com.ixvetor.jstudy.adapter.course

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.util.DisplayUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.CourseType

/**
 * 课程学习二级目录列表
 */
class CourseLearnContentAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val mInflater: LayoutInflater = LayoutInflater.from(context)

    private val mDatas = mutableListOf<CourseType>()

    /**
     * 刷新数据
     */
    fun refreshData(data: List<CourseType>?) {

        // Null or empty input leaves the list empty, so no spacer is shown; for three categories
        // the list ends up with four entries.
        mDatas.clear()

        if (null != data) {

            mDatas.addAll(data)

            if (data.isNotEmpty()) {
                mDatas.add(CourseType())
            }

        }

        notifyDataSetChanged()

    }

    /**
     * Read-only view of the live list, including the trailing blank entry.
     */
    val datas: List<CourseType> get() = mDatas

    override fun getItemViewType(position: Int): Int {

        // Only the last position is the spacer: with four entries, position 3 gives 1000 and
        // positions 0 to 2 give 0.
        return if (position == mDatas.size - 1) {
            1000
        } else {
            0
        }
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == 0) {
            return ViewHolder(mInflater.inflate(R.layout.item_rv_course_learn_content1, parent, false))
        }

        val bSize = DisplayUtil.dp2px(parent.context, 173F).toInt()
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bSize)
        return BottomViewHolder(FrameLayout(parent.context).apply { layoutParams = params })

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ViewHolder) {

            val type = mDatas[position]

            holder.itemView.findViewById<TextView>(R.id.tv_content_title).text = type.typeName
            holder.mChildeAdapter?.refreshData(type.lowerCurse)

        }

    }

    inner class BottomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var mChildeAdapter: CourseLearnContentChildeAdapter? = null

        init {

            val context = itemView.context

            mChildeAdapter = CourseLearnContentChildeAdapter(context)

            itemView.findViewById<RecyclerView>(R.id.rv_course_content).layoutManager = GridLayoutManager(context, 3)
            itemView.findViewById<RecyclerView>(R.id.rv_course_content).adapter = mChildeAdapter

        }

    }

}
