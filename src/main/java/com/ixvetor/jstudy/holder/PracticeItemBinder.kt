/*
 * Backs a RecyclerView of Practice entries through CommonRvAdapter: onCreateViewHolder inflates
 * layout_practice_item with the adapter's mInflater, and bindHolder passes each item to
 * ViewHolder.bind. bind fills title, exercise text, praise count, user name, avatar and department
 * labels. It then makes the whole row open TestDetailActivity for the item's textId.
 */
package com.ixvetor.jstudy.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.os.onClick
import com.ixvetor.core.util.UnicodeUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.exercise.TestDetailActivity
import com.ixvetor.jstudy.bean.Practice

import kotlinx.android.synthetic.main.layout_practice_item.view.*

class PracticeItemBinder(val context: Context) : CommonRvAdapter<Practice, PracticeItemBinder.ViewHolder>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = mInflater.inflate(R.layout.layout_practice_item, parent, false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: Practice) {
        holder.bind(data)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: Practice) {
            // Rows are reused, so both branches set visibility; without the GONE branch a recycled
            // row could keep the previous item's title visible.
            if (!item.title.isNullOrEmpty()) {
                itemView.pTitle.visibility = View.VISIBLE
                itemView.pTitle.text = UnicodeUtil.unicodeToString(item.title)
            } else {
                itemView.pTitle.visibility = View.GONE
            }
            itemView.pCount.text = UnicodeUtil.unicodeToString(item.exercise)
            itemView.goodNum.text = item.praiseTotal
            itemView.userName.text = item.userName
            Glide.with(itemView.context)
                    .load(item.headUrl)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.mipmap.img_def_head)
                    .error(R.mipmap.img_def_head)
                    .into(itemView.userHeard)
            val dept = item.dept
            // TextUtils.isEmpty is true for null as well as for "", so the !! below is reached
            // only with a non-empty string.
            if (!TextUtils.isEmpty(dept)) {
                // Splitting on "/" turns "a/b" into ["a", "b"], one label each; "a//b" yields an
                // empty middle entry that is passed on as well.
                val split = dept!!.split("/")
                itemView.labTextView.visibility = View.VISIBLE
                itemView.labTextView.setLabs(split)
            } else {
                // Hidden here for the same reuse reason as the title, so a recycled row drops the
                // previous item's labels.
                itemView.labTextView.visibility = View.GONE
            }
            itemView.run {
                // The listener sits on itemView itself, so a tap anywhere on the row navigates.
                onClick(500L) {
                    TestDetailActivity.nav(context, item.textId, "练习详情")
                }
            }
        }
    }
}
