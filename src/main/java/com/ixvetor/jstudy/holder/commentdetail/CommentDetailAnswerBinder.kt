/*
 * Binds a CommentReply to a comment-detail row and sends that row's delete and reply taps to a
 * listener. The constructor tag picks one of two modes: with tag 0, the row shows the comment
 * author's fields and hides or shows the reply button by ownership and delete rights. With any
 * other tag, the reply button is always shown, and the name, department and avatar come from the
 * reply author when replyUserId is set, otherwise from the comment author. The delete button shows
 * only when canDel is "1". Register a listener with setReplyListener to receive the taps.
 */
package com.ixvetor.jstudy.holder.commentdetail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.MultiLineView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import me.drakeet.multitype.ItemViewBinder

/**
 * Any tag other than the default 0 switches binding to the second mode.
 */
class CommentDetailAnswerBinder(val context: Context,val tag : Int = 0) :
    ItemViewBinder<CommentReply, CommentDetailAnswerBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {

        return ViewHolder(
            inflater.inflate(R.layout.item_rv_comment_detail_answer, parent, false)
        )
    }

    /**
     * Views are looked up with findViewById on each bind, because the ViewHolder holds no view
     * references.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: CommentReply) {
        holder.itemView.apply {
            val multiline = findViewById<MultiLineView>(R.id.mlv_leave_msg_content)
            multiline.contentText = item.replyText
            // Tag 0 mode: the time comes from commentDateTime and the author fields from
            // commentUserName, dept and headUrl.
            if (this@CommentDetailAnswerBinder.tag == 0){
                val tv_leave_msg_time = findViewById<TextView>(R.id.tv_leave_msg_time)
                tv_leave_msg_time.text = DateUtil.formatOnlyDate(item.commentDateTime)
                val tv_leave_msg_name = findViewById<TextView>(R.id.tv_leave_msg_name)
                tv_leave_msg_name.text = item.commentUserName
                val tv_leave_msg_dept = findViewById<TextView>(R.id.tv_leave_msg_dept)
                tv_leave_msg_dept.text = item.dept
                ImageLoaderUtil.loadLittleAvatar(
                    this@CommentDetailAnswerBinder.context,
                    item.headUrl,
                    findViewById(R.id.civ_com_avatar)
                )
                // The reply button can show only when one of the two owner flags is "0", and even
                // then only if the reply cannot be deleted. For example, isLecturerOwner "1",
                // isCommentOwner "0" and canDel "0" shows it, while canDel "1" hides it.
                if (item.isLecturerOwner=="0"||item.isCommentOwner=="0"){
                    if (item.canDel=="1"){
                        val tv_leave_msg_reply = findViewById<TextView>(R.id.tv_leave_msg_reply)
                        tv_leave_msg_reply.visibility = View.GONE
                    }else{
                        val tv_leave_msg_reply = findViewById<TextView>(R.id.tv_leave_msg_reply)
                        tv_leave_msg_reply.visibility = View.VISIBLE
                    }

                }else{
                    val tv_leave_msg_reply = findViewById<TextView>(R.id.tv_leave_msg_reply)
                    tv_leave_msg_reply.visibility = View.GONE
                }
            }else{
                val tv_leave_msg_reply = findViewById<TextView>(R.id.tv_leave_msg_reply)
                tv_leave_msg_reply.visibility = View.VISIBLE
                val tv_leave_msg_time = findViewById<TextView>(R.id.tv_leave_msg_time)
                tv_leave_msg_time.text = DateUtil.formatOnlyDate(item.commentCreateTime)
                // A null replyUserId means the row is shown with the comment author's identity.
                // Otherwise, the reply author's name, department and avatar are used.
                if (item.replyUserId == null){
                    val tv_leave_msg_name = findViewById<TextView>(R.id.tv_leave_msg_name)
                    tv_leave_msg_name.text = item.commentUserName
                    val tv_leave_msg_dept = findViewById<TextView>(R.id.tv_leave_msg_dept)
                    tv_leave_msg_dept.text = item.commentDept
                    ImageLoaderUtil.loadLittleAvatar(
                        this@CommentDetailAnswerBinder.context,
                        item.commentHeadUrl,
                        findViewById(R.id.civ_com_avatar)
                    )
                } else {
                    val tv_leave_msg_name = findViewById<TextView>(R.id.tv_leave_msg_name)
                    tv_leave_msg_name.text = item.replyUserName
                    val tv_leave_msg_dept = findViewById<TextView>(R.id.tv_leave_msg_dept)
                    tv_leave_msg_dept.text = item.replyDept
                    ImageLoaderUtil.loadLittleAvatar(
                        this@CommentDetailAnswerBinder.context,
                        item.replyHeadUrl,
                        findViewById(R.id.civ_com_avatar)
                    )
                }
            }
            // Visibility is set in both branches because a recycled row would otherwise keep the
            // delete button state of the item it showed before.
            if (item.canDel == "1") {
                val tv_leave_msg_delete = findViewById<TextView>(R.id.tv_leave_msg_delete)
                tv_leave_msg_delete.visibility = View.VISIBLE
            } else {
                val tv_leave_msg_delete = findViewById<TextView>(R.id.tv_leave_msg_delete)
                tv_leave_msg_delete.visibility = View.GONE
            }
            // Listeners are set again on every bind so that a recycled row reports the item it
            // currently shows.
            findViewById<TextView>(R.id.tv_leave_msg_delete)
                .setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        mCallback?.deleteReply(item)
                    }
                })
            // mCallback is read at tap time, so a listener set after binding still receives taps,
            // and taps do nothing while it is null.
            findViewById<TextView>(R.id.tv_leave_msg_reply)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        mCallback?.replyCallback(item)
                    }
                })
        }
    }


    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
    /**
     * Gets the CommentReply of the row whose delete or reply text was tapped.
     */
    interface ReplyCallback {
        fun deleteReply(reply: CommentReply)
        fun replyCallback(reply: CommentReply)
    }

    /**
     * Holds one listener for all rows. Setting a new one replaces the old.
     */
    private var mCallback: ReplyCallback? = null

    fun setReplyListener(listener: ReplyCallback) {
        this.mCallback = listener
    }

}
