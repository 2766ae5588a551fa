/*
 * Serializable banner entry whose string fields default to empty, while link and the move, lesson,
 * course and lecturer ids are nullable, so callers must null-check those before use.
 */
package com.ixvetor.jstudy.bean

import java.io.Serializable

class Banner: Serializable{
    var conent: String = ""
    var showTime: String = ""
    var colorValue: String = ""
    var typeName: String = ""
    var id: String = ""
    var image: String = ""
    var type: String = ""
    var link: String? = null
    var title: String = ""
    var sep: String = ""
    var moveId: String? = null
    var lessonPath: String? = null
    var lessonType: String? = null
    var lessonId: String? = null
    var courseTypeId: String? = null
    var courseId: String? = null
    var lecturerId: String? = null
}
