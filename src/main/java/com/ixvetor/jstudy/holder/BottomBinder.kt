/*
 * Binds an Int item to an empty spacer row whose height is that many dp.
 */
package com.ixvetor.jstudy.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.view.Views
import me.drakeet.multitype.ItemViewBinder

class BottomBinder : ItemViewBinder<Int, BottomBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: Int) {
        // The height is converted with Views.dp2px and written into the container's existing
        // layout params object; no new params object is created.
        val layoutParams = holder.container.layoutParams
        layoutParams.height = Views.dp2px(holder.container.context, item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.layout_bottom_empty, parent, false)
        return ViewHolder(root)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The container id comes from com.zy.ontt.R, not from this module's R.
         */
        var container = itemView.findViewById<FrameLayout>(com.zy.ontt.R.id.container)

    }
}
