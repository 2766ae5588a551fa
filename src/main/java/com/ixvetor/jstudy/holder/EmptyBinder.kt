/*
 * Draws an empty-state row with a fixed icon and an optional message. The Int item is never read,
 * so any Int in the list shows the same row. setEmptyString stores the message, and later binds
 * copy it into the text view.
 */
package com.ixvetor.jstudy.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R

import me.drakeet.multitype.ItemViewBinder

class EmptyBinder(val context: Context) : ItemViewBinder<Int, EmptyBinder.ViewHolder>() {

    private var mEmptyString: String? = null

    override fun onBindViewHolder(holder: ViewHolder, item: Int) {
        val root = holder.itemView
        ImageLoaderUtil.loadImage(
            context,
            R.mipmap.icon_empty_bee,
            root.findViewById(R.id.iv_status_empty)
        )

        // The local copy lets the null check smart-cast; with no message set, the layout's own
        // text is left unchanged.
        val emptyString = mEmptyString
        emptyString?.apply {
            holder.itemView.findViewById<TextView>(R.id.tv_status_empty).text = emptyString
        }
    }

    /**
     * Rows bound after this call pick up the new text, while rows already on screen keep theirs
     * until they are bound again.
     */
    fun setEmptyString(emptyString: String?) {
        mEmptyString = emptyString
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.widget_status_empty_binder, parent, false)
        return ViewHolder(root)
    }

    /**
     * Declared inner, so each holder keeps a reference to its binder.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
