package com.zy.growtree.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.util.DateUtil
import com.zy.growtree.bean.TreeDynamic

/**
 * Draws the day above the first bill of each day (the items marked firstItem) in the tree dynamics list.
 * decorData holds every page loaded so far, in the adapter's order.
 */
class TreeDynamicTimeDecor(context: Context) : RecyclerView.ItemDecoration() {

    val decorData: MutableList<TreeDynamic> = mutableListOf()

    private val mPaint = Paint()
    private val mHeaderHeight: Int
    private val mPaddingLeft: Float

    init {
        mPaint.isAntiAlias = true
        mPaint.color = Color.parseColor("#2A2A2A")
        mPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics)
        mHeaderHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, context.resources.displayMetrics).toInt()
        mPaddingLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics)
    }

    /**
     * Appends a page; a null page adds nothing.
     */
    fun loadMoreDecor(data: List<TreeDynamic>?) {
        if (data != null) decorData.addAll(data)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val item = decorData.getOrNull(position) ?: return
        if (item.isFirstItem) outRect.set(0, mHeaderHeight, 0, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val fontMetrics = mPaint.fontMetrics
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val item = decorData.getOrNull(parent.getChildAdapterPosition(child)) ?: continue
            if (!item.isFirstItem) continue
            val day = DateUtil.formatOnlyDate(item.dateTime) ?: ""
            // baseline in the middle of the band above the child
            val y = child.top - mHeaderHeight / 2f - (fontMetrics.ascent + fontMetrics.descent) / 2f
            c.drawText(day, mPaddingLeft, y, mPaint)
        }
    }
}
