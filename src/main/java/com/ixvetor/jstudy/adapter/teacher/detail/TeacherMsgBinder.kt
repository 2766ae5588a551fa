/*
 * Binds one LectureMsgBean into a list row that shows a titled header, a nested comment list, a
 * formatted total count, an empty-state placeholder and a "more" button. Each ViewHolder builds
 * its nested RecyclerView and TeacherCommentMsgAdapter once, when it is created; each bind pushes
 * the item's comments into that adapter and switches between the list and the placeholder. All
 * holders share the binder's state: the mShowMore flag, the load-more callback and the captured
 * layout manager.
 */
package com.ixvetor.jstudy.adapter.teacher.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.widget.RecycleViewDivider
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.teacher.TeacherCommentMsgAdapter
import com.ixvetor.jstudy.bean.teacher.LectureMsgBean

import me.drakeet.multitype.ItemViewBinder

/**
 * 教师详情
 * 教师留言视图
 */
class TeacherMsgBinder(val context: Context) :
    ItemViewBinder<LectureMsgBean, TeacherMsgBinder.ViewHolder>() {


    /**
     * Captured from the first bind whose nested list has a LinearLayoutManager and never replaced,
     * so with several rows it refers to the first bound row's list.
     */
    private var mLayoutManager: LinearLayoutManager? = null

    /**
     * Read on each bind, so a change through showCourseMore only shows on rows bound after it.
     */
    private var mShowMore = true

    fun showCourseMore(isShow: Boolean) {
        mShowMore = isShow
    }

    /**
     * Returns null until some row has been bound.
     */
    fun getLayoutManager(): LinearLayoutManager? {
        return this.mLayoutManager
    }

    interface MsgLoadMoreCallback {
        fun msgLoadMore()
    }

    public override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Inflated without attaching; the ViewHolder init then wires the nested list.
        val root = inflater.inflate(R.layout.item_lecture_detail_msg, parent, false)
        return ViewHolder(root)
    }

    public override fun onBindViewHolder(holder: ViewHolder, item: LectureMsgBean) {

        ImageLoaderUtil.loadImage(context, R.mipmap.icon_recom_top20_bottom1, holder.itemView.findViewById(R.id.iv_lecture_logo))

        // Refreshes the nested list before the empty check below, which reads the same comments.
        holder.mAdapter?.refreshData(item.comments)

        holder.itemView.findViewById<TextView>(R.id.tv_lecture_total_count).text = NumberUtil.formatNumber(item.totalCount)


        // A null list and an empty list both show the placeholder.
        if (item.comments == null || item.comments!!.isEmpty()) {
            // 显示空白
            holder.itemView.findViewById<View>(R.id.v_lecure_space).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.iv_lecture_empty).visibility = View.VISIBLE
            ImageLoaderUtil.loadImage(context, R.mipmap.icon_empty_bee, holder.itemView.findViewById(R.id.iv_lecture_empty))
            holder.itemView.findViewById<TextView>(R.id.tv_lecture_empty_desc).text = "暂无留言"
        } else {
            // Undoes everything the empty branch set, because a recycled holder last bound with no
            // comments would otherwise keep its placeholder.
            holder.itemView.findViewById<View>(R.id.v_lecure_space).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.iv_lecture_empty).visibility = View.GONE
            ImageLoaderUtil.loadImage(context, 0, holder.itemView.findViewById(R.id.iv_lecture_empty))
            holder.itemView.findViewById<TextView>(R.id.tv_lecture_empty_desc).text = null

        }

        if (mLayoutManager == null && holder.itemView.findViewById<RecyclerView>(R.id.rv_lecture_info).layoutManager is LinearLayoutManager) {
            mLayoutManager = holder.itemView.findViewById<RecyclerView>(R.id.rv_lecture_info).layoutManager as LinearLayoutManager
        }

        if (mShowMore) {
            holder.itemView.findViewById<View>(R.id.tv_lecture_more).visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            holder.itemView.findViewById<View>(R.id.tv_lecture_more).visibility = View.INVISIBLE
        }

    }


    fun setMsgLoadMoreListener(listener: MsgLoadMoreCallback) {
        this.mCallback = listener
    }

    /**
     * Read when the button is clicked, not when a holder is built, so a listener set after rows
     * exist still receives clicks.
     */
    private var mCallback: MsgLoadMoreCallback? = null

    /**
     * Inner so it can reach the binder's context and mCallback.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var mAdapter: TeacherCommentMsgAdapter?

        init {
            // Header text is fixed, so it is set once per holder rather than on every bind.
            itemView.findViewById<TextView>(R.id.tv_lecture_detail_info_title).text = "留言"

            itemView.findViewById<RecyclerView>(R.id.rv_lecture_info).layoutManager = LinearLayoutManager(context)
            itemView.findViewById<RecyclerView>(R.id.rv_lecture_info).addItemDecoration(RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, R.drawable.common_divider_lr10))

            itemView.findViewById<RecyclerView>(R.id.rv_lecture_info).isFocusableInTouchMode = false

            // One adapter per holder, kept in mAdapter so binds can refresh it.
            mAdapter = TeacherCommentMsgAdapter(context)
            itemView.findViewById<RecyclerView>(R.id.rv_lecture_info).adapter = mAdapter


            itemView.findViewById<TextView>(R.id.tv_lecture_more).setOnClickListener {
                // A click does nothing while no listener is set.
                if (mCallback != null) {
                    mCallback!!.msgLoadMore()
                }
            }

        }
    }
}
