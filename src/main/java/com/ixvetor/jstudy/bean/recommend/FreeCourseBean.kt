/*
 * A titled section holding a nullable Course list named freeCourse.
 */
package com.ixvetor.jstudy.bean.recommend

import com.ixvetor.jstudy.bean.Course

class FreeCourseBean {
    var title: String? = null
    var freeCourse: List<Course>? = null
}
