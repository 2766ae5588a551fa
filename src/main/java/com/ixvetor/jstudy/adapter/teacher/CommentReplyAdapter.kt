/*
 * Renders the replies under a comment. Each row shows the replier's name in bold blue, then ":"
 * and the reply text, with a time string from DynamicDateUtil.formatMsgData, all through a
 * CommentWithTimeTextView. Tapping a row asks the callback to delete the reply when its canDel is
 * "1". Otherwise it asks the callback to reply, but only when the owner flags from
 * setIsLectruerOwner allow it. The date formats, the Date and both Calendars are created once and
 * passed to every formatMsgData call, so binding does not allocate them.
 */
package com.ixvetor.jstudy.adapter.teacher

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.widget.CommentWithTimeTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.dynamic.list.DynamicDateUtil
import com.ixvetor.jstudy.util.DisplayUtil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CommentReplyAdapter(private val context: Context) : CommonRvAdapter<CommentReply, CommentReplyAdapter.ViewHolder>(context) {

    private val mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mOnlyHourFormat = SimpleDateFormat("MM月dd日")
    private val mAllFormat = SimpleDateFormat("yyyy年MM月dd日")
    private val mDate = Date()
    private val mTodayCalendar = Calendar.getInstance()
    private val mOtherCalendar = Calendar.getInstance()

    private var mBlueColor: Int? = Color.parseColor("#41507C")
    private var mBlackColor: Int? = Color.parseColor("#181818")

    /**
     * Both flags are null until setIsLectruerOwner is called. While they are null, neither equals
     * "0", so taps on replies that cannot be deleted do nothing.
     */
    private var mIsLectrurOwner: String? = null
    private var mIsCommentOwner: String? = null

    private var mCallback: ReplyCallback? = null

    override fun bindHolder(holder: ViewHolder, position: Int, data: CommentReply) {
        val timeStr = DynamicDateUtil.formatMsgData(data.commentDateTime, mRegionFormat, mOnlyHourFormat, mAllFormat, mDate, mTodayCalendar, mOtherCalendar)
        holder.answerView.setExpandHit(formatLeveMsg(data), timeStr)
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Deletion takes precedence, so a deletable reply never triggers replyCallback.
                // Replying is offered when either owner flag is "0".
                if(data.canDel == "1") {
                    mCallback?.deleteReply(data)
                } else if (mIsLectrurOwner == "0" || mIsCommentOwner == "0") {
                    mCallback?.replyCallback(data)
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentReplyAdapter.ViewHolder {
        val view: View = mInflater.inflate(R.layout.item_rv_lecture_comment_reply, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val answerView: CommentWithTimeTextView = itemView.findViewById(R.id.tv_reply_content)

        init {
            // The width given to the view is the display width minus 110dp. It is computed once,
            // when the holder is created, not on each bind.
            this.answerView.setFutureWidth(DisplayUtil.getDisplayWidth(context) - DisplayUtil.dip2px(context, 110f))
        }

    }

    /**
     * Builds "name:text" and styles only the name. For example, name "Li" and text "ok" give
     * "Li:ok", with color and bold spans over 0 to 2, which covers "Li". A null or empty name
     * gives ":" plus the text with no spans. A null replyText is appended by string concatenation
     * as "null".
     */
    private fun formatLeveMsg(data: CommentReply): CharSequence {
        val ssb = SpannableStringBuilder(data.commentUserName ?: "")
        ssb.append(":" + data.replyText)

        val length = data.commentUserName?.length ?: 0
        if (length > 0) {
            ssb.setSpan(ForegroundColorSpan(mBlueColor!!), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return ssb
    }

    /**
     * The click listeners read these fields when tapped, not when bound. New values therefore
     * apply to rows already on screen without a rebind.
     */
    fun setIsLectruerOwner(isLectureOwner: String?, isCommentOwner: String?) {
        mIsLectrurOwner = isLectureOwner
        mIsCommentOwner = isCommentOwner
    }

    fun setReplyListener(listener: ReplyCallback) {
        mCallback = listener
    }

    interface ReplyCallback {
        fun replyCallback(reply: CommentReply)
        fun deleteReply(reply: CommentReply)
    }
}
