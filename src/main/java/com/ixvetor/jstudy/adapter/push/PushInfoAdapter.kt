/*
 * Binds push-notification rows in a RecyclerView, where every row has a title TextView and an
 * ExpandableTextView description. When the adapter's type is the interaction type, initTitle
 * builds both texts from the operType-specific payload; any other type shows the raw push title
 * and content. Each description is a SpannableString that gets a whole-text ClickableSpan
 * (setContextClick) and then AtUserSpans over its {@...} tokens (formatAtString). Both row clicks
 * and description clicks go to the one PushMsgCallback registered through setMsgListener.
 */
package com.ixvetor.jstudy.adapter.push

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.UnicodeUtil
import com.ixvetor.core.widget.ExpandableTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.push.PushInfoList
import com.ixvetor.jstudy.dynamic.list.AtUserSpan
import com.ixvetor.jstudy.push.interact.InteractActivity
import com.ixvetor.jstudy.util.DisplayUtil

import java.util.regex.Pattern

class PushInfoAdapter(val context: Context, val type: String) : CommonRvAdapter<PushInfoList, PushInfoAdapter.ViewHolder>(context) {
    /**
     * Stays null until setMsgListener is called, and until then both row clicks and text clicks do
     * nothing.
     */
    private var mCallback: PushMsgCallback? = null
    private val mScreenWidth = DisplayUtil.getDisplayWidth(context)
    /**
     * Screen width minus 60dp, passed to every ExpandableTextView.updateForRecyclerView call as
     * the width to use.
     */
    private val mTextFutureWidth = mScreenWidth - DisplayUtil.dip2px(context, 60.0f)
    private val mPattern = Pattern.compile("\\{@(.*?)\\}")
    /**
     * One Rect instance is shared by every AtUserSpan this adapter creates.
     */
    private val mTextBound: Rect = Rect()
    private val mAiteTextColor = Color.parseColor("#30b871")

    override fun bindHolder(holder: ViewHolder, position: Int, data: PushInfoList) = run {
        if (type == InteractActivity.TYPE_MSG_INTERACT) {
            initTitle(holder, data)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_msg_info_title).text = data.pushTitle
            holder.itemView.findViewById<ExpandableTextView>(R.id.etv_msg_desc).updateForRecyclerView(data.pushContent, mTextFutureWidth)
        }
        // The listener is set again on every bind, so a recycled view always reports the item it
        // now shows.
        holder.itemView.setOnClickListener {
            mCallback?.pushMsgCallback(data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_push_info, parent, false))
    }

    /**
     * Compiled on first use by whichever of cases "2", "3" or "8" needs it first, then reused.
     */
    private var xdthPattern: Pattern? = null
    private fun initTitle(holder: ViewHolder, data: PushInfoList) {
        when (data.operType) {
            "1" -> {
                val lessonComment = data.lessonComment
                holder.itemView.findViewById<TextView>(R.id.tv_msg_info_title).text = "【评论提醒】${data.operUserName}评论了你的动态"
                val context = UnicodeUtil.unicodeToString(lessonComment?.replyTest)
                val s = "评论@${data.operUserName}:$context"
                val text = SpannableString(s)
                val foregroundColor = Color.parseColor("#32B973")
                // In s the "@" sits at index 2 and the name starts at index 3, so the end 3 +
                // length colours "@name" and leaves out the colon; with name "Li" the span is
                // 2..5.
                text.setSpan(ForegroundColorSpan(foregroundColor), 2, 3 + data.operUserName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The click span is set before the mention spans, so it covers the whole text,
                // mentions included.
                setContextClick(text, data)
                formatAtString(text)
                holder.itemView.findViewById<ExpandableTextView>(R.id.etv_msg_desc).updateForRecyclerView(text, mTextFutureWidth)
            }
            "2" -> {
                val societyPraise = data.societyPraise
                val title = if (societyPraise?.publishType == "6") {
                    "531分享"
                } else {
                    "动态"
                }
                holder.itemView.findViewById<TextView>(R.id.tv_msg_info_title).text = "【点赞提醒】${data.operUserName}点赞了你的$title"

                // This stays null when publishType is "6" and the content is empty or has no xdth
                // token, so the description is then given null.
                var sb: SpannableString? = null
                if (societyPraise?.publishType == "6") {
                    if (xdthPattern == null) {
                        xdthPattern = Pattern.compile("\\{xdth:([\\s\\S]*?)\\}")
                    }
                    var context = societyPraise.publishContent
                    if (!context.isNullOrEmpty()) {
                        val m = xdthPattern!!.matcher(context)
                        if (m.find()) {
                            // Only the text captured inside the first {xdth:...} token is kept;
                            // [\s\S] lets the capture run across line breaks.
                            context = m.group(1)
                            sb = SpannableString(context)
                        }
                    }
                } else {
                    sb = SpannableString(societyPraise?.publishContent ?: "")
                }
                setContextClick(sb, data)
                // This guard keeps formatAtString from being called on null, because that method
                // does not accept a null argument.
                if (!sb.isNullOrEmpty()) {
                    formatAtString(sb!!)
                }
                holder.itemView.findViewById<ExpandableTextView>(R.id.etv_msg_desc).updateForRecyclerView(sb, mTextFutureWidth)
            }
            "3" -> {
                val societyComment = data.societyComment
                val title = if (societyComment?.publishType == "6") {
                    "531分享"
                } else {
                    "动态"
                }
                holder.itemView.findViewById<TextView>(R.id.tv_msg_info_title).text = "【评论提醒】${data.operUserName ?: ""}评论了你的$title"
                // Unlike case "2", the text keeps the whole comment when no xdth token is found,
                // because it is only replaced when the pattern matches.
                var context = UnicodeUtil.unicodeToString(societyComment?.societyComment)
                if (societyComment?.publishType == "6") {
                    if (xdthPattern == null) {
                        xdthPattern = Pattern.compile("\\{xdth:([\\s\\S]*?)\\}")
                    }
                    if (!context.isNullOrEmpty()) {
                        val m = xdthPattern!!.matcher(context)
                        if (m.find()) {
                            context = m.group(1)
                        }
                    }
                }
                // This is the same "评论@name:" layout as case "1", so the colour span below uses
                // the same offsets.
                val s = "评论@${data.operUserName}:$context"
                val text = SpannableString(s)
                val foregroundColor = Color.parseColor("#32B973")
                text.setSpan(ForegroundColorSpan(foregroundColor), 2, 3 + data.operUserName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setContextClick(text, data)
                formatAtString(text)
                holder.itemView.findViewById<ExpandableTextView>(R.id.etv_msg_desc).updateForRecyclerView(text, mTextFutureWidth)
            }
            "4" -> {
                val userFollow = data.userFollow
                holder.itemView.findViewById<TextView>(R.id.tv_msg_info_title).text = "【关注提醒】${data.operUserName}关注了你"
                // A follow has no post body, so the description falls back to an empty string when
                // userFollow or its content is null.
                val s = userFollow?.content ?: ""
                val text = SpannableString(s)
                setContextClick(text, data)
                formatAtString(text)
                holder.itemView.findViewById<ExpandableTextView>(R.id.etv_msg_desc).updateForRecyclerView(text, mTextFutureWidth)
            }
            "5" -> {
                val societyChoice = data.societyChoice
                // The title comes straight from the payload and may be null, which leaves the
                // title view showing null text.
                holder.itemView.findViewById<TextView>(R.id.tv_msg_info_title).text = societyChoice?.title
                val s = societyChoice?.publishContent ?: ""
                val text = SpannableString(s)
                setContextClick(text, data)
                formatAtString(text)
                holder.itemView.findViewById<ExpandableTextView>(R.id.etv_msg_desc).updateForRecyclerView(text, mTextFutureWidth)
            }
            "8" -> {
                val societyPraise = data.societyPraise
                // This follows the same xdth extraction as case "2" but is titled as a mention; a
                // null sb skips formatting through let.
                holder.itemView.findViewById<TextView>(R.id.tv_msg_info_title).text = "【动态提醒】${data.operUserName ?: ""}提到了你"

                var sb: SpannableString? = null
                if (societyPraise?.publishType == "6") {
                    if (xdthPattern == null) {
                        xdthPattern = Pattern.compile("\\{xdth:([\\s\\S]*?)\\}")
                    }
                    var context = societyPraise.publishContent
                    if (!context.isNullOrEmpty()) {
                        val m = xdthPattern!!.matcher(context)
                        if (m.find()) {
                            context = m.group(1)
                            sb = SpannableString(context)
                        }
                    }
                } else {
                    sb = SpannableString(societyPraise?.publishContent ?: "")
                }
                setContextClick(sb, data)
                sb?.let { formatAtString(it) }
                holder.itemView.findViewById<ExpandableTextView>(R.id.etv_msg_desc).updateForRecyclerView(sb, mTextFutureWidth)
            }
            "9" -> {
                // Cases "9" and "10" are built the same way as case "5".
                val societyChoice = data.societyChoice
                holder.itemView.findViewById<TextView>(R.id.tv_msg_info_title).text = societyChoice?.title
                val s = societyChoice?.publishContent ?: ""
                val text = SpannableString(s)
                setContextClick(text, data)
                formatAtString(text)
                holder.itemView.findViewById<ExpandableTextView>(R.id.etv_msg_desc).updateForRecyclerView(text, mTextFutureWidth)
            }
            "10" -> {
                val societyChoice = data.societyChoice
                holder.itemView.findViewById<TextView>(R.id.tv_msg_info_title).text = societyChoice?.title
                val s = societyChoice?.publishContent ?: ""
                val text = SpannableString(s)
                setContextClick(text, data)
                formatAtString(text)
                holder.itemView.findViewById<ExpandableTextView>(R.id.etv_msg_desc).updateForRecyclerView(text, mTextFutureWidth)
            }
        }
    }

    private fun formatAtString(sb: SpannableString): SpannableString {
        val matcher = mPattern.matcher(sb)
        while (matcher.find()) {
            var name = matcher.group(1)
            val start = matcher.start()
            val end = matcher.end()
            // 取逗号前的部分作为名字
            val atContent = name.split(",")
            name = atContent[0]
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is later inserted at either
            // edge.
            sb.setSpan(AtUserSpan("@" + name, mAiteTextColor, mTextBound), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return sb
    }

    /**
     * Makes the whole text a single clickable region that fires the same callback as a row tap,
     * and does nothing when sb is null.
     */
    private fun setContextClick(sb: Spannable?, data: PushInfoList) {
        sb?.apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    mCallback?.pushMsgCallback(data)
                }

                // The empty override keeps ClickableSpan from applying its default link colour and
                // underline, so the text keeps its own styling.
                override fun updateDrawState(ds: TextPaint) {}
            }, 0, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Replaces any earlier listener, and only one callback is held at a time.
     */
    fun setMsgListener(listener: PushMsgCallback) {
        mCallback = listener
    }

    interface PushMsgCallback {
        fun pushMsgCallback(data: PushInfoList)
    }
}
