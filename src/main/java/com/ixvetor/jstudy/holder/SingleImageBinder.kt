/*
 * Binds a plain String as an image row in a multitype adapter: onCreateViewHolder inflates
 * layout_single_image, and the holder finds its ImageView once. Each bind logs the string and
 * passes it to Glide as the load model.
 */
package com.ixvetor.jstudy.holder

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixvetor.jstudy.R

import me.drakeet.multitype.ItemViewBinder

class SingleImageBinder : ItemViewBinder<String, SingleImageBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        // Logged at debug level under the class name on every bind, including rebinds of recycled
        // rows.
        Log.d("SingleImageBinder", item)
        holder.itemView.apply {
            Glide.with(context)
                    .load(item)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.def_image)
                    .error(R.drawable.def_image)
                    .into(holder.image)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val v = inflater.inflate(R.layout.layout_single_image, parent, false)
        return ViewHolder(v)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView = itemView.findViewById<ImageView>(R.id.image)
    }
}
