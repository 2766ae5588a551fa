/*
 * Holds lecturer profile fields, mostly nullable strings. classTime and allStudyTime are Longs
 * that default to zero, and the nested LecturerScore holds only an Int total.
 */
package com.ixvetor.jstudy.bean.teacher.learnbar

class LBLecturer {
    var lecturerId: String? = null
    var lecturerUserName: String? = null
    var headUrl: String? = null
    var empNum: String? = null
    var dutyRole: String? = null
    var note: String? = null
    var comperScore: String? = null
    var classCount: String? = null
    var classTime: Long = 0L
    var allStudyTime: Long = 0L
    var lecturerScore: LecturerScore? = null

    class LecturerScore {
        var total: Int = 0
    }
}
