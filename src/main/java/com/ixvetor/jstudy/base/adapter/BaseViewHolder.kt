/*
 * Base holder that MyMultiTypeAdapter fills with its click listener and image loader on every
 * bind.
 */
package com.ixvetor.jstudy.base.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.jstudy.util.GlideImageLoader

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var onClickListener : View.OnClickListener? = null
    var imageloader: GlideImageLoader? = null
}
