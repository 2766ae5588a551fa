/*
 * Binds LessonComment items into comment rows for a multitype RecyclerView list. Each row shows
 * the avatar, name, date, department, text, praise count and praise icon, and forwards delete,
 * reply and praise taps to a CommentDetailContentCallback. The two praise icons are loaded and
 * sized once in the init block and reused on every bind. The tag constructor value picks which
 * date field is shown and whether reply visibility depends on the ownership flags. The callback is
 * optional and can be set at any time through setContentListener, because the click handlers read
 * it only when a tap happens.
 */
package com.ixvetor.jstudy.holder.commentdetail

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.http.Constants
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import kotlinx.android.synthetic.main.item_rv_comment_detail_content.view.*
import me.drakeet.multitype.ItemViewBinder

class CommentDetailBinder(val context: Context, val tag: Int = 0) :
    ItemViewBinder<LessonComment, CommentDetailBinder.ViewHolder>() {

    /**
     * Icons for the not-praised and praised states; init gives them bounds, since
     * setCompoundDrawables draws a drawable at its own bounds.
     */
    private var mUnGoodsDrawable: Drawable? = null
    private var mGoodsDrawable: Drawable? = null
    /**
     * Stays null until setContentListener is called, and while it is null, taps on delete, reply
     * and praise do nothing.
     */
    private var mCallback: CommentDetailContentCallback? = null
    override fun onBindViewHolder(holder: ViewHolder, item: LessonComment) {
        ImageLoaderUtil.loadLittleAvatar(context, item.headUrl, holder.itemView.civ_com_avatar)
        holder.itemView.tv_leave_msg_name.text = item.userName
        // With tag 0 the date comes from dateTime; with any other tag it comes from createTime.
        if (tag == 0)
            holder.itemView.tv_leave_msg_time.text = DateUtil.formatOnlyDate(item.dateTime)
        else
            holder.itemView.tv_leave_msg_time.text = DateUtil.formatOnlyDate(item.createTime)
        holder.itemView.tv_leave_msg_dept.text = item.dept
        holder.itemView.mlv_leave_msg_content.setContentText(item.text)
        holder.itemView.tv_leave_msg_good.text = NumberUtil.formatNumber(item.praise)
        // Delete is shown only when canDel equals "1"; any other value, null included, hides it.
        if (item.canDel == "1") holder.itemView.tv_leave_msg_delete.visibility = View.VISIBLE else holder.itemView.tv_leave_msg_delete.visibility =
            View.GONE
        // Only isPraise equal to Constants.LESSON_COMMENT_PRAISEED gets the praised icon; every
        // other value falls back to the not-praised one.
        if (item.isPraise == Constants.LESSON_COMMENT_PRAISEED) holder.itemView.tv_leave_msg_good.setCompoundDrawables(
            mGoodsDrawable,
            null,
            null,
            null
        ) else holder.itemView.tv_leave_msg_good.setCompoundDrawables(
            mUnGoodsDrawable,
            null,
            null,
            null
        )
        if (tag == 0) {
            // For tag 0, reply is hidden only when both owner flags differ from "0"; one "0" is
            // enough to show it, and other tags always show it.
            if (item.isLecturerOwner == "0" || item.isCommentOwner == "0")
                holder.itemView.tv_leave_msg_reply.visibility = View.VISIBLE
            else
                holder.itemView.tv_leave_msg_reply.visibility = View.GONE
        } else
            holder.itemView.tv_leave_msg_reply.visibility = View.VISIBLE

        // Listeners are replaced on every bind, so a recycled row acts on the item now bound to it
        // rather than on an earlier one.
        holder.itemView.tv_leave_msg_delete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (mCallback != null)
                    mCallback!!.delete(item.id)
            }
        })
        holder.itemView.tv_leave_msg_reply.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (mCallback != null)
                    mCallback!!.replyContent()
            }
        })
        holder.itemView.tv_leave_msg_good.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (mCallback != null)
                    mCallback!!.goodUp(item)
            }
        })
    }

    init {
        mUnGoodsDrawable=context.resources.getDrawable(R.mipmap.icon_good_up)
        mGoodsDrawable=context.resources.getDrawable(R.mipmap.icon_msg_like)
        mUnGoodsDrawable?.setBounds(0, 0, mUnGoodsDrawable!!.minimumWidth, mUnGoodsDrawable!!.minimumHeight)
        mGoodsDrawable?.setBounds(0, 0, mGoodsDrawable!!.minimumWidth, mGoodsDrawable!!.minimumHeight)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself.
        val view = inflater.inflate(R.layout.item_rv_comment_detail_content, parent, false)
        return ViewHolder(view)
    }

    fun setContentListener(listener: CommentDetailContentCallback) {
        this.mCallback = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface CommentDetailContentCallback {
        fun replyContent()
        fun delete(commentId: String?)
        fun goodUp(data: LessonComment)
    }
}
