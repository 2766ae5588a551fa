/*
 * Binds each reply row in a comment's reply list: the avatar, a bold name line, the reply text
 * with its time, and a tap handler. The date formatters, Date and Calendars are created once per
 * adapter and shared by every bind. Their mutable state is reused row after row rather than
 * rebuilt. Taps go out through DynamicReplyCallback with only the reply object.
 */
package com.ixvetor.jstudy.activity.recommend.weekly

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.core.widget.CommentWithTimeTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.dynamic.list.DynamicDateUtil
import com.ixvetor.jstudy.util.DisplayUtil
import com.ixvetor.jstudy.util.FormatTimeUtil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class WeeklyReplyAdapter(val context: Context) : CommonRvAdapter<CommentReply, WeeklyReplyAdapter.ViewHolder>(context) {

    private var mCallback: DynamicReplyCallback? = null

    private val mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mOnlyHourFormat = SimpleDateFormat("MM月dd日 HH:mm")
    private val mAllFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
    private val mDate = Date()
    private val mTodayCalendar = Calendar.getInstance()
    private val mOtherCalendar = Calendar.getInstance()
    private val mScreenWidth = DisplayUtil.getDisplayWidth(context)
    /**
     * The text width is the screen width minus 105dp. For example, a 1080 px screen at density 3
     * gives 1080 - 315 = 765 px.
     */
    private val mFutureTextViewWidth = mScreenWidth - DisplayUtil.dip2px(context, 105.0f)

    /**
     * Two span objects are needed because a single span instance can hold only one range in a
     * Spannable. Calling setSpan again with the same object would move it instead of adding a
     * second bold range.
     */
    private val mBoldSpan = StyleSpan(Typeface.BOLD)
    private val mBoldSpan2 = StyleSpan(Typeface.BOLD)

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeeklyReplyAdapter.ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_dynamic_comment_replay, parent, false))
    }

    /**
     * The avatar uses replyHeadUrl when a reply-to name exists and commentHeadUrl otherwise,
     * matching whose name comes first in formatComment.
     */
    override fun bindHolder(holder: WeeklyReplyAdapter.ViewHolder, position: Int, data: CommentReply) {
        //设置头像
        val headUrl = if (!(data.replyUserName.isNullOrEmpty())) data.replyHeadUrl else data.commentHeadUrl
        ImageLoaderUtil.loadLittleAvatar(context, headUrl, holder.itemView.findViewById<CircleImageView>(R.id.civ_dy_reply))
        //回复人信息
        holder.itemView.findViewById<TextView>(R.id.tv_dy_reply_name).text = formatComment(data)
        //设置回复信息
        val commentTime = if (data.diffTime > 86400) DynamicDateUtil.formatMsgData(data.commentCreateTime, mRegionFormat, mOnlyHourFormat, mAllFormat, mDate, mTodayCalendar, mOtherCalendar) else FormatTimeUtil.formatSecond(data.diffTime.toLong())
        // Anything older than a day (diffTime above 86400 seconds) shows a formatted
        // commentCreateTime. Newer replies get a relative time from diffTime, so 90000 takes the
        // date path and 3600 takes the relative path.
        holder.itemView.findViewById<CommentWithTimeTextView>(R.id.etv_dy_reply_reply)
                .updateForRecyclerView(data.replyText, commentTime, mFutureTextViewWidth)
        //回复回复
        holder.itemView.findViewById<CommentWithTimeTextView>(R.id.etv_dy_reply_reply).setOnClickListener {
            // Only the reply is passed. The receiver must track which comment it belongs to.
            mCallback?.onDynamicReply(data)
        }
    }

    /**
     * With no replyName, the whole commentName is bold. With replyName "A" and commentName "B",
     * the text is "A 回复 B" and index is 2. Bold covers 0..2 ("A ") and 4..6 (" B"), which leaves
     * 回复 plain. Missing names become empty strings.
     */
    private fun formatComment(data: CommentReply): CharSequence {
        val commentName = data.commentUserName ?: ""
        val replyName = data.replyUserName ?: ""
        return if (replyName.isEmpty()) {
            val cs = SpannableString(commentName)
            cs.setSpan(mBoldSpan, 0, cs.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            cs
        } else {
            val cs = SpannableString("$replyName 回复 $commentName")
            val index = cs.indexOf("回复")
            cs.setSpan(mBoldSpan, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            cs.setSpan(mBoldSpan2, index + 2, cs.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            cs
        }
    }

    /**
     * Without a listener, taps on the reply text do nothing.
     */
    fun setDynamicReplyListener(listener: DynamicReplyCallback) {
        mCallback = listener
    }

    /**
     * Implemented by whoever hosts this adapter to handle a reply tap.
     */
    interface DynamicReplyCallback {
        fun onDynamicReply(reply: CommentReply)
    }
}
