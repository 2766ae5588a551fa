/*
 * Supplies DiffUtil with two lists and compares items only by equals(), for both item identity and
 * content. So an element whose equals() result changes counts as a removal plus an insertion,
 * never as an in-place change.
 */
package com.ixvetor.core.widget

import androidx.recyclerview.widget.DiffUtil

class DiffCallback(private val oldList: List<*>, private val newList: List<*>) :
    DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
