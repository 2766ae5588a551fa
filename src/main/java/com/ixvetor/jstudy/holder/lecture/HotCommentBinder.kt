/*
 * Renders the hot-comments section of a lecture's comments in a multitype list. It reuses the
 * all-comments title layout with a fixed 热门 (hot) title. Each ViewHolder creates its nested
 * vertical list and TeacherCommentMsgAdapter once, and each bind hands item.hotComment to that
 * adapter.
 */
package com.ixvetor.jstudy.holder.lecture

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.widget.RecycleViewDivider
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.teacher.TeacherCommentMsgAdapter
import com.ixvetor.jstudy.bean.teacher.LectureLeaveMsgHot
import kotlinx.android.synthetic.main.item_rv_lecture_title.view.*
import me.drakeet.multitype.ItemViewBinder

class HotCommentBinder : ItemViewBinder<LectureLeaveMsgHot, HotCommentBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: LectureLeaveMsgHot) {
        holder.itemView.tv_comment_title.text = "热门"
        // mAdapter is assigned in init, so unless it is reassigned the safe call reaches it.
        holder.mAdapter?.refreshData(item.hotComment)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_rv_lecture_title, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mAdapter: TeacherCommentMsgAdapter? = null

        /**
         * Decoration and adapter are attached here so rebinding never adds a second divider.
         */
        init {
            itemView.rv_comment.layoutManager = LinearLayoutManager(itemView.context)
            itemView.rv_comment.addItemDecoration(RecycleViewDivider(itemView.context, LinearLayoutManager.HORIZONTAL, R.drawable.common_divider_rv10))
            mAdapter = TeacherCommentMsgAdapter(itemView.context)
            itemView.rv_comment.adapter = mAdapter
            // Nested scrolling is off so the outer list alone handles scrolling.
            itemView.rv_comment.isNestedScrollingEnabled = false
        }

    }
}
