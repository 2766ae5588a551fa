/*
 * Shows the replies under one comment, each as the replier's name in bold blue, a colon and the
 * reply text. A row tap goes to ReplyCallback: delete when the reply's canDel is "1", otherwise
 * reply when either flag from setIsCommentOwner is "0", otherwise nothing. The parent row's
 * ViewHolder registers itself as the callback and sets the flags before each refreshData.
 */
package com.ixvetor.jstudy.adapter.course.apparise

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.study.comment.CommentReply

/**
 * 用户评论的回复列表Adapter, 包括老师回复
 */
class AppariseDetailReplyAdapter(context: Context)
    : CommonRvAdapter<CommentReply, AppariseDetailReplyAdapter.ViewHolder>(context){

    /**
     * Both flags stay null until setIsCommentOwner is called, and null never equals "0", so
     * replying is off until then.
     */
    private var mIsCommentOwner: String? = null
    private var mIslecture: String? = null
    private val mBlueColor = Color.parseColor("#41507C") // 回复者名字的颜色
    private var mCallback: ReplyCallback? = null


    override fun bindHolder(holder: ViewHolder, position: Int, data: CommentReply) {
        holder.answerView.text = formatReplyTitle(data)

        // Delete is checked first, so a reply that can be deleted never offers a reply.
        holder.itemView.setOnClickListener {
            if(data.getCanDel() == "1"){
                mCallback?.deleteReply(data)
            }else if(mIsCommentOwner == "0" || mIslecture == "0" ){
                mCallback?.replyLecture(data)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_lecture_comment_reply, parent, false))
    }

    fun setReplyListener(listener: ReplyCallback) {
        this.mCallback = listener
    }

    fun setIsCommentOwner(isCommentOwner: String?, isLecture: String?){
        this.mIsCommentOwner = isCommentOwner
        this.mIslecture = isLecture
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 回复内容
        val answerView = itemView.findViewById<TextView>(R.id.tv_reply_content)
    }

    /**
     * 将数据转换为 "回复者名字:回复内容" 的格式, 名字部分加粗并着色
     */
    private fun formatReplyTitle(data: CommentReply) : CharSequence {
        // A null name or text becomes empty, so a reply without a name starts with ":".
        val strBuilder = SpannableStringBuilder(data.getCommentUserName()?: "").append(":${data.getReplyText()?:""}")
        // 显示为加粗
        val countFirst = data.getCommentUserName()?.length ?: 0
        // Styling covers only the name, e.g. name "Ann" gets spans over 0 to 3, leaving the colon
        // and text plain; with no name no span is set.
        if(countFirst > 0){
            // 蓝色设置
            strBuilder.setSpan(ForegroundColorSpan(mBlueColor), 0, countFirst
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // 加粗设置
            strBuilder.setSpan(StyleSpan(Typeface.BOLD), 0, countFirst
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return strBuilder
    }

    interface ReplyCallback{
        fun replyLecture(data: CommentReply)
        fun deleteReply(data: CommentReply)
    }
}
