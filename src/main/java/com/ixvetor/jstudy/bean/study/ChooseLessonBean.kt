/*
 * Wraps a mutable LessonInfo list that starts empty rather than null.
 */
package com.ixvetor.jstudy.bean.study

//选择课时列表
class ChooseLessonBean {
    var lessonList: MutableList<LessonInfo> = ArrayList()
}
