/*
 * Draws department bands over a RecyclerView of prentices, using the list handed in at
 * construction and matching it to rows by adapter position. getItemOffsets leaves a gap of one
 * band height above each item whose department differs from the item before it. onDraw paints the
 * band into that gap, and onDrawOver paints the band of the first visible item over the list. The
 * data list has to stay in step with the adapter, or the bands will label the wrong rows.
 */
package com.zy.mentor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zy.mentor.bean.Prentice

/**
 * Groups the prentices by department: a band with the department above the first of each group,
 * and the band of the group at the top kept floating over the list until the next one pushes it
 * up.
 */
class FloatItemDecor(context: Context, private val data: List<Prentice>?) : RecyclerView.ItemDecoration() {

    private val density = context.resources.displayMetrics.density
    /**
     * The band height is 30 dp. With a density of 3 that is 90 px, and the same value is used for
     * the gap, the band and the push-up.
     */
    private val mHeight = (30 * density).toInt()
    private val mBgPaint = Paint().apply { color = Color.parseColor("#F2F4F3") }
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666")
        textSize = 13 * density
    }

    /**
     * A null department and a position outside the list both give "". Prentices with no department
     * therefore form one group together.
     */
    private fun groupOf(position: Int): String? = data?.getOrNull(position)?.discipleDept ?: ""

    private fun isGroupStart(position: Int): Boolean {
        if (data == null || position !in data.indices) return false
        // Position 0 always starts a group. A position such as RecyclerView.NO_POSITION (-1) fails
        // the range check and never does.
        return position == 0 || groupOf(position) != groupOf(position - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only rows that start a group get a top gap. The band drawn in onDraw fills that gap.
        if (isGroupStart(parent.getChildAdapterPosition(view))) outRect.set(0, mHeight, 0, 0) else outRect.set(0, 0, 0, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // The band is placed one band height above the child's top, which is the gap
            // getItemOffsets reserved for it.
            if (isGroupStart(position)) drawBand(c, parent, child.top - mHeight, groupOf(position))
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.childCount == 0) return
        val first = parent.getChildAt(0)
        val position = parent.getChildAdapterPosition(first)
        // The floating band uses the group of the first attached child, which can be a row in the
        // middle of a group.
        if (data == null || position !in data.indices) return
        var top = 0
        // The next group's band pushes the floating one up as it arrives.
        if (isGroupStart(position + 1) && first.bottom < mHeight) top = first.bottom - mHeight
        drawBand(c, parent, top, groupOf(position))
    }

    private fun drawBand(c: Canvas, parent: RecyclerView, top: Int, text: String?) {
        c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(), (top + mHeight).toFloat(), mBgPaint)
        // This centres the text vertically in the band. With top 0, a height of 90 and a text size
        // of 39 (13 sp at density 3), the baseline is 64.5 minus the paint's descent.
        val baseline = top + (mHeight + mTextPaint.textSize) / 2 - mTextPaint.descent()
        // The text starts 16 dp inside the left padding. A null label draws as an empty string.
        c.drawText(text ?: "", parent.paddingLeft + 16 * density, baseline, mTextPaint)
    }
}
