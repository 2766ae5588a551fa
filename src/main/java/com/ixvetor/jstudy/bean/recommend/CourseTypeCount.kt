/*
 * Wraps a list of this package's CourseType, which resolves without an import.
 */
package com.ixvetor.jstudy.bean.recommend

class CourseTypeCount {
    var list: List<CourseType>? = null
}
