/*
 * Binds image URLs to rows of a header-capable RecyclerView adapter. Each row's image height
 * follows the width and height query parameters of its URL, and then the image loads with a
 * placeholder.
 */
package com.ixvetor.jstudy.activity.study.recommend

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.adapter.CommonHeaderRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.UrlUtil
import com.ixvetor.jstudy.R

class NewsLongPicAdapter (val context:Context):CommonHeaderRvAdapter<String,NewsLongPicAdapter.ViewHolder>(context){

    override fun createHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(getInflater().inflate(R.layout.item_rv_news_long_pic,parent,false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: String?) {
        val imgView = holder.imgView
        val layoutParams = imgView.layoutParams as ConstraintLayout.LayoutParams
        // Aspect ratio comes from the width/height query parameters of the image URL
        val urlParams = UrlUtil.parseParams(data)
        val picWidth = urlParams["width"]
        val picHeight = urlParams["height"]
        // A missing or zero dimension drops the ratio and sets the height to 0.
        if(picWidth == null || picWidth == 0 || picHeight == null || picHeight == 0 ){
            layoutParams.height = 0
            layoutParams.dimensionRatio = null
        }else{
            // The "h," prefix derives the height from the width. For example, width=750 and
            // height=1500 on a view 360 px wide give 720 px.
            layoutParams.dimensionRatio = "h,$picWidth:$picHeight"
        }
        // The params are reassigned so the change takes effect. This matters because recycled
        // holders keep the ratio from their previous URL.
        imgView.layoutParams = layoutParams
        ImageLoaderUtil.loadImageWithPlaceHolder(context , data,holder.imgView)

    }

    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val imgView = itemView.findViewById<ImageView>(R.id.iv_news_pic)
    }
}
