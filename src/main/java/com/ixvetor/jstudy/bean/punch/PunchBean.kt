/*
 * One clock-in record with user display fields, texts and counters kept as Strings, plus canShare,
 * an Int starting at 0.
 */
package com.ixvetor.jstudy.bean.punch

class PunchBean {
    var recordId: String? = null
    var userName: String? = null
    var headUrl: String? = null
    var backGroundImage: String? = null
    var clockInContent: String? = null
    var motto: String? = null
    var skipUrl: String? = null
    var studyDay: String? = null
    var percent: String? = null
    var totalStudyTime: String? = null
    var canShare: Int = 0
}
