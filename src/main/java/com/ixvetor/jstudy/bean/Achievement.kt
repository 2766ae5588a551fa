/*
 * Every field is a nullable String, even examScore and examTime, so numeric or date use needs a
 * null check and parsing.
 */
package com.ixvetor.jstudy.bean

class Achievement {
    var paperId: String? = null
    var lessonTitle: String? = null
    var courseTitle: String? = null
    var lecturerName: String? = null
    var typeName: String? = null
    var examScore: String? = null
    var examTime: String? = null
    var courseCover: String? = null
    var lessonId: String? = null
    var isSchool: String? = null
    var lessonType: String? = null
}
