/*
 * Four separate id strings. followCount and comperScore are strings, while countItem, studyNum and
 * total are ints that default to 0, so the two groups need different null and parsing handling.
 */
package com.ixvetor.jstudy.bean

class Lecturer {
    var id: String? = null
    var lecturerId: String? = null
    var lecturerUserId: String? = null
    var lecturerName: String? = null
    var lecturerHead: String? = null
    var lecturerShareUrl: String? = null
    var note: String? = null
    var isVip: String? = null
    var region: String? = null
    var dutyRole: String? = null
    var followCount: String? = null
    var status: String? = null
    var countItem: Int = 0
    var comperScore: String? = null
    var studyNum: Int = 0
    var total: Int = 0
}
