/*
 * A typed group of courses: typeId, type, typeName and a Course list.
 */
package com.ixvetor.jstudy.bean.recommend

import com.ixvetor.jstudy.bean.Course

class RecomLeader {
    var typeId: String? = null
    var type: String? = null
    var typeName: String? = null
    var courseList: List<Course>? = null
}
