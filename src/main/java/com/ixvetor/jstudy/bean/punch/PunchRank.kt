/*
 * A note plus a MutableList of PunchRankBean rows, so holders can add rows in place.
 */
package com.ixvetor.jstudy.bean.punch

class PunchRank {
    var note: String? = null
    var list: MutableList<PunchRankBean>? = null
}
