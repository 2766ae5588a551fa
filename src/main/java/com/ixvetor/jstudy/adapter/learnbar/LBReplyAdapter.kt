/*
 * Shows comment replies as rows with an avatar, reply text decoded through
 * UnicodeUtil.unicodeToString, and a name line. The name line holds either the commenter alone or
 * "commenter 回复 target". Taps and long presses are passed to the ReplyCallback set through
 * setReplyListener; events are dropped while none is set. A long press only reaches the callback
 * when the reply's canDel is "1".
 */
package com.ixvetor.jstudy.adapter.learnbar

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.green.hand.library.widget.EmojiTextview
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.UnicodeUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.study.comment.CommentReply

class LBReplyAdapter(val context: Context) : CommonRvAdapter<CommentReply, LBReplyAdapter.ViewHolder>(context) {

    /**
     * Null until setReplyListener is called; every use goes through ?. so events do nothing before
     * then.
     */
    private var mCallback: ReplyCallback? = null

    interface ReplyCallback{
        fun onReplyAdd(reply: CommentReply)
        fun onReplyDelete(reply: CommentReply)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_lb_reply, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: CommentReply) {
        ImageLoaderUtil.loadLittleAvatar(context, data.headUrl, holder.itemView.findViewById<CircleImageView>(R.id.civ_lb_reply_avatar))
        holder.itemView.findViewById<EmojiTextview>(R.id.tv_lb_reply).text = UnicodeUtil.unicodeToString(data.replyText) //回复内容
        // A null or empty reply target falls back to showing only the commenter's name.
        if (data.replyUserName != null && data.replyUserName.isNotEmpty()) {//回复人名字
            holder.itemView.findViewById<TextView>(R.id.tv_lb_reply_name).text = createReplyName(data.commentUserName, data.replyUserName)

        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_lb_reply_name).text = data.commentUserName
        }

        // A tap on any part of the row passes this reply to onReplyAdd.
        holder.itemView.setOnClickListener {
            mCallback?.onReplyAdd(data)
        }

        holder.itemView.setOnLongClickListener {
            if (data.canDel == "1") {
                mCallback?.onReplyDelete(data)
            }
            // The long press is consumed only when deletion was offered.
            return@setOnLongClickListener data.canDel == "1"
        }
    }

    /**
     * Joins commenter, "回复" and target into one string and spans only the "回复" part. For commenter
     * "Li", start is 2 and end is 4, so characters 2 to 3 get StyleSpan(Typeface.NORMAL). A null
     * commenter gives start 0.
     */
    private fun createReplyName(commentUserName: String?, replyUserName: String): CharSequence? {
        val spanString = SpannableString((commentUserName?: "") + "回复" + replyUserName)

        val start =  commentUserName?.let { it.length }?: 0
        val end = start + "回复".length
        spanString.setSpan(StyleSpan(Typeface.NORMAL), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanString
    }


    /**
     * Replaces any listener set before.
     */
    fun setReplyListener(listener: ReplyCallback){
        mCallback = listener
    }

    /**
     * Keeps no view references; bindHolder looks up each view with findViewById on every bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
