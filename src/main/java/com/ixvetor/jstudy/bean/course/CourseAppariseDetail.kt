package com.ixvetor.jstudy.bean.course

import com.ixvetor.jstudy.bean.study.comment.LessonComment

class CourseAppariseDetail {
    var totalCount: Int = 0
    var currCount: String? = null
    var courseInfo: CourseApprInfo? = null
    var list: List<LessonComment>? = null
}
