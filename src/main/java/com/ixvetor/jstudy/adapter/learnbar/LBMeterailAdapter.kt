/*
 * Binds a list of image URL strings to rows that each show one image in a WaterMarkImageView. The
 * watermark text is worked out once, at construction, from the current user, and the same text is
 * set on every row. Tapping any image opens the photo viewer with the whole list.
 */
package com.ixvetor.jstudy.adapter.learnbar

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.activity.ShowPhotosActivity
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.WaterMarkImageView
import com.ixvetor.jstudy.R

/**
 * 类描述： 学习吧材料
 */

class LBMeterailAdapter(val context: Context) : CommonRvAdapter<String, LBMeterailAdapter.ViewHolder>(context) {

    private val mUserInfo = UserContext.user
    /**
     * Stays null when UserContext has no user at construction time.
     */
    private var mWaterMark: String? = null

    init {
        mUserInfo?.let {
            // Missing name parts become empty strings, so userName "Wang" with a null empNum gives
            // "Wang".
            mWaterMark = (it.userName ?: "") + (it.empNum ?: "")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_lb_meatril, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: String) {
        holder.courseCover.setWaterMark(mWaterMark)
        ImageLoaderUtil.loadImageWithPlaceHolder(context, data, holder.courseCover)
        holder.courseCover.setOnClickListener {
             // Passes the whole list and the tapped position, not just the tapped URL.
             ShowPhotosActivity.startThisActivity(context, datas, position, false, true, null, false, false, true)
        }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val courseCover: WaterMarkImageView = itemView.findViewById(R.id.iv_lb_meatrial)
    }
}
