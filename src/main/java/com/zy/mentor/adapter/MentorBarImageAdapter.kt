/*
 * Shows a list of image URL strings as thumbnails with placeholders. A tap opens a full-screen
 * photo pager over the adapter's whole list, starting at the tapped index. ViewHolder caches
 * nothing, so the image view is found again on each bind.
 */
package com.zy.mentor.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.activity.PhotoPagerActivity
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.zy.mentor.R

class MentorBarImageAdapter(val context: Context) : CommonRvAdapter<String, MentorBarImageAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.men_item_card_work_img_view, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: String) {
        ImageLoaderUtil.loadImageWithPlaceHolder(context, data, holder.itemView.findViewById<ImageView>(R.id.iv_card_img))
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // getDatas() is read at tap time, so the pager gets the list as it is then, while
                // position is the index captured at bind time.
                PhotoPagerActivity.nav(context, getDatas(), position, false)
            }
        })
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
