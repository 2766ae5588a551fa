package com.ixvetor.jstudy.bean.recommend

/**
 * A course category as a title tab or a filter; not bean.CourseType, which nests sub-categories.
 */
class CourseType {
    var id: String? = null
    var typeName: String? = null
    var isSelected: Boolean = false
}
