/*
 * A course title and type name with five Int counters, each defaulting to 0.
 */
package com.ixvetor.jstudy.bean.course

class CourseApprInfo {
    var courseTitle: String? = null
    var typeName: String? = null
    var total: Int = 0
    var courseTotal: Int = 0
    var exceedScoreCount: Int = 0
    var exceedTrCount: Int = 0
    var exceedCommentCount: Int = 0
}
