/*
 * Binds a GraphicIntroduction item to a list row that shows an image and a synopsis. When an image
 * URL is present, Glide downloads it to a file and the file's uri is handed to a
 * SubsamplingScaleImageView with zoom turned off. When the URL is empty, the pending load is
 * cleared and the view is recycled and hidden.
 */
package com.ixvetor.jstudy.holder

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.study.GraphicIntroduction
import me.drakeet.multitype.ItemViewBinder
import java.io.File

class CourseGraphicIntroductionBinder : ItemViewBinder<GraphicIntroduction, CourseGraphicIntroductionBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: GraphicIntroduction) {
        if (!TextUtils.isEmpty(item.graphicIntroduction)) {
            holder.courseGraphicIntroductionIV.visibility = View.VISIBLE
            // downloadOnly yields a File rather than a decoded bitmap, because the scale image
            // view decodes from a uri itself; wrapping the view in a ViewTarget lets a later load
            // or clear on the same view replace this request.
            Glide.with(holder.itemView.context).load(item.graphicIntroduction).downloadOnly(object : ViewTarget<SubsamplingScaleImageView, File>(holder.courseGraphicIntroductionIV) {
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    holder.courseGraphicIntroductionIV.setZoomEnabled(false)
                    holder.courseGraphicIntroductionIV.setImage(ImageSource.uri(Uri.fromFile(resource)))
                }
            })
        } else {
            // Clearing the Glide request and recycling the view stop a reused row from showing the
            // previous item's image or getting a late download.
            Glide.with(holder.itemView.context).clear(holder.courseGraphicIntroductionIV)
            holder.courseGraphicIntroductionIV.recycle()
            holder.courseGraphicIntroductionIV.visibility = View.GONE
        }
        // Visibility follows emptiness, but the text is assigned either way, so a hidden view
        // still holds the current synopsis.
        holder.courseSynopsisTV.visibility = if (TextUtils.isEmpty(item.synopsis)) View.GONE else View.VISIBLE
        holder.courseSynopsisTV.text = item.synopsis
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.layout_course_graphic_introduction, parent, false))
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var courseGraphicIntroductionIV: SubsamplingScaleImageView = itemView.findViewById(R.id.courseGraphicIntroductionIV)
        var courseSynopsisTV: TextView = itemView.findViewById(R.id.courseSynopsisTV)
    }
}
