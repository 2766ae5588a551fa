/*
 * Course card whose getCTitle returns a fixed string, ignoring cardTitle.
 */
package com.ixvetor.jstudy.bean

class HotCourseBean:BaseData<Course>(){
    var title: String?=null
    var showPrice = false
    override fun getCTitle(): String {
        return "热门课程"
    }
}
