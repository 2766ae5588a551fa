/*
 * Binds a LineBean to a spacer row for the MultiType adapter. On every bind, the line view's
 * height is set from the item's lineHeight in dp, converted to pixels with Views.dp2px for the
 * row's context.
 */
package com.ixvetor.jstudy.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.LineBean
import com.ixvetor.jstudy.view.Views
import me.drakeet.multitype.ItemViewBinder

class TransparentLineBinder : ItemViewBinder<LineBean, TransparentLineBinder.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var line: View = itemView.findViewById(R.id.line)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.layout_t_lin, parent, false))
    }



    /**
     * The height is set on every bind because holders are reused, and an earlier item's height
     * would otherwise stay on the view.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: LineBean) {
        val layoutParams = holder.line.layoutParams
        layoutParams.height = Views.dp2px(holder.itemView.context, item.lineHeight)

    }
}
