/*
 * Shows the end-of-list marker row for a multitype adapter: onCreateViewHolder inflates
 * layout_no_more_line, the holder finds labText once, and each bind copies NoMoreBean.textLab into
 * it, so the marker text comes from the bean, not the layout.
 */
package com.ixvetor.jstudy.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.NoMoreBean

import me.drakeet.multitype.ItemViewBinder

class NoMoreBinder : ItemViewBinder<NoMoreBean, NoMoreBinder.ViewHolder>(){

    override fun onBindViewHolder(holder: ViewHolder, item: NoMoreBean) {
        holder.textLab.text = item.textLab
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val v = inflater.inflate(R.layout.layout_no_more_line, parent, false)
        return ViewHolder(v)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        /**
         * Looked up once per holder, so every later bind reuses this TextView.
         */
        var textLab: TextView = itemView.findViewById<TextView>(R.id.labText)
    }
}
