/*
 * ViewGroup that lays its children out in rows of lineCount equal-width columns, with gaps read
 * from the tl_ attributes. onMeasure measures each child with the parent's specs and sizes the
 * grid from the first child, taking its height for every row and, when width is not exact, its
 * width for every column. onLayout splits the width left after padding and gaps into lineCount
 * columns, centers each child in its column, and stacks rows by child height plus lineSpace.
 */
package com.ixvetor.jstudy.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.ixvetor.jstudy.R

import kotlin.jvm.JvmOverloads

@SuppressLint("ClickableViewAccessibility")
class ToolsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Children per row; when there are children it must be above zero, since measure and layout
     * divide by it.
     */
    var lineCount = 4
    var lineSpace = 10f
    var columnSpace = 0f

    init {
        val attr = context.obtainStyledAttributes(attrs, R.styleable.ToolsLayout)

        lineCount = attr.getInt(R.styleable.ToolsLayout_tl_line_count, 4)
        // Missing attributes give 0 for both gaps, replacing the 10f property default.
        lineSpace = attr.getDimension(R.styleable.ToolsLayout_tl_line_space, 0f)
        columnSpace = attr.getDimension(R.styleable.ToolsLayout_tl_column_space, 0f)

        attr.recycle()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount

        var childHeight = 0
        var childWidth = 0
        var columnLeft = 0
        var columnRight = 0
        var columnTop = 0

        // 每列可用宽度
        val remainder = (width - (paddingLeft + paddingRight + (lineCount - 1) * columnSpace)) / lineCount
        for (i in 0 until childCount) {
            val itemView: View = getChildAt(i)
            // Row number counted from 1: with lineCount 4, i = 3 gives 4/4 + 0 = 1 and i = 4 gives
            // 5/4 + 1 = 2.
            val itemLine = (i + 1) / lineCount + if ((i + 1) % lineCount > 0) 1 else 0
            childHeight = itemView.measuredHeight
            childWidth = itemView.measuredWidth

            // Column index is i % lineCount. E.g. width 400, no padding, lineCount 4, columnSpace
            // 0: remainder is 100, so i = 2 starts at 200.
            columnLeft = if (i % lineCount != 0) {
                (paddingLeft + (remainder + columnSpace) * (i % lineCount)).toInt()
            } else {
                paddingLeft
            }

            columnRight = (columnLeft + remainder).toInt()
            // Row top is this child's height plus lineSpace, times the number of rows above it.
            columnTop = (paddingTop + (childHeight + lineSpace) * (itemLine - 1)).toInt()
            // Only the params change here; the layout call below places the child at its measured
            // width.
            itemView.layoutParams.width = columnRight - columnLeft
            // 子控件在列内水平居中
            columnLeft += remainder.toInt() / 2 - childWidth / 2
            itemView.layout(columnLeft, columnTop, columnLeft + childWidth, columnTop + childHeight)
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Children get the parent's own specs, not per-column specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        var height = paddingTop + paddingBottom

        // 只有多于0个才有高
        if (childCount > 0) {
            // Row count rounds up: 5 children with lineCount 4 give 2 rows.
            val line = childCount / lineCount + if (childCount % lineCount > 0) 1 else 0
            // Rows take the first child's height, and the gap after the last row is dropped:
            // height 50, lineSpace 10 and 2 rows give 60 * 2 - 10 = 110 plus padding.
            height = height + (getChildAt(0).measuredHeight + lineSpace.toInt()) * line - lineSpace.toInt()
        }

        val mode = MeasureSpec.getMode(widthMeasureSpec)
        val width = when(mode) {
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(widthMeasureSpec)
            else -> if (childCount > 0) {
                // Without an exact width, the first child's width sets every column, with
                // columnSpace between columns.
                getChildAt(0).measuredWidth * lineCount + (lineCount - 1) * columnSpace.toInt()
            } else {
                // With no children and no exact width, the view measures 0 wide.
                0
            }
        }

        // heightMeasureSpec is ignored, so the measured height is always the content height.
        setMeasuredDimension(width, height)

    }

}
