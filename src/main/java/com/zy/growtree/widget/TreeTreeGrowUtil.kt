package com.zy.growtree.widget

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.zy.growtree.R

/**
 * Plants the harvested trees in the field behind the growing one.
 */
object TreeTreeGrowUtil {

    /** trees in one row of the field */
    private const val PER_ROW = 8

    /** rows of the field; more trees than it holds are not drawn */
    private const val ROWS = 3

    /**
     * Puts treeCount small trees (as many as fit) in rows along the lower part of container, which is
     * maxWidth x maxHeight px. Before the scene is measured (a size of 0) the field stays empty.
     */
    fun growTree(context: Context, container: ViewGroup, treeCount: Int, maxWidth: Int, maxHeight: Int) {
        container.removeAllViews()
        if (treeCount <= 0 || maxWidth <= 0 || maxHeight <= 0) return
        val size = maxWidth / (PER_ROW * 2)
        val count = Math.min(treeCount, PER_ROW * ROWS)
        for (i in 0 until count) {
            val row = i / PER_ROW
            val column = i % PER_ROW
            val tree = ImageView(context)
            tree.setImageResource(R.mipmap.tree_ic_small_tree)
            val params = FrameLayout.LayoutParams(size, size)
            // every other row is shifted by half a place
            params.leftMargin = column * size * 2 + (row % 2) * size
            params.topMargin = maxHeight - size * (ROWS - row + 1)
            container.addView(tree, params)
        }
    }
}
