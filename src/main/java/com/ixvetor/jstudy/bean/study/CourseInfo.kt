/*
 * Serializable course summary of nullable strings; setPage records whichPage and returns this for
 * chaining, as CourseAuthor does.
 */
package com.ixvetor.jstudy.bean.study

import java.io.Serializable

/**
 * @description 课程介绍界面的Simple课程图文信息
 */
class CourseInfo:Serializable{

    var title: String? = null

    var tr: String? = null

    var comperScore: String? = null

    var synopsis: String? = null

    //收藏状态
    var collStatus: String? = null

    var details: String? = null

    var graphicIntroduction: String? = null

    var whichPage: String? = null

    /**
     * Changes and returns the same instance rather than a new one.
     */
    fun setPage(whichPage: String): CourseInfo {
        this.whichPage = whichPage
        return this
    }
}
