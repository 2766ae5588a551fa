/*
 * Puts a plain String into the single TextView of a multitype list row; binding is just a text
 * assignment.
 */
package com.ixvetor.jstudy.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.jstudy.R

import me.drakeet.multitype.ItemViewBinder

class DayBinder : ItemViewBinder<String, DayBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        holder.day.text=item
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.layout_study_day, parent, false)
        return ViewHolder(root)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once when the holder is created, so each bind only sets the text.
         */
        var day = itemView.findViewById<TextView>(R.id.day)

    }
}
