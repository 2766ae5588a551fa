/*
 * Contract for spans that can tell whether the text they cover has changed.
 */
package com.ixvetor.core.at

import android.text.Spannable

interface RemoveOnDirtySpan {

    fun isDirty(text: Spannable): Boolean
}
