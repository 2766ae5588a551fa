/*
 * One lesson entry; lessonStudyStatus is an Int that defaults to 0.
 */
package com.ixvetor.jstudy.bean

class SpCourseLesson {
    var lessonId: String? = null
    var lessonName: String? = null
    var lessonType: String? = null
    var lessonStudyStatus: Int = 0
}
