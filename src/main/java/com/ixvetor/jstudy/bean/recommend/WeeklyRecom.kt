/*
 * One weekly pick with ids, media links and lesson details. tr is the only Int, starting at 0,
 * while commentCount and praiseCount stay Strings and need parsing before arithmetic.
 */
package com.ixvetor.jstudy.bean.recommend

class WeeklyRecom {
    var id: String? = null
    var type: String? = null
    var title: String? = null
    var image: String? = null
    var gifUrl: String? = null
    var link: String? = null
    var lessonId: String? = null
    var courseId: String? = null
    var courseTypeId: String? = null
    var typeName: String? = null
    var lecturerId: String? = null
    var lessonType: String? = null
    var lessonPath: String? = null
    var createTime: String? = null
    var tr: Int = 0
    var commentCount: String? = null
    var praiseCount: String? = null
}
