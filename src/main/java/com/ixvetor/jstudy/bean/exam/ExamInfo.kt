package com.ixvetor.jstudy.bean.exam

class ExamInfo {
    var examTime: String? = null
    var vidoExamListRespVoList: List<ExamAnswerInfo>? = null
}
