package com.ixvetor.jstudy.util

import com.ixvetor.jstudy.bean.AreaCodeBean

/**
 * Orders area codes by their index letter (AreaCodeBean.sortLetters); entries without one go last.
 */
class PinyinComparator : Comparator<AreaCodeBean> {

    override fun compare(o1: AreaCodeBean, o2: AreaCodeBean): Int {
        val l1 = o1.sortLetters
        val l2 = o2.sortLetters
        return when {
            l1 == l2 -> 0
            l1 == null -> 1
            l2 == null -> -1
            else -> l1.compareTo(l2)
        }
    }
}
