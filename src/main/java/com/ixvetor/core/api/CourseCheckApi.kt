package com.ixvetor.core.api

import com.ixvetor.core.bean.CourseCheckBean
import com.ixvetor.core.bean.CourseCheckLessonBean
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @desc  课程检查相关的api
 **/
interface CourseCheckApi {
    /**
     * 查询课程的课时列表
     */
    @POST("lessonInfo/queryPageLesson")
    fun queryCourseDetailList(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<CourseCheckLessonBean>>>

    /**
     * 查询课程详情
     */
    @POST("courseInfo/getCourseInfo")
    fun getCourseDetail(@Body params: Map<String, String>): Flowable<BaseResponse<CourseCheckBean>>

    /**
     * 完成课时学习
     */
    @POST("lessonInfo/insertLessonUnlock")
    fun completeLessonStudy(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    /**
     * 查询课程的课时详情
     */
    @POST("lessonInfo/queryLessonInfo")
    fun getLessonDetail(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>
}
