/*
 * Nullable data holder for a course entry. courseList nests further SpCourse items and
 * packageLessonList holds SpCourseLesson entries, so one instance can form a tree.
 */
package com.ixvetor.jstudy.bean

class SpCourse {
    var id: String? = null
    var courseId: String? = null
    var abilityId: String? = null
    var title: String? = null
    var cover: String? = null
    var verticalCover: String? = null
    var synopsis: String? = null
    var profile: String? = null
    var recommend: String? = null
    var typeName: String? = null
    var lessonCount: Int = 0
    var tr: Int = 0
    var courseCompletePerson: Int = 0
    var isSale: String? = null
    var isBuy: String? = null
    var payFlag: String? = null
    var isRelation: String? = null
    var abilityRight: String? = null
    var buyCount: String? = null
    /**
     * The money values here are Double and start at 0.0, except price, which is nullable text and
     * must be parsed before any arithmetic.
     */
    var originalPrice: Double = 0.0
    var salePrice: Double = 0.0
    var price: String? = null
    var packagePrice: Double = 0.0
    var totalPrice: Double = 0.0
    var orderAmt: Double = 0.0
    var buyedTotalPrice: Double = 0.0
    var isExpand: Boolean = false
    var courseList: List<SpCourse>? = null
    var packageLessonList: List<SpCourseLesson>? = null
}
