/*
 * Works on a RecyclerView whose adapter positions match indices into data. getItemOffsets leaves
 * mHeight of space above each position whose sortLetters differs from the one before it, and
 * onDraw paints a header into that space. onDrawOver then paints the letter of the first visible
 * child over the top of the list. Both drawing paths go through drawHeader, so every header has
 * the same height, background and text placement.
 */
package com.ixvetor.jstudy.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.jstudy.bean.AreaCodeBean

/**
 * Letter headers for the area-code list: a header above the first entry of each letter, and the
 * current letter's header kept at the top while scrolling.
 */
class AreaCodeItemDerecot(context: Context, private val data: List<AreaCodeBean>) : RecyclerView.ItemDecoration() {

    private val mHeight = Views.dp2px(context, 28f)
    private val mPadding = Views.dp2px(context, 15f).toFloat()
    private val mBgPaint = Paint().apply { color = Color.parseColor("#F5F5F5") }
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#757575")
        textSize = Views.dp2px(context, 13f).toFloat()
    }

    private fun letterAt(position: Int): String? = data.getOrNull(position)?.sortLetters

    /**
     * Position 0 always starts a group. Two null letters compare equal, so consecutive items
     * without sortLetters form one group.
     */
    private fun isGroupStart(position: Int): Boolean =
            position == 0 || letterAt(position) != letterAt(position - 1)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position in data.indices && isGroupStart(position)) {
            outRect.set(0, mHeight, 0, 0)
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position in data.indices && isGroupStart(position)) {
                // The header fills the gap that getItemOffsets left, ending exactly at the child's
                // top.
                drawHeader(c, parent, child.top - mHeight, letterAt(position))
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val first = parent.getChildAt(0) ?: return
        val position = parent.getChildAdapterPosition(first)
        if (position !in data.indices) return
        var top = 0
        // The next group's header pushes the sticky one up.
        if (position + 1 < data.size && isGroupStart(position + 1) && first.bottom < mHeight) {
            // Example: if mHeight is 84px and the first child's bottom is at 30px, top becomes
            // -54, so the sticky header slides up as the next group's header arrives.
            top = first.bottom - mHeight
        }
        drawHeader(c, parent, top, letterAt(position))
    }

    private fun drawHeader(c: Canvas, parent: RecyclerView, top: Int, letter: String?) {
        c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(),
                (top + mHeight).toFloat(), mBgPaint)
        // Ascent is negative, so (mHeight - descent - ascent) / 2 centres the glyph box vertically
        // in the band.
        val baseline = top + (mHeight - mTextPaint.descent() - mTextPaint.ascent()) / 2
        c.drawText(letter ?: "#", parent.paddingLeft + mPadding, baseline, mTextPaint)
    }
}
