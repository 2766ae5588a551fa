package com.ixvetor.jstudy.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Reads, and where given, comments and likes of a weekly pick. A null count is left out.
 */
class WeeklyRecomRecordView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setLookData(tr: Int?, commentCount: String?, praiseCount: String?) {
        val builder = StringBuilder("${tr ?: 0}浏览")
        if (commentCount != null) builder.append("  ${commentCount}评论")
        if (praiseCount != null) builder.append("  ${praiseCount}点赞")
        text = builder.toString()
    }
}
