/*
 * Base list row holder that finds the row's avatar image once, when the holder is created.
 */
package com.zy.feedback.ui.history.detail

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.zy.feedback.R

open class FeeBaseViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
    val avatar: ImageView = itemView.findViewById<ImageView>(R.id.civ_fee_head)
}
