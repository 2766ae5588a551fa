package com.ixvetor.jstudy.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * One line under a news item: label, publishing unit and reads, the empty parts left out.
 */
class NewsLabelView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setLabelInfo(label: String?, unit: String?, tr: Long) {
        val parts = ArrayList<String>()
        if (!label.isNullOrEmpty()) parts.add(label)
        if (!unit.isNullOrEmpty()) parts.add(unit)
        parts.add("${tr}阅读")
        text = parts.joinToString("  ")
    }
}
