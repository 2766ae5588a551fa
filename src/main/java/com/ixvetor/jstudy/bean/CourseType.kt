/*
 * Course category node; lowerCurse nests child CourseType nodes, forming a tree.
 */
package com.ixvetor.jstudy.bean

class CourseType {
    var isLast = false
    var id: String? = null
    var isSelect = false
    var seq: Int? = null
    var typeName: String = ""
    var lowerCurse: List<CourseType>? = null

}
