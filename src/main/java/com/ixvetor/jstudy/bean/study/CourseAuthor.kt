/*
 * Serializable record of a course author's nullable text fields, with counts held as strings.
 */
package com.ixvetor.jstudy.bean.study

import java.io.Serializable

/**
 * @description 课程的作者信息
 */
class CourseAuthor:Serializable{

    var lecturerId: String? = null

    var lecturerName: String? = null

    var lecturerHead: String? = null

    var note: String? = null

    var followStatus: String? = null

    var followCount: String? = null

    var itemCount: String? = null

    var whichPage: String? = null

    /**
     * Stores whichPage and returns this, so it chains onto construction, as in
     * CourseAuthor().setPage(p).
     */
    fun setPage(whichPage: String): CourseAuthor {
        this.whichPage = whichPage
        return this
    }
}
