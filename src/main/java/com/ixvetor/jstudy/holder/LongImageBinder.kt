/*
 * Shows one image per String item, a path or URL that onBindViewHolder passes to bind, where Glide
 * loads it into the longImage view of the layout_long_image row.
 */
package com.ixvetor.jstudy.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixvetor.jstudy.R

import me.drakeet.multitype.ItemViewBinder

class LongImageBinder :
    ItemViewBinder<String, LongImageBinder.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var longImage: ImageView = itemView.findViewById(R.id.longImage)

        fun bind(path: String) {
            // Loading into the same ImageView cancels its earlier Glide request, so a recycled row
            // won't later show the old item's image.
            Glide.with(itemView.context).load(path).into(itemView.findViewById<ImageView>(R.id.longImage))
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val rootView = inflater.inflate(R.layout.layout_long_image, parent, false)
        return ViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        holder.bind(item)
    }
}
