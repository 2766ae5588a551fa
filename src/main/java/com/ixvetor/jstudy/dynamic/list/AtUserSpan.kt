/*
 * getSize and draw both work from the stored text and ignore the characters the span covers, and
 * drawing borrows the caller's Paint.
 */
package com.ixvetor.jstudy.dynamic.list

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.style.ReplacementSpan

/**
 * 用给定颜色绘制 "@用户名", 替换所覆盖的文字.
 */
class AtUserSpan(private val text: String, private val color: Int, private val textBound: Rect) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return paint.measureText(this.text).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val oldColor = paint.color
        paint.color = color
        // Writes the text's bounds into the Rect passed at construction, so that caller-owned Rect
        // changes on every draw.
        paint.getTextBounds(this.text, 0, this.text.length, textBound)
        canvas.drawText(this.text, x, y.toFloat(), paint)
        // Restores the color so that later text drawn with this Paint keeps its own.
        paint.color = oldColor
    }
}
