/*
 * Serializable collected-item bean whose strings default to empty and whose tr and payFlag default
 * to zero, while lessonList stays null until it is assigned, so readers must null-check it.
 */
package com.ixvetor.jstudy.bean

import com.ixvetor.jstudy.bean.study.LessonInfo
import java.io.Serializable

class Collection: Serializable {
    var cover: String = ""
    var title: String = ""
    var tr: Int=0
    var synopsis: String = ""
    var collType: String = ""
    var id: String = ""
    var cosLessId: String = ""
    var lessonList: List<LessonInfo>? = null
    var lecturerId: String = ""
    var status: String = ""
    var payFlag: Int =0
    var lecturerName: String = ""
    var lecturerGroupName: String = ""
    var price: String = ""
    var courserId:String =""
    var comperScore:String =""
    var belongCourse:String=""//课程名称
}
