/*
 * Replacement span that draws a fixed replacement string in black in place of the text it covers,
 * and carries a bound string, a user name and a user id for callers. Its width comes from the
 * replacement string's measured bounds. It reports itself dirty once the covered text no longer
 * equals the bound string.
 */
package com.ixvetor.core.at

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.Spannable
import android.text.style.ReplacementSpan

class SpannableData(private val spanned: String,
                    private val mReplaceText: String,
                    private val mTextBound: Rect,
                    private val userName: String,
                    private val userId: String) : ReplacementSpan(), DataBindingSpan, RemoveOnDirtySpan {


    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // The Rect passed to the constructor is overwritten here as a buffer, and fm is never set.
        paint.getTextBounds(mReplaceText, 0, mReplaceText.length, mTextBound)
        return mTextBound.width()
    }


    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        paint.color = Color.BLACK
        canvas.drawText(mReplaceText, x, y.toFloat(), paint)
    }


    override fun spannedText(): CharSequence {
        return mReplaceText
    }


    override fun bindingData(): String = spanned

    override fun getUserName(): String = userName

    override fun getUserId(): String = this.userId

    override fun isDirty(text: Spannable): Boolean {
        val spanStart = text.getSpanStart(this)
        val spanEnd = text.getSpanEnd(this)
        // A span that is not attached has start and end of -1 and is never dirty. If the bound
        // string is "@ann" and the covered text is edited to "@an", this returns true.
        return if (spanStart >= 0 && spanEnd >= 0) {
            text.subSequence(spanStart, spanEnd).toString() != spanned
        } else false
    }


}
