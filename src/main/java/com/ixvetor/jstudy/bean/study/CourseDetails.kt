/*
 * Holds a flat set of course and lecturer fields and copies them out into the smaller CourseInfo,
 * CourseAuthor and GraphicIntroduction objects. reset copies every field from another instance, so
 * an existing object can be refreshed in place. firstLoading starts true and is carried over by
 * reset.
 */
package com.ixvetor.jstudy.bean.study

/**
 * @description 课程详情
 */
class CourseDetails {

    var lecturerId: String? = null
    //收藏课程的那一页
    var whichActivity: String? = null
    //是否第一次请求
    var firstLoading:Boolean = true

    var courseId: String? = null

    var title: String? = null

    var collStatus: String? = null

    var tr: String? = null

    var lecturerHead: String? = null

    var lecturerName: String? = null

    var note: String? = null

    var followStatus: String? = null

    var followCount: String? = null

    var itemCount: String? = null

    var comperScore: String? = null

    var synopsis: String? = null

    var details: String? = null

    var graphicIntroduction: String? = null


    /**
     * Builds a new CourseInfo from the seven course text fields. Lecturer fields and courseId are
     * not copied, and whichPage stays null until setPage is called on the result.
     */
    fun getCourseInfo():CourseInfo{
        val info = CourseInfo()
        info.title = title
        info.tr = tr
        info.comperScore = comperScore
        info.synopsis = synopsis
        info.collStatus = collStatus
        info.details = details
        info.graphicIntroduction = graphicIntroduction
        return info
    }

    /**
     * Copies the six lecturer display fields into a new CourseAuthor. lecturerId is not carried
     * over, so the returned author's lecturerId is null.
     */
    fun getCourseAuthor():CourseAuthor{
        val author = CourseAuthor()
        author.lecturerName = lecturerName
        author.lecturerHead = lecturerHead
        author.note = note
        author.followStatus = followStatus
        author.followCount = followCount
        author.itemCount = itemCount
        return author
    }

    /**
     * Copies only the two text fields that GraphicIntroduction's isEmpty check reads.
     */
    fun getCourseGraphicIntroduction():GraphicIntroduction{
        val introduction = GraphicIntroduction()
        introduction.graphicIntroduction = graphicIntroduction
        introduction.synopsis = synopsis
        return introduction
    }

    /**
     * Overwrites all seventeen fields with the other object's values, nulls included; the argument
     * itself is not changed.
     */
    fun reset(courseDetails: CourseDetails){
        title = courseDetails.title
        collStatus = courseDetails.collStatus
        tr = courseDetails.tr
        comperScore = courseDetails.comperScore
        synopsis = courseDetails.synopsis
        details = courseDetails.details
        graphicIntroduction = courseDetails.graphicIntroduction
        lecturerName = courseDetails.lecturerName
        lecturerHead = courseDetails.lecturerHead
        note = courseDetails.note
        followStatus = courseDetails.followStatus
        followCount = courseDetails.followCount
        itemCount = courseDetails.itemCount
        courseId = courseDetails.courseId
        lecturerId = courseDetails.lecturerId
        whichActivity = courseDetails.whichActivity
        firstLoading = courseDetails.firstLoading
    }

}
