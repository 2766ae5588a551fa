/*
 * Callback that receives the adapter position of a clicked RecyclerView item.
 */
package com.ixvetor.jstudy.base.listener

interface RecyclerViewItemClickListener {
    fun onItemClicked(position: Int)
}
