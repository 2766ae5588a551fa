/*
 * Binds a LectureCourseBean into a card showing a formatted total count, a nested list of courses,
 * an empty-state placeholder and a "more" link. Each ViewHolder builds its own nested RecyclerView
 * and TeacherInfoAdapter once, when it is created, and onBindViewHolder only pushes new data into
 * it. mShowMore is one flag for the whole binder that is read at bind time, so showCourseMore
 * takes effect only for rows bound after the call. Clicks on the "more" link go to whatever
 * TeacherCourseCallback setTeacherListener last stored.
 */
package com.ixvetor.jstudy.adapter.teacher.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.widget.RecycleViewDivider
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.teacher.TeacherInfoAdapter
import com.ixvetor.jstudy.bean.teacher.LectureCourseBean

import kotlinx.android.synthetic.main.item_lecture_detail_info.view.*

import me.drakeet.multitype.ItemViewBinder

class TeacherCourseBinder(val context: Context) : ItemViewBinder<LectureCourseBean, TeacherCourseBinder.ViewHolder>() {

    /**
     * Shared by every holder and read when a click happens, so a listener set after holders exist
     * still receives clicks; null drops them.
     */
    private var mCallback: TeacherCourseCallback? = null
    /**
     * Starts true and is read only in onBindViewHolder, so rows already on screen keep their old
     * state until rebound.
     */
    private var mShowMore = true

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val itemView = inflater.inflate(R.layout.item_lecture_detail_info, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Because of with(holder), itemView and mAdapter here are the holder's members.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: LectureCourseBean): Unit = with(holder) {
        itemView.tv_lecture_total_count.text = NumberUtil.formatNumber(item.totalCount)
        // Runs on every bind, including a null or empty list, because holders are reused across
        // items.
        mAdapter?.refreshData(item.courses)

        // A null list and an empty list both show the empty state.
        if (item.courses.isNullOrEmpty()) {
            itemView.v_lecure_space.visibility = View.VISIBLE
            itemView.iv_lecture_empty.visibility = View.VISIBLE
            ImageLoaderUtil.loadImage(context, R.mipmap.icon_empty_bee, itemView.iv_lecture_empty)
            itemView.tv_lecture_empty_desc.text = "暂无课程"
        } else {
            // Everything the empty branch sets is reset here, because a recycled holder may still
            // show the empty state of an earlier item.
            itemView.v_lecure_space.visibility = View.GONE
            itemView.iv_lecture_empty.visibility = View.GONE
            ImageLoaderUtil.loadImage(context, 0, itemView.iv_lecture_empty)
            itemView.tv_lecture_empty_desc.text = null
        }

        if (mShowMore) {
            itemView.tv_lecture_more.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the link's space in the layout, so the row does not
            // shift.
            itemView.tv_lecture_more.visibility = View.INVISIBLE
        }
    }

    fun showCourseMore(isShow: Boolean) {
        mShowMore = isShow
    }

    /**
     * Inner so it can read the binder's context and mCallback; the nested list and its adapter are
     * set up once per holder, not on each bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mAdapter: TeacherInfoAdapter? = null

        init {
            itemView.tv_lecture_detail_info_title.text = "课程"
            itemView.rv_lecture_info.layoutManager = LinearLayoutManager(context)
            itemView.rv_lecture_info.addItemDecoration(RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, R.drawable.common_divider_lr10))
            itemView.rv_lecture_info.isFocusableInTouchMode = false
            mAdapter = TeacherInfoAdapter(context)
            itemView.rv_lecture_info.adapter = mAdapter

            // mCallback is looked up at click time, not captured when the holder is built.
            itemView.tv_lecture_more.setOnClickListener {
                mCallback?.onCourseShowMore()
            }
        }
    }

    fun setTeacherListener(listener: TeacherCourseCallback) {
        mCallback = listener
    }

    interface TeacherCourseCallback {
        fun onCourseShowMore()
    }

}
