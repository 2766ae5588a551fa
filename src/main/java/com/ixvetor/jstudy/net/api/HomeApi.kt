/*
 * Declares the Retrofit POST endpoints behind the home screen: welcome info, the study index,
 * title and subtitle course types, course lists, an avatar or alias update and a monthly salary
 * slip. Two distinct CourseType classes appear here. getHomeTitles returns
 * bean.recommend.CourseType by its full name, while getCourseSubTitle returns the imported
 * bean.CourseType.
 */
package com.ixvetor.jstudy.net.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.CourseType
import com.ixvetor.jstudy.bean.SalaryInfos
import com.ixvetor.jstudy.bean.WelcomeBean
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHome
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @desc    : 首页相关接口
 */

interface HomeApi {

    @POST("queryGrowWelcomeInfo")
    fun queryWelcomeInfo(

    ): Flowable<BaseResponse<WelcomeBean>>

    @POST("studyIndex")
    fun getStudyIndex(): Flowable<BaseResponse<StudyHome>>

    //获取首页头部标题数据
    @POST("courseInfo/getOneType")
    fun getHomeTitles(): Flowable<BaseResponse<List<com.ixvetor.jstudy.bean.recommend.CourseType>>>


    //获取首页专题
    @POST("courseInfo/getTwoType")
    fun getCourseSubTitle(@Body params: Map<String, String>): Flowable<BaseResponse<List<CourseType>>>

    //获取首页专题下的课程列表
    @POST("courseInfo/getCourseByOneType")
    fun getCourseBySpecial(@Body params: Map<String, String?>): Flowable<BaseResponse<ListResponse<Course>>>


    //获取首页下方课程分类
    @POST("courseInfo/queryPageCourseList")
    fun getCourseByClassify(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<Course>>>

    //修改用戶頭像或別名
    @POST("userBaseInfo/updateUserBase")
    fun changePersonAvatar(
        @Body params: Map<String, String>
    )
            : Flowable<BaseResponse<Any>>

    //查询某月工资条
    @POST("salary/getSalaryInfo")
    fun getSalaryInfos(@Body params: Map<String, String>): Flowable<BaseResponse<SalaryInfos>>
}
