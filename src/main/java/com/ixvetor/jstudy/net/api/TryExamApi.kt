/*
 * Declares Retrofit POST endpoints for exam papers and special course packages. Each returns a
 * Flowable that runs the request on subscription and emits a BaseResponse around the payload.
 */
package com.ixvetor.jstudy.net.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.jstudy.bean.SpCourse
import com.ixvetor.jstudy.bean.TryExam
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * getExerciseData yields a plain List<TryExam>, while the search, paper list and my-papers calls
 * yield a paged ListResponse<TryExam>. Course packages split the same way, into a paged list and a
 * single SpCourse detail.
 */
interface TryExamApi {

    //    根据不同分类，获取不同试卷
    @POST("examPaperInfo/getSortExamList")
    fun getExerciseData(@Body params: Map<String, String>): Flowable<BaseResponse<List<TryExam>>>

    //    根据试卷名称搜索专项练习卷子信息
    @POST("examPaperInfo/getSortExamListByPaperName")
    fun getExerciseSearchData(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<TryExam>>>

    //    获取试卷列表
    @POST("examPaperInfo/getAloneExamList")
    fun getTryExamData(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<TryExam>>>

    //    获取我的试卷
    @POST("examPaperInfo/getMyAloneExamList")
    fun getMyExamList(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<TryExam>>>

    //    获取专项课程包列表
    @POST("specialLearning/getCoursePackage")
    fun getSpCourseListData(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<SpCourse>>>

    //    获取专项课程包详情
    @POST("specialLearning/getCoursePackageView")
    fun getSpCourseDetail(@Body params: Map<String, String>): Flowable<BaseResponse<SpCourse>>
}
