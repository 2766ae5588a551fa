/*
 * getItemOffsets reserves mHeight pixels below each child whose adapter position comes before the
 * last item. onDraw paints into exactly that space using the same position test, so the spacing
 * and the lines stay in step.
 */
package com.ixvetor.jstudy.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A 1px line under every row but the last, inset 15dp on the left.
 */
class ExerciseLineDivider(context: Context) : RecyclerView.ItemDecoration() {

    private val mPaint = Paint().apply { color = Color.parseColor("#EEEEEE") }
    private val mInset = Views.dp2px(context, 15f)
    private val mHeight = 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // With no adapter the count is 0 and no row gets space. A child at adapter position -1
        // still gets it whenever count is at least 1, since -1 < count - 1.
        outRect.set(0, 0, 0, if (position < count - 1) mHeight else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) >= count - 1) continue
            val top = child.bottom.toFloat()
            c.drawRect((parent.paddingLeft + mInset).toFloat(), top,
                    (parent.width - parent.paddingRight).toFloat(), top + mHeight, mPaint)
        }
    }
}
