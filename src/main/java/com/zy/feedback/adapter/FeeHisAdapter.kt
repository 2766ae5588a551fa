/*
 * Fills the feedback history list, where each row shows the avatar, user name, formatted creation
 * time and content, plus either a "new" badge or a colored status label. An isRead of "2" marks an
 * unread entry, which gets the badge, and any other value shows the status text chosen by
 * setStatusView. Tapping a row opens FeeDetailActivity with the entry's id, isRead and status,
 * then marks the entry read in memory and redraws so the badge goes away.
 */
package com.zy.feedback.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.CircleImageView
import com.zy.feedback.R
import com.zy.feedback.bean.FeedBackHis
import com.zy.feedback.ui.history.detail.FeeDetailActivity

class FeeHisAdapter(val context: Context) : CommonRvAdapter<FeedBackHis, FeeHisAdapter.ViewHolder>(context) {
    /**
     * The badge drawable is loaded once on first need and shared by all rows, so the reference
     * comparison below can skip setting it again.
     */
    private var mNewDrawable: Drawable? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.fee_item_rv_his, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: FeedBackHis) {
        ImageLoaderUtil.loadLittleAvatar(context, data.headUrl, holder.itemView.findViewById<CircleImageView>(R.id.civ_fee_avatar))
        holder.itemView.findViewById<TextView>(R.id.tv_fee_name).text = data.userName
        holder.itemView.findViewById<TextView>(R.id.tv_fee_date).text = DateUtil.formatIMDate(data.createTime)
        holder.itemView.findViewById<TextView>(R.id.tv_fee_desc).text = data.content
        val status = data.status
        // Both branches set the badge and the label because holders are recycled and may still
        // show the other branch's state, and each check skips a view already in the wanted state.
        if (data.isRead == "2") {
            // 设置新状态图片
            if (holder.itemView.findViewById<TextView>(R.id.iv_fee_his_new).visibility == View.INVISIBLE) {
                holder.itemView.findViewById<TextView>(R.id.iv_fee_his_new).visibility = View.VISIBLE
            }

            if (mNewDrawable == null) {
                mNewDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.icon_me_new, null);
            }
            if (holder.itemView.findViewById<TextView>(R.id.iv_fee_his_new).background != mNewDrawable) {
                holder.itemView.findViewById<TextView>(R.id.iv_fee_his_new).background = mNewDrawable
            }
            if (holder.itemView.findViewById<TextView>(R.id.tv_fee_status).visibility == View.VISIBLE) {
                holder.itemView.findViewById<TextView>(R.id.tv_fee_status).visibility = View.INVISIBLE
            }
        } else {
            if (holder.itemView.findViewById<TextView>(R.id.iv_fee_his_new).visibility == View.VISIBLE) {
                holder.itemView.findViewById<TextView>(R.id.iv_fee_his_new).visibility = View.INVISIBLE
            }
            // 设置状态文字
            if (holder.itemView.findViewById<TextView>(R.id.tv_fee_status).visibility == View.INVISIBLE) {
                holder.itemView.findViewById<TextView>(R.id.tv_fee_status).visibility = View.VISIBLE
            }
            setStatusView(status, holder.itemView.findViewById(R.id.tv_fee_status))
        }
        holder.itemView.setOnClickListener {
            val intent = Intent(context, FeeDetailActivity::class.java)
            intent.putExtra("id", data.id)
            // These extras carry the values from before the click, so the detail screen still sees
            // isRead "2" for an entry opened for the first time.
            intent.putExtra("isRead", data.isRead)
            intent.putExtra("status", data.status)
            context.startActivity(intent)
            // Only the in-memory entry changes here, and notifyDataSetChanged rebinds the row so
            // it shows the status label instead of the badge.
            if (data.isRead == "2") {
                data.isRead = "1"
            }
            notifyDataSetChanged()
        }
    }

    private fun setStatusView(status: String?, textView: TextView) {
        // Status "0" or "-1" shows in progress, "1" shows ended and "2" shows adopted, while any
        // other value, null included, leaves the text and colors a recycled view last had.
        when (status) {
            "0", "-1" -> {
                textView.text = "进行中"
                textView.setBackgroundResource(R.drawable.fee_shape_status_going)
                textView.setTextColor(Color.WHITE)
            }
            "1" -> {
                textView.text = "已结束"
                textView.setBackgroundResource(R.drawable.fee_shape_status_over)
                textView.setTextColor(Color.parseColor("#ADADAD"))
            }
            "2" -> {
                textView.text = "已采纳"
                textView.setBackgroundResource(R.drawable.fee_shape_status_getit)
                textView.setTextColor(Color.parseColor("#30B871"))
            }
        }
    }


    /**
     * The holder is empty, so bindHolder looks up each child view through itemView on every bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}
}
