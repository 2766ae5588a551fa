package com.ixvetor.core.at

import android.text.NoCopySpan
import android.text.Spannable
import android.text.SpanWatcher

/**
 * Watches the edited text: once a [RemoveOnDirtySpan] reports that its characters were changed,
 * every span over its range for which [isDirtySpan] is true is removed, so a partly deleted
 * mention turns back into plain text.
 */
class DirtySpanWatcher(private val isDirtySpan: (Any) -> Boolean) : SpanWatcher, NoCopySpan {

    override fun onSpanAdded(text: Spannable, what: Any, start: Int, end: Int) {
    }

    override fun onSpanRemoved(text: Spannable, what: Any, start: Int, end: Int) {
    }

    override fun onSpanChanged(text: Spannable, what: Any, ostart: Int, oend: Int, nstart: Int, nend: Int) {
        if (what is RemoveOnDirtySpan && what.isDirty(text)) {
            val spanStart = text.getSpanStart(what)
            val spanEnd = text.getSpanEnd(what)
            text.getSpans(spanStart, spanEnd, Any::class.java)
                .filter { isDirtySpan(it) }
                .forEach { text.removeSpan(it) }
        }
    }
}
