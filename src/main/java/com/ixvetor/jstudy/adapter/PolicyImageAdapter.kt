/*
 * Shows a list of policy images and gives each row a height that keeps the image's aspect ratio at
 * full screen width, then loads the image URL into it.
 */
package com.ixvetor.jstudy.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.UrlUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.util.DisplayUtil

class PolicyImageAdapter(val context: Context) : CommonRvAdapter<String, PolicyImageAdapter.ViewHolder>(context) {
    private var mScreenWidth = DisplayUtil.getDisplayWidth(context)
    /**
     * Fallback row height of 120dp in pixels, used when the URL gives no usable size.
     */
    private val mDefaltHight = DisplayUtil.dip2px(context, 120f)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rv_policy_images, parent, false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: String) {
        // The image's width and height are read from the URL's own query parameters.
        var pramas = UrlUtil.parseParams(data)
        val width =  pramas["width"]
        val height = pramas["height"]
        val layoutParams = holder.itemView.findViewById<ImageView>(R.id.iv_policy_img).layoutParams
        if(width != null && height != null){
            if(width == 0 || height == 0 ){
                layoutParams.height = mDefaltHight
            } else {
                // Scales to screen width: for example, width 750 and height 500 on a 1080 px
                // screen give 1080 * 500 / 750 = 720 px. Multiplying before dividing keeps integer
                // precision.
                layoutParams.height = mScreenWidth * height / width
            }
        }else{
            layoutParams.height = mDefaltHight
        }

        // Setting the params back makes the view lay out again with the new height.
        holder.itemView.findViewById<ImageView>(R.id.iv_policy_img).layoutParams = layoutParams

        ImageLoaderUtil.loadImageWithPlaceHolder(context, data, holder.itemView.findViewById<ImageView>(R.id.iv_policy_img))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
