/*
 * Reserves an 8dp strip below every item and paints each strip as a light grey band. The band
 * spans the list's width minus its left and right padding.
 */
package com.ixvetor.jstudy.postbar.postlist

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 问答列表的分隔: 每项下方一条 8dp 的浅灰带.
 */
class PostBarItemDivider(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * The pixel height is truncated to an Int, so on density 2.75 the 22px strip is exact but
     * fractional results round down.
     */
    private val mHeight = (8 * context.resources.displayMetrics.density).toInt()
    private val mPaint = Paint().apply { color = Color.parseColor("#F5F5F5") }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the bottom offset is set, so the last item also gets a strip below it.
        outRect.set(0, 0, 0, mHeight)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Only attached children are drawn, and each of them gets its band under it.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val top = child.bottom.toFloat()
            c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + mHeight, mPaint)
        }
    }
}
