/*
 * Shows a list of feedback history entries, each with an avatar loaded through Glide, a title of
 * "我的" plus the type name, a date, the content text and a "new" flag for unread entries. Tapping a
 * row opens SuggestDetailActivity with the entry's id and type name. It then marks the entry as
 * read in memory and redraws the whole list so the flag disappears. One Intent and one flag
 * drawable are shared across all rows.
 */
package com.ixvetor.jstudy.adapter.suggest

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.DateUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.suggest.detail.SuggestDetailActivity
import com.zy.feedback.bean.FeedBackHis

class SuggestHistoryAdapter(val context: Context) : CommonRvAdapter<FeedBackHis, SuggestHistoryAdapter.ViewHolder>(context) {

    /**
     * A single Intent is reused for every tap. The "id" and "title" extras are overwritten on each
     * click, so each launch carries the values of the row just tapped.
     */
    private var mIntent: Intent? = null
    /**
     * Loaded on the first unread row and then shared by every row. Because the same instance is
     * reused, the identity check before setting the background skips rows that already show it.
     */
    private var mNewDrawable: Drawable? = null

    override fun bindHolder(holder: ViewHolder, position: Int, data: FeedBackHis) {
        Glide.with(context).load(data.headUrl).placeholder(R.mipmap.icon_def_avatar_anymation).error(R.mipmap.icon_def_avatar_anymation).into(holder.avatar)
        // A null typeName leaves only the prefix.
        holder.title.text = "我的" + (data.typeName ?: "")
        holder.date.text = DateUtil.formatOnlyDate(data.createTime)
        holder.content.text = data.content
        // "2" marks an unread entry, which shows the "new" flag
        if (data.isRead == "2") {
            // Both branches reset visibility and background because holders are recycled. A holder
            // that last showed an unread entry must be cleared when it is rebound to a read one.
            if (holder.flag.visibility == View.INVISIBLE) {
                holder.flag.visibility = View.VISIBLE
            }
            if (mNewDrawable == null) {
                mNewDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.icon_me_new, null)
            }
            if (holder.flag.background != mNewDrawable) {
                holder.flag.background = mNewDrawable
            }

        } else {
            if (holder.flag.visibility == View.VISIBLE) {
                holder.flag.visibility = View.INVISIBLE
            }
            if (holder.flag.background != null) {
                holder.flag.background = null
            }
        }

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if(mIntent == null) {
                    mIntent = Intent(context, SuggestDetailActivity::class.java)
                }
                mIntent?.putExtra("id", data.id)
                mIntent?.putExtra("title", data.typeName)
                context.startActivity(mIntent)

                // The read state changes only on the in-memory item. The full redraw rebinds this
                // row through the read branch, which hides the flag.
                if (data.isRead == "2") {
                    data.isRead = "1"
                }
                notifyDataSetChanged()
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestHistoryAdapter.ViewHolder {
        val view: View = mInflater.inflate(R.layout.item_rv_suggest_history, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.civ_sug_his)
        val title: TextView = itemView.findViewById(R.id.tv_sug_his_title)
        val date: TextView = itemView.findViewById(R.id.tv_sug_his_date)
        val content: TextView = itemView.findViewById(R.id.tv_sug_his_content)
        val flag: TextView = itemView.findViewById(R.id.iv_sug_his_new)
    }

}
