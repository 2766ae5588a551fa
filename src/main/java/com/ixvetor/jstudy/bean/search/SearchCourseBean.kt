package com.ixvetor.jstudy.bean.search

import com.ixvetor.jstudy.bean.Course

class SearchCourseBean {
    var courses: List<Course>? = null
}
