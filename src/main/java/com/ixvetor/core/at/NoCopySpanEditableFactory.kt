/*
 * Wraps the source in a SpannableStringBuilder and attaches every span given to the constructor
 * across the new Editable's full length.
 */
package com.ixvetor.core.at

import android.text.Editable
import android.text.NoCopySpan
import android.text.Spanned
import android.text.SpannableStringBuilder

/**
 * A [Editable.Factory] which is able to preserve [NoCopySpan]
 */
class NoCopySpanEditableFactory(private vararg val spans: NoCopySpan) : Editable.Factory() {

    override fun newEditable(source: CharSequence): Editable {
        val ss = SpannableStringBuilder.valueOf(source)
        for (p in spans) {
            // INCLUSIVE_INCLUSIVE lets each span grow over text inserted at either end.
            ss.setSpan(p, 0, source.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return ss
    }
}
