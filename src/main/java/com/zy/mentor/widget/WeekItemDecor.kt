/*
 * Keeps one day string per report, parallel to the adapter's items, cut from the first ten
 * characters of each createTime. An item starts a group when it is first or its day differs from
 * the item before; getItemOffsets reserves a 32 dp gap above such items and onDraw fills that gap
 * with a grey band and the day. refreshDecor clears and refills the list, loadMoreDecor appends,
 * so pages must arrive in adapter order.
 */
package com.zy.mentor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zy.mentor.bean.WeekInfo

/**
 * Puts a date band above the first weekly report of each day. The labels follow the adapter's
 * list, so refreshDecor and loadMoreDecor must get the same lists as the adapter.
 */
class WeekItemDecor(context: Context) : RecyclerView.ItemDecoration() {

    private val mDates = mutableListOf<String>()
    private val density = context.resources.displayMetrics.density
    private val mHeight = (32 * density).toInt()
    private val mBgPaint = Paint().apply { color = Color.parseColor("#F5F5F5") }
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666")
        textSize = 13 * density
    }

    fun refreshDecor(data: List<WeekInfo>?) {
        mDates.clear()
        loadMoreDecor(data)
    }

    /**
     * A null list adds nothing; a null createTime adds an empty day, which still keeps the list
     * aligned with item positions.
     */
    fun loadMoreDecor(data: List<WeekInfo>?) {
        data?.forEach { mDates.add(dateOf(it.createTime)) }
    }

    /** "yyyy-MM-dd HH:mm:ss" gives its day part. */
    private fun dateOf(time: String?): String = time?.take(10) ?: ""

    /**
     * Positions outside the list, such as -1 for a view with no adapter position, never start a
     * group, so they get no gap and no band.
     */
    private fun isGroupStart(position: Int): Boolean =
        position in mDates.indices && (position == 0 || mDates[position] != mDates[position - 1])

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (isGroupStart(position)) outRect.set(0, mHeight, 0, 0) else outRect.set(0, 0, 0, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (!isGroupStart(position)) continue
            val bottom = child.top.toFloat()
            // The band fills the gap reserved above the child, from mHeight above child.top down
            // to child.top, inside the parent's horizontal padding.
            c.drawRect(parent.paddingLeft.toFloat(), bottom - mHeight, (parent.width - parent.paddingRight).toFloat(), bottom, mBgPaint)
            // Centres the text in the band: with 32 dp band and 13 dp text the baseline sits 9.5
            // dp plus the paint's descent above the child's top.
            val baseline = bottom - (mHeight - mTextPaint.textSize) / 2 - mTextPaint.descent()
            c.drawText(mDates[position], parent.paddingLeft + 16 * density, baseline, mTextPaint)
        }
    }
}
