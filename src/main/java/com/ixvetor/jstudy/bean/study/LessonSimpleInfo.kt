/*
 * Minimal lesson record: a nullable Int tr and a nullable title.
 */
package com.ixvetor.jstudy.bean.study

/**
 * @description 简化的课时信息
 */
class LessonSimpleInfo {
    var tr: Int? = null
    var title: String? = null
}
