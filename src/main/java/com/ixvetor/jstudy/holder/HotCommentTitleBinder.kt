/*
 * Renders the header above a lesson's hot comments. It fills the total count into the
 * comment_count string and takes the group name from the hot_comment resource. A count of zero
 * hides the header's container instead.
 */
package com.ixvetor.jstudy.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.os.toMaxValue
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.study.comment.HotCommentCount

import me.drakeet.multitype.ItemViewBinder

class HotCommentTitleBinder :
    ItemViewBinder<HotCommentCount, HotCommentTitleBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: HotCommentCount) {

        // Returning early leaves the text untouched. Because holders are recycled, a later
        // non-zero count has to set VISIBLE again after a zero count hid the container.
        if (item.commentCount==0){
            holder.container.visibility=View.GONE
            return
        }
        holder.container.visibility=View.VISIBLE
        // The count is turned into a string and passed through toMaxValue before it goes into the
        // comment_count format.
        holder.allCommentCountTV.text = holder.itemView.context.getString(
            R.string.comment_count, item.commentCount.toString().toMaxValue()
        )

        holder.commentGroupNameTV.text =  holder.itemView.context.getString(R.string.hot_comment)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.layout_lesson_all_comment_title, parent, false)
        return ViewHolder(root)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
          var allCommentCountTV: TextView = itemView.findViewById(R.id.totalCommentTV)
          var commentGroupNameTV: TextView = itemView.findViewById(R.id.commentGroupNameTV)
        var container: LinearLayout = itemView.findViewById(R.id.container)
    }
}
