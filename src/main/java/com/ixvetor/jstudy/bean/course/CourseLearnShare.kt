package com.ixvetor.jstudy.bean.course

import com.ixvetor.jstudy.bean.circle.Dynamic

class CourseLearnShare {
    var shareList: List<Dynamic>? = null
    var shareCount: Int = 0
}
