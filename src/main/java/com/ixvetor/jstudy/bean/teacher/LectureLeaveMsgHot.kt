package com.ixvetor.jstudy.bean.teacher

import com.ixvetor.jstudy.bean.study.comment.LessonComment

class LectureLeaveMsgHot {
    var hotComment: List<LessonComment>? = null
}
