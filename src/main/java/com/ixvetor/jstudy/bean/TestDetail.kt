/*
 * Holds a test's title, exercise and lesson text as nullable strings.
 */
package com.ixvetor.jstudy.bean

class TestDetail {
    var testTitle: String? = null// 标题
    var exercise: String? = null
    var lessonText: String? = null
}
