package com.ixvetor.core.at

import android.text.Selection
import android.text.Spannable

class KeyCodeDeleteHelper private constructor() {

    companion object {
        /**
         * Selects the span that ends at the selection start of the text.
         *
         * @return true if the selection was empty and such a span was found, false otherwise.
         */
        fun onDelDown(text: Spannable): Boolean {
            // A span is selected only if it ends exactly at the selection start, so a delete
            // placed after it selects the whole span.
            val selectionStart = Selection.getSelectionStart(text)
            val selectionEnd = Selection.getSelectionEnd(text)
            val spans = text.getSpans(selectionStart, selectionEnd, DataBindingSpan::class.java)
            var target: DataBindingSpan? = null
            for (d in spans) {
                if (text.getSpanEnd(d) == selectionStart) {
                    target = d
                    break
                }
            }
            if (target != null) {
                val isEmptySelection = selectionStart == selectionEnd
                val spanStart = text.getSpanStart(target)
                val spanEnd = text.getSpanEnd(target)
                Selection.setSelection(text, spanStart, spanEnd)
                // The span is selected even over an existing selection, but true comes back only
                // when nothing was selected before.
                return isEmptySelection
            }
            return false
        }
    }

}
