/*
 * Same shape as FreeCourseBean, with the Course list named neastCourse.
 */
package com.ixvetor.jstudy.bean.recommend

import com.ixvetor.jstudy.bean.Course

class NeastCourseBean {
    var title: String? = null
    var neastCourse: List<Course>? = null
}
