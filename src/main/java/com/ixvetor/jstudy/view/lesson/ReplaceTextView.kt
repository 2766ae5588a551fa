package com.ixvetor.jstudy.view.lesson

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView

/**
 * A fill-in-the-blank title. Each run of three or more underscores in the title is a blank, drawn
 * as a box by ReplaceSpan. The answers of several blanks are written joined by ",".
 */
class ReplaceTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun interface OnTextChangeListener {
        fun onTextChange(myFillAnswer: String?, isFillAll: Boolean)
    }

    private var mListener: OnTextChangeListener? = null
    private val mSpans = ArrayList<ReplaceSpan>()

    fun setOnTextChangeListener(listener: OnTextChangeListener?) {
        mListener = listener
    }

    /**
     * Shows the title with the user's answers in the blanks, green where they match the right
     * answer and red where not.
     */
    fun showBlank(title: String, myAnswer: String?, rightAnswer: String?) {
        val mine = splitAnswer(myAnswer)
        val right = splitAnswer(rightAnswer)
        val text = buildSpans(title)
        mSpans.forEachIndexed { i, span ->
            val answer = mine.getOrNull(i)
            span.setString(answer)
            span.setDrawTextColor(if (answer != null && answer == right.getOrNull(i)) GREEN else RED)
        }
        movementMethod = null
        setText(text)
    }

    /**
     * Shows the title with empty blanks; tapping a blank asks for its answer, and after each answer
     * the listener gets all answers and whether every blank is filled.
     */
    fun doFillBlank(title: String) {
        val text = buildSpans(title)
        mSpans.forEachIndexed { i, span ->
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    askAnswer(i)
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        movementMethod = LinkMovementMethod.getInstance()
        setText(text)
    }

    /** Sets the answer of blank [index], as typed into it. */
    private fun fillBlank(index: Int, answer: String?) {
        val span = mSpans.getOrNull(index) ?: return
        span.setString(if (answer.isNullOrEmpty()) null else answer)
        invalidate()
        val answers = mSpans.map { it.getBlankString() ?: "" }
        mListener?.onTextChange(answers.joinToString(","), answers.all { it.isNotEmpty() })
    }

    private fun askAnswer(index: Int) {
        mSpans.forEachIndexed { i, span -> span.setSelected(i == index) }
        invalidate()
        val input = EditText(context)
        input.setText(mSpans[index].getBlankString())
        AlertDialog.Builder(context)
                .setView(input)
                .setPositiveButton("确定") { _, _ -> fillBlank(index, input.text.toString().trim()) }
                .setNegativeButton("取消", null)
                .show()
    }

    private fun buildSpans(title: String): SpannableString {
        val text = SpannableString(title)
        mSpans.clear()
        BLANK.findAll(title).forEach { match ->
            val span = ReplaceSpan(context, Paint(paint))
            span.id = mSpans.size
            span.setDrawTextColor(Color.parseColor("#2A2A2A"))
            mSpans.add(span)
            text.setSpan(span, match.range.first, match.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }

    private fun splitAnswer(answer: String?): List<String> =
            if (answer.isNullOrEmpty()) emptyList() else answer.split(",")

    companion object {
        private val BLANK = Regex("_{3,}")
        private val GREEN = Color.parseColor("#30B871")
        private val RED = Color.parseColor("#F25656")
    }
}
