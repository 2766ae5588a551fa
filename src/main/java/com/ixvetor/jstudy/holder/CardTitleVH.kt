/*
 * Base holder for card rows with a title header; AnswerCardBinder.ViewHolder extends it.
 */
package com.ixvetor.jstudy.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.view.CardTitleView

open class CardTitleVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open var lab = itemView.findViewById<View>(R.id.lab)
    open var mTitle = itemView.findViewById<TextView>(R.id.title)
    open var mMore = itemView.findViewById<TextView>(R.id.more)
    /**
     * Found by the tag cardTitleView rather than by id, and null if no view in the row carries
     * that tag.
     */
    open var titleView = itemView.findViewWithTag<CardTitleView>("cardTitleView")

}
