/*
 * Declares the lesson-level Retrofit endpoints: daily clock-in, a study heartbeat, comment and
 * test praise, lesson text lists and details, scoring and its later update, exercise details,
 * watch history with deletion, and a share count. Each call posts a string map body or no body,
 * and yields an RxJava Flowable of BaseResponse.
 */
package com.ixvetor.jstudy.net.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.jstudy.bean.ClockIn
import com.ixvetor.jstudy.bean.LessonText
import com.ixvetor.jstudy.bean.LessonTextInfo
import com.ixvetor.jstudy.bean.StudyHItemBean
import com.ixvetor.jstudy.bean.TestDetail
import com.ixvetor.jstudy.bean.course.CourseShareCount
import com.ixvetor.jstudy.bean.study.comment.LessonComment

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 小节接口
 */
interface LessonApi {
    //每日打卡
    @POST("study/clockIn")
    fun punchTime(): Flowable<BaseResponse<ClockIn>>

    //学习心跳
    @POST("lessonInfo/lessonWatchHeart")
    fun lessonWatchHeart(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<Any>>


    /**
     * Praises a comment through comment/praiseComment; the Any payload means only the response
     * wrapper carries the outcome.
     */
    @POST("comment/praiseComment")
    fun lessonGoodUp(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<Any>>

    /**
     * Fetches lesson texts from getLessonTextById as a ListResponse page, unlike getLessonTextInfo
     * below, which returns one LessonTextInfo.
     */
    @POST("lessonTest/getLessonTextById")
    fun getLessonLearnData(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<ListResponse<LessonText>>>

    /**
     * Returns the detail record for one lesson text as a single LessonTextInfo object.
     */
    @POST("lessonTest/getLessonTextInfo")
    fun getLessonTextInfo(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<LessonTextInfo>>

    /**
     * Praises a lesson test rather than a comment; the reply carries no typed payload.
     */
    @POST("lessonTest/praiseLessonTest")
    fun testGoodUp(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<Any>>

    /**
     * Sends no body and reads the clock-in study time as a bare Int payload.
     */
    @POST("study/getClockInStudyTime")
    fun getTodayStudyTime(): Flowable<BaseResponse<Int>>

    /**
     * 获取课程评分
     */
    @POST("lesson/isScored")
    fun getLesssonIsScored(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<LessonComment>>

    /**
     * 评价课程
     */
    @POST("lesson/score")
    fun lessonScore(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<Any>>

    /**
     * 修改课程评分
     */
    @POST("lessonComment/update")
    fun lessonScoreUpdate(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<Any>>

    /**
     * 获取练习试题详情
     */
    @POST("lessonTest/queryLessonTestDetail")
    fun getLessonExercise(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<TestDetail>>

    /**
     * 获取学习记录
     */
    @POST("lessonInfo/getLessonWatchHis")
    fun getLearnHistory(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<ListResponse<StudyHItemBean>>>

    /**
     * 删除观看记录
     */
    @POST("lessonInfo/removeLessonWatchHis")
    fun deleteLearnHistory(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<Any>>

    /**
     * Reads a CourseShareCount from dynamic/getXXFXCount using the string map the caller supplies.
     */
    @POST("dynamic/getXXFXCount")
    fun getCourseShareCount(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<CourseShareCount>>

}
