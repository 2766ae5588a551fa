/*
 * Binds a LectureDynamicBean into the same card layout, listing a teacher's dynamics in a nested
 * TeacherDynamicAdapter. The binder keeps the adapter of the first holder it binds in
 * mDynamicAdapter, so notifyDynamicAdapter can redraw that list without a rebind. Each holder is
 * the listener of its nested adapter and passes delete, Goodup, click and animate-click events,
 * plus the "more" click, on to the binder's TeacherDynamicCallback. Until setDynamicListener is
 * called, all these events are dropped.
 */
package com.ixvetor.jstudy.adapter.teacher.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.widget.RecycleViewDivider
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.teacher.LectureDynamicBean

import kotlinx.android.synthetic.main.item_lecture_detail_info.view.*

import me.drakeet.multitype.ItemViewBinder

class TeacherDynamicBinder(val context: Context) : ItemViewBinder<LectureDynamicBean, TeacherDynamicBinder.ViewHolder>() {

    /**
     * Read on each event, so it can be set at any time; while null, events go nowhere.
     */
    private var mCallback: TeacherDynamicCallback? = null
    /**
     * Set once, from the first holder that is bound, and never replaced; with several holders,
     * only that one is reachable through notifyDynamicAdapter.
     */
    private var mDynamicAdapter: TeacherDynamicAdapter? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val itemView = inflater.inflate(R.layout.item_lecture_detail_info, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: LectureDynamicBean): Unit = with(holder) {
        itemView.tv_lecture_total_count.text = NumberUtil.formatNumber(item.totalCount)
        // keep the first bound adapter so notifyDynamicAdapter can refresh it later
        if (mDynamicAdapter == null) {
            mDynamicAdapter = mAdapter
        }
        // This comes after the capture, so on the first bind the stored adapter is the one that
        // receives this data.
        mAdapter?.refreshData(item.dynamics)
    }

    /**
     * Redraws the stored adapter's rows from the data it already holds; before the first bind it
     * does nothing.
     */
    fun notifyDynamicAdapter() {
        mDynamicAdapter?.notifyDataSetChanged()
    }

    /**
     * Implements the nested adapter's callback, so every row event passes through this holder to
     * the binder's mCallback.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), TeacherDynamicAdapter.TeacherDynamicCallback {

        var mAdapter: TeacherDynamicAdapter? = null

        init {
            itemView.tv_lecture_detail_info_title.text = "动态"

            itemView.rv_lecture_info.layoutManager = LinearLayoutManager(context)
            itemView.rv_lecture_info.isFocusableInTouchMode = false
            itemView.rv_lecture_info.addItemDecoration(RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, R.drawable.common_divider_lr10))
            mAdapter = TeacherDynamicAdapter(context)
            // The listener is set once per holder, so all rows of its nested list report here.
            mAdapter?.setDynamicListener(this)
            itemView.rv_lecture_info.adapter = mAdapter

            // mCallback is read when the link is clicked, so a listener set later still applies.
            itemView.tv_lecture_more.setOnClickListener {
                mCallback?.onDynamicShowMore()
            }
        }

        override fun onDynamicDelete(dynamic: Dynamic) {
            mCallback?.onDynamicDelete(dynamic)
        }

        /**
         * Dynamic and position are passed on unchanged.
         */
        override fun onDynamicGoodup(dynamic: Dynamic, position: Int) {
            mCallback?.onDynamicGoodup(dynamic, position)
        }

        override fun onDynamicClick(dynamic: Dynamic, textView: TextView) {
            mCallback?.onDynamicClick(dynamic, textView)
        }

        override fun onDynamicAnimateClick(dynamic: Dynamic, textView: TextView) {
            mCallback?.onDynamicAnimateClick(dynamic, textView)
        }
    }

    fun setDynamicListener(listener: TeacherDynamicCallback) {
        mCallback = listener
    }

    /**
     * Implemented by the host; onDynamicShowMore comes from the card's link, and the other methods
     * come from rows of the nested list.
     */
    interface TeacherDynamicCallback {
        fun onDynamicShowMore()

        fun onDynamicDelete(dynamic: Dynamic)

        fun onDynamicGoodup(dynamic: Dynamic, position: Int)

        fun onDynamicClick(dynamic: Dynamic, textView: TextView)

        fun onDynamicAnimateClick(dynamic: Dynamic, textView: TextView)
    }
}
