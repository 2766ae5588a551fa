/*
 * Pairs a nullable LessonInfo list with a nullable MedalList.
 */
package com.ixvetor.jstudy.bean.course

import com.ixvetor.jstudy.bean.study.LessonInfo
import com.mm.http.MedalList

class CourseItem {
    var courses: List<LessonInfo>? = null
    var medalInfo: MedalList? = null
}
