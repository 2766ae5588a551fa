/*
 * Binds a TitleCount item to a list row for the MultiType adapter. The row is inflated from
 * layout_lx_count, and each bind copies the item's title and count into the holder's two text
 * views.
 */
package com.ixvetor.jstudy.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.TitleCount
import me.drakeet.multitype.ItemViewBinder

class TitleCountBinder : ItemViewBinder<TitleCount,TitleCountBinder.ViewHolder>(){

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.layout_lx_count, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: TitleCount) {
        holder.bind(item)
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var toptitle: TextView = itemView.findViewById(R.id.toptitle)
        var count: TextView = itemView.findViewById(R.id.count)
        fun bind(item: TitleCount) {
            toptitle.text = item.title
            // The count is wrapped in full-width parentheses, so a count of 5 shows as "（5）".
            count.text = "（${item.count}）"
        }
    }
}
