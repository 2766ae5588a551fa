/*
 * Renders the all-comments section of a lecture's comments in a multitype list: a title with the
 * total count and a nested vertical list of comments. Each ViewHolder builds its nested
 * RecyclerView and TeacherCommentMsgAdapter once, and each bind only pushes the new list into that
 * adapter.
 */
package com.ixvetor.jstudy.holder.lecture

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.widget.RecycleViewDivider
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.teacher.TeacherCommentMsgAdapter
import com.ixvetor.jstudy.bean.teacher.LectureLeaveMsgAll
import kotlinx.android.synthetic.main.item_rv_lecture_title.view.*
import me.drakeet.multitype.ItemViewBinder

class AllCommentBinder : ItemViewBinder<LectureLeaveMsgAll, AllCommentBinder.ViewHolder>() {


    override fun onBindViewHolder(holder: ViewHolder, item: LectureLeaveMsgAll) {
        // NumberUtil formats totalCount before it goes in the parentheses after 全部 (all).
        holder.itemView.tv_comment_title.text = "全部(${NumberUtil.formatNumber(item.totalCount)})"
        holder.mAdapter?.refreshData(item.list)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_rv_lecture_title, parent, false)
        return ViewHolder(view)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mAdapter: TeacherCommentMsgAdapter? = null

        /**
         * Done once per holder rather than in onBindViewHolder, so a rebound holder does not stack
         * another divider decoration.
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
