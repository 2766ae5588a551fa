/*
 * Serializable record of one lesson text entry, holding author, title, exercise and praise data,
 * with every field a nullable string.
 */
package com.ixvetor.jstudy.bean

import java.io.Serializable

class LessonText : Serializable {
    var testId: String? = null
    var userId: String? = null
    var userName: String? = null
    var headUrl: String? = null
    var title: String? = null
    var exercise: String? = null
    var createTime: String? = null
    var praiseCount: String? = null
    var isPraise: String? = null
    var testTitle: String? = null
}
