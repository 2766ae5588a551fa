package com.zy.mentor.widget

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets only a whole score from 0 to 100 be typed: an edit that would give anything else is
 * dropped.
 */
class ScoreFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)
        if (result.isEmpty()) return null
        if (!result.all { it in '0'..'9' }) return ""
        if (result.length > 1 && result[0] == '0') return ""
        val score = result.toIntOrNull() ?: return ""
        return if (score in 0..100) null else ""
    }
}
