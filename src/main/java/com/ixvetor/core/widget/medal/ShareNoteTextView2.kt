/*
 * Draws one green underline segment along the bottom edge of the view, on top of the normal text
 * rendering. Its horizontal position comes from splitting the measured width evenly across the
 * characters of the text. The start sits at the 7th slot and the end at the 9th, each pulled left
 * by a few dp.
 */
package com.ixvetor.core.widget.medal

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

class ShareNoteTextView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        val paint = paint
        paint.color = Color.parseColor("#30b871")
        val text = text

        // Returning on empty text also keeps `length` from being zero in the division below.
        if (text == null || text.isEmpty()) {
            return
        }

        val length = text.length

        paint.strokeWidth = dp2px(1f)

        val viewWidth = measuredWidth

        val lineOneStartX = 7f
        val lineOneEndX = 9f
        // Integer division, so the value is truncated. For example, width 300 and 20 characters
        // give 15, so the line runs from 105 minus 3dp to 135 minus 5dp.
        val singleWeight = viewWidth / length

        // Multiplying by 1 puts the line's y at the full measured height, the bottom edge of the
        // view.
        val bottom = 1f

        canvas?.drawLine(lineOneStartX * singleWeight - dp2px(3f), measuredHeight * bottom,
                lineOneEndX * singleWeight - dp2px(5f), measuredHeight * bottom, paint)

    }

    private fun dp2px(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
    }
}
