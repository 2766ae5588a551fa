/*
 * Pairs an exam time, empty by default, with a nullable list of ExamAnswerInfo entries.
 */
package com.ixvetor.jstudy.bean.exam

class ExamInfo {
    var examTime: String = ""
    var vidoExamListRespVoList: List<ExamAnswerInfo>? = null
}
