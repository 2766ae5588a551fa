package com.ixvetor.jstudy.util

import com.ixvetor.core.util.NumberUtil

/**
 * Counter texts of the question bar, in the words PersonAskTrView uses.
 */
object PostBarUtil {

    /** Views of a question, e.g. "25人浏览". */
    @JvmStatic
    fun formatTr(tr: Long): String = NumberUtil.formatNumber(tr) + "人浏览"

    /** Answers to a question, e.g. "3个回答". */
    @JvmStatic
    fun formatAnswerCount(count: Long): String = NumberUtil.formatNumber(count) + "个回答"
}
