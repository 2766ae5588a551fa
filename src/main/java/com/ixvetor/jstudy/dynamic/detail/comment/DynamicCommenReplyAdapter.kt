/*
 * Renders each reply under a dynamic comment in a RecyclerView row: an avatar, a bold name line,
 * and the reply text with inline @-mention tokens and a time label. bindHolder parses "{@name,id}"
 * tokens into AtUserSpan styling. When the token has an id, it also adds a ClickableSpan that
 * opens that user's home page. Date formats, calendars, bold spans and the green color are created
 * once and reused for every row. Taps on the reply text go to the callback registered through
 * setDynamicReplyListener.
 */
package com.ixvetor.jstudy.dynamic.detail.comment

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface.BOLD
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.personinfo.PersonHomePageActivity
import com.ixvetor.jstudy.bean.circle.DynamicComment
import com.ixvetor.jstudy.dynamic.list.AtUserSpan
import com.ixvetor.jstudy.dynamic.list.DynamicDateUtil
import com.ixvetor.jstudy.util.DisplayUtil
import com.ixvetor.jstudy.util.FormatTimeUtil
import kotlinx.android.synthetic.main.item_rv_dynamic_comment_replay.view.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

class DynamicCommenReplyAdapter(val context: Context) : CommonRvAdapter<DynamicComment, DynamicCommenReplyAdapter.ViewHolder>(context) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DynamicCommenReplyAdapter.ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_dynamic_comment_replay, parent, false))
    }


    /**
     * These three formats, and the Date and Calendar fields below, are passed as they are to
     * DynamicDateUtil.formatMsgData for replies older than a day.
     */
    private val mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mOnlyHourFormat = SimpleDateFormat("MM月dd日 HH:mm")
    private val mAllFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
    private val mDate = Date()
    private val mTodayCalendar = Calendar.getInstance()
    private val mOtherCalendar = Calendar.getInstance()
    private val mScreenWidth = DisplayUtil.getDisplayWidth(context)
    /**
     * The width handed to updateForRecyclerView: screen width minus 105dp.
     */
    private val mFutureTextViewWidth = mScreenWidth - DisplayUtil.dip2px(context, 105f)
    private val mBoldSpan = StyleSpan(BOLD)
    /**
     * A second bold span is needed because setting one span object twice on the same Spannable
     * moves it instead of adding a second range.
     */
    private val mBoldSpan2 = StyleSpan(BOLD)
    private val mPattern: Pattern = Pattern.compile("\\{@(.*?)\\}")
    private val mTextBound = Rect()
    private val mGreenColor = Color.parseColor("#30b871")


    override fun bindHolder(holder: DynamicCommenReplyAdapter.ViewHolder, position: Int, data: DynamicComment) {
        ImageLoaderUtil.loadLittleAvatar(context, data.headUrl, holder.itemView.civ_dy_reply)
        holder.itemView.tv_dy_reply_name.text = formatComment(data)


        var time: String? = null
        // diffTime goes to formatSecond, so it is treated as seconds. Above 86400 seconds, which
        // is one day, the reply shows a calendar date; otherwise it shows a relative time.
        if (data.diffTime > 86400) {
            time = DynamicDateUtil.formatMsgData(data.commentTime, mRegionFormat, mOnlyHourFormat, mAllFormat, mDate, mTodayCalendar, mOtherCalendar)
        } else {
            time = FormatTimeUtil.formatSecond(data.diffTime.toLong())
        }

        if (!data.content.isNullOrEmpty()) {
            val sp = SpannableString(data.content)
            val matcher = mPattern.matcher(sp.toString())
            while (matcher.find()) {
                val pushUserInfo = matcher.group(1)
                val start = matcher.start()
                val end = matcher.end()

                // The part before the first comma is the name, and the second part, if there is
                // one, is the user id. A token like "{@Tom}" gets only the AtUserSpan and no click
                // handler.
                val split = pushUserInfo.split(",")
                val userName: String = split[0]
                var pushUserId: String? = null
                if (split.size > 1) {
                    pushUserId = split[1]
                }

                sp.setSpan(AtUserSpan("@$userName", mGreenColor, mTextBound), start, end, SPAN_EXCLUSIVE_EXCLUSIVE)
                if (pushUserId.isNullOrEmpty()) {
                    continue
                }
                // Copied into a val so the click handler captures a stable non-null id; pushUserId
                // is a var and cannot be smart-cast inside the object.
                val userId = pushUserId

                sp.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        PersonHomePageActivity.startThisActivity(context, userId, true, data.canDel == "1")
                    }

                    // This empty override keeps ClickableSpan from applying its default link color
                    // and underline over the AtUserSpan look.
                    override fun updateDrawState(ds: TextPaint) {
                    }
                }, start, end, SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            holder.itemView.etv_dy_reply_reply.updateForRecyclerView(sp, time, mFutureTextViewWidth)
        } else {
            holder.itemView.etv_dy_reply_reply.updateForRecyclerView(data.content, time, mFutureTextViewWidth)
        }

        holder.itemView.etv_dy_reply_reply.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mCallback?.onDynamicReply(data)
            }
        })

    }


    private fun formatComment(data: DynamicComment): CharSequence {
        val replyName = data.replyUserName ?: ""
        val commentName = data.userName ?: ""

        if (replyName.isNullOrEmpty()) {
            val string = SpannableString(commentName)
            string.setSpan(mBoldSpan, 0, string.length, SPAN_EXCLUSIVE_EXCLUSIVE)
            return string
        } else {
            // For "Ann 回复 Bob", index is 4, so "Ann " (0 to 4) and " Bob" (6 to 10) are bold and
            // the two-character marker stays plain.
            val string = SpannableString("$commentName 回复 $replyName")
            val index = string.indexOf("回复")
            string.setSpan(mBoldSpan, 0, index, SPAN_EXCLUSIVE_EXCLUSIVE)
            string.setSpan(mBoldSpan2, index + 2, string.length, SPAN_EXCLUSIVE_EXCLUSIVE)
            return string
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    private var mCallback: DynamicReplyCallback? = null

    interface DynamicReplyCallback {
        fun onDynamicReply(reply: DynamicComment)

        /**
         * 点赞
         */
        fun onDynamicReplyGoodup(reply: DynamicComment)


    }

    fun setDynamicReplyListener(listener: DynamicReplyCallback) {
        mCallback = listener
    }
}
