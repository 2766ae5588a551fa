/*
 * Draws the text as usual, then draws a 1dp line along the bottom edge, under roughly the ninth
 * and tenth characters. It assumes every character has equal width. The paint colour is changed
 * before the empty-text check, so it applies to the text drawn in later passes too.
 */
package com.ixvetor.core.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

class ShareNoteTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val paint = paint
        paint.color = Color.parseColor("#30b871")
        if (text == null || text.isEmpty()) return
        paint.strokeWidth = dp2px(1F)
        // Integer division: width 300 with 12 characters gives charWidth 25, so the line runs from
        // x=200 to 250 minus 5dp.
        val charWidth = measuredWidth / text.length
        canvas?.drawLine(
            charWidth * 8f, measuredHeight * 1f, charWidth * 10f - dp2px(5f),
            measuredHeight * 1F, getPaint()
        )
    }

    private fun dp2px(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, context.resources
                .displayMetrics
        )
    }

}
