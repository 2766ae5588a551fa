/*
 * Shows a list of WeekComment rows with the avatar, author, time and decoded content, plus a
 * delete button shown only when the comment allows it. Deletion is not done here. A click hands
 * the comment id and row position to the one CommentDeleteCallback registered through
 * commentDeleteListener, and the caller acts on them.
 */
package com.zy.mentor.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.UnicodeUtil
import com.zy.mentor.R
import com.zy.mentor.bean.WeekComment

import kotlinx.android.synthetic.main.men_item_rv_week_coment.view.*

class WeekDetailCommentAdater(val context: Context) : CommonRvAdapter<WeekComment, WeekDetailCommentAdater.ViewHolder>(context) {

    // Stays null until commentDeleteListener is called; delete clicks before that do nothing.
    private var mCallback: CommentDeleteCallback? = null

    interface CommentDeleteCallback {
        fun deleteCallback(id: String, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.men_item_rv_week_coment, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: WeekComment) {
        holder.itemView.apply {
            ImageLoaderUtil.loadImage(this@WeekDetailCommentAdater.context,data.headUrl,civ_comment_avatar)
            // 评论人姓名
            tv_comment_name.text = data.userName
            // 评论时间
            tv_comment_date.text = DateUtil.formatIMDate(data.publishTime)
            // 评论内容
            tv_comment_content.text = UnicodeUtil.unicodeToString(data.publishContent)
            // 判断是否可以删除
            if ("1" == data.canDel) {
                // Only the exact string "1" shows the button. Any other value, including null,
                // uses GONE, so the button takes no layout space.
                tv_comment_delete.visibility = View.VISIBLE
            } else {
                tv_comment_delete.visibility = View.GONE
            }

            // Reports the position captured when this row was bound.
            tv_comment_delete.setOnClickListener {
                // 评论删除回调
                mCallback?.deleteCallback(data.id, position)
            }
        }
    }

    // Replaces any earlier listener, so only one receives delete events.
    fun commentDeleteListener(listener: CommentDeleteCallback) {
        mCallback = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
