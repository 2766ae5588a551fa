/*
 * Five Long totals default to 0L; userStudyList nests UserStudy entries, and each carries only a
 * watchTime Long.
 */
package com.ixvetor.jstudy.bean.course

class StudyReport {
    var seriesClock: Long = 0L
    var weekStudyTime: Long = 0L
    var allStudyTime: Long = 0L
    var allClockDay: Long = 0L
    var examQualLesson: Long = 0L
    var userStudyList: List<UserStudy>? = null

    class UserStudy {
        var watchTime: Long = 0L
    }
}
