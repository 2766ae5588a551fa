package com.ixvetor.jstudy.bean

class ExerciseBean {
    var title: String? = null
    var courses: List<SpCourse>? = null
}
