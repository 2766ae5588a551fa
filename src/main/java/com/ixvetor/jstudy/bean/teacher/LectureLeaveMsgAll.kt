package com.ixvetor.jstudy.bean.teacher

import com.ixvetor.jstudy.bean.study.comment.LessonComment

class LectureLeaveMsgAll {
    var totalCount: Int = 0
    var list: List<LessonComment>? = null
}
