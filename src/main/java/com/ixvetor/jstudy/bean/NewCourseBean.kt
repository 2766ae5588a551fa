/*
 * Specialises BaseData for Course items and overrides getCTitle to return a fixed Chinese heading.
 */
package com.ixvetor.jstudy.bean

class NewCourseBean : BaseData<Course>() {

    override fun getCTitle(): String {
        return "新上课程"
    }
}
