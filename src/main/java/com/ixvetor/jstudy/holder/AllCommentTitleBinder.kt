/*
 * Binds an AllCommentCount item to a comment section header that shows the group name and the
 * formatted comment count.
 */
package com.ixvetor.jstudy.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.os.toMaxValue
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.study.comment.AllCommentCount
import me.drakeet.multitype.ItemViewBinder

class AllCommentTitleBinder : ItemViewBinder<AllCommentCount, AllCommentTitleBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: AllCommentCount) {
        // The count is turned into a string, passed through toMaxValue and inserted into the
        // comment_count format string, so whatever toMaxValue returns is what appears.
        holder.allCommentCountTV.text=holder.itemView.context.getString(R.string.comment_count,toMaxValue(item.commentCount.toString()))
        holder.commentGroupNameTV.text=item.commentText
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.layout_lesson_all_comment_title, parent, false)
        return ViewHolder(root)
    }

    /**
     * The header views are found once when the holder is created and are reused on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var allCommentCountTV: TextView = itemView.findViewById(R.id.totalCommentTV)
        var commentGroupNameTV: TextView = itemView.findViewById(R.id.commentGroupNameTV)
        var allCommentLine: View = itemView.findViewById(R.id.allCommentLine)

    }
}
