/*
 * Lecturer record with more fields than CourseAuthor has. getCourseAuthor projects it onto a new
 * CourseAuthor, leaving followStatus null and dropping id, score, group, role, region and type.
 */
package com.ixvetor.jstudy.bean.study

//课程讲师的通用封装
class CourseLecturer {
    var countItem: Long? = null
    //对应老师的id
    var id: String? = null
    var lecturerName: String? = null
    var lecturerHead: String? = null
    //课程建议 在这里充当讲师简介
    var note: String? = null
    var followCount: String? = null

    var comperScore: String? = null
    var lecturerGroup: String? = null
    var dutyRole: String? = null
    var region: String? = null
    var lecturerType: String? = null

    fun getCourseAuthor():CourseAuthor{
        val author = CourseAuthor()
        author.lecturerName = lecturerName
        author.lecturerHead = lecturerHead
        author.note = note
        author.followStatus = null
        author.followCount = followCount
        // The nullable Long is turned to text by Kotlin's toString, so 12L gives "12" and a null
        // countItem gives the text "null".
        author.itemCount = countItem.toString()
        return author
    }
}
