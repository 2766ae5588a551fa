/*
 * Renders a post's comment previews as "name:content" rich text with a bold, colored name. Each
 * {@name,id} mention is drawn by an AtUserSpan as "@name", and a mention that carries an id can
 * also be tapped to open that user's home page. The spans, pattern, width and Rect are built once
 * per adapter and reused on every bind. Tapping comment text forwards to the single
 * CommentCallback that the owning holder sets, which may be null.
 */
package com.ixvetor.jstudy.dynamic.list

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.widget.ExpandableTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.personinfo.PersonHomePageActivity
import com.ixvetor.jstudy.bean.circle.DynamicComment
import com.ixvetor.jstudy.util.DisplayUtil

import java.util.regex.Pattern

class DynamicListCommentAdapter(private val context: Context) : CommonRvAdapter<DynamicComment, DynamicListCommentAdapter.ViewHolder>(context) {

    private var mCallback: CommentCallback? = null

    private val screenWith: Int = DisplayUtil.getDisplayWidth(context)

    /**
     * Screen width minus 95dp, passed to ExpandableTextView as the width for laying out each
     * comment.
     */
    private val mTextFutureWidth: Int = screenWith - DisplayUtil.dip2px(context,95f)

    private val mForecSpan = ForegroundColorSpan(Color.parseColor("#41507C"))

    private val mStyleSpan = StyleSpan(Typeface.BOLD)

    //匹配 {@昵称,用户id} 格式的@用户
    private val mPattern = Pattern.compile("\\{@(.*?)\\}")

    /**
     * One Rect shared by every AtUserSpan this adapter creates.
     */
    private val mTextBound = Rect()

    private val mAiteTextColor = Color.parseColor("#30b871")//#30b871

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rv_dynamic_list_comment, parent, false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: DynamicComment) {
        // A null name falls back to a placeholder and null content to an empty string, so the span
        // ranges below always have text to cover.
        val userName: String = data.userName ?: "未知昵称"
        val mSpSend = SpannableString("$userName:${data.content?:""}").apply {
            // Name styling covers only the name; the colon and content are left plain.
            setSpan(mForecSpan, 0, userName.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(mStyleSpan, 0, userName.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Example: "Tom:hi {@Ann,42}" matches once with group "Ann,42" and range 7 to 16. The
        // whole "{@Ann,42}" gets an AtUserSpan showing "@Ann" plus a click that opens user 42.
        // "{@Ann}" has no id, so it is only displayed.
        val matcher = mPattern.matcher(mSpSend)
        while (matcher.find()) {
            val group = matcher.group(1)
            val start = matcher.start()
            val end = matcher.end()
            val atNames = group.split(",")
            val atName = atNames[0]
            val userId : String? = if(atNames.size>1) atNames[1] else null
            mSpSend.setSpan(AtUserSpan("@$atName",mAiteTextColor,mTextBound), start,end,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (!userId.isNullOrEmpty()){
                mSpSend.setSpan(object : ClickableSpan(){
                    override fun onClick(widget: View) {
                        PersonHomePageActivity.startThisActivity(context, userId,true,data.canDel == "1")
                    }

                    // Left empty so the ClickableSpan does not apply its default link color and
                    // underline over the AtUserSpan's look.
                    override fun updateDrawState(ds: TextPaint) {}
                },start,end,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        holder.itemView.findViewById<ExpandableTextView>(R.id.mlv_dynamic_list_comment).updateForRecyclerView(mSpSend, mTextFutureWidth)
        // The listener is set again on every bind but only calls mCallback, so it always reaches
        // whichever callback was set last.
        holder.itemView.findViewById<ExpandableTextView>(R.id.mlv_dynamic_list_comment).setOnContentClickListener(object : ExpandableTextView.OnContentTextCallback{
            override fun onContentClickCallback() {
                mCallback?.toDynamicDetail()
            }
        })
    }

    fun setCommentListener(listener: CommentCallback?) {
        mCallback = listener
    }

    interface CommentCallback {
        fun toDynamicDetail()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
