package com.ixvetor.jstudy.bean.punch

class PunchRank {
    var note: String? = null
    var list: List<PunchRankBean>? = null
}
