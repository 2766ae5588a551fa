/*
 * MultiType adapter that, before passing each bind to the registered binder, routes item clicks to
 * itemClicklistener, hands its shared click listener and image loader to BaseViewHolder instances,
 * and lets holderParams adjust any holder.
 */
package com.ixvetor.jstudy.base.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.jstudy.base.listener.RecyclerViewItemClickListener
import com.ixvetor.jstudy.util.GlideImageLoader
import me.drakeet.multitype.MultiTypeAdapter

class MyMultiTypeAdapter : MultiTypeAdapter() {
    var itemClicklistener: RecyclerViewItemClickListener? = null
    var onClicklistener: View.OnClickListener? = null
    var imageloader: GlideImageLoader? = null
    var holderParams: HolderParams?=null
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        holder.itemView.setOnClickListener {
            itemClicklistener?.onItemClicked(position)
        }
        (holder as? BaseViewHolder)?.let {
            it.onClickListener = onClicklistener
            it.imageloader = imageloader
        }
        holderParams?.addHolderParams(holder,position)
        // Runs last, so the binder already sees the injected listener, the image loader and any
        // holderParams changes.
        super.onBindViewHolder(holder, position, payloads)
    }

    interface HolderParams{
        fun addHolderParams(holder:RecyclerView.ViewHolder,position: Int)
    }
}
