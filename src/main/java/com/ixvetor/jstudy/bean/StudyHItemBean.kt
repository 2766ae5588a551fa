/*
 * Nullable holder of one entry with lesson and course text fields, plus a nested LessonInfo list.
 */
package com.ixvetor.jstudy.bean

import com.ixvetor.jstudy.bean.study.LessonInfo

class StudyHItemBean {
    var id: String? = null
    var lessonId: String? = null
    var lessonType: String? = null
    var isSchool: String? = null
    var courseTitle: String? = null
    var courseSynopsis: String? = null
    var courseCover: String? = null
    var lastTime: String? = null
    /**
     * Held as text, not a number, so any arithmetic on it needs parsing and a null check first.
     */
    var watchLength: String? = null
    var tr: Int = 0
    var lessonList: List<LessonInfo>? = null
}
