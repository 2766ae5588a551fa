/*
 * Describes the learn-bar HTTP API as Retrofit POST endpoints, each returning an RxJava Flowable
 * of a BaseResponse that wraps its typed payload. Callers fill a string map that becomes the
 * request body. getDeptByRegion is documented to find study bars by the zone and province that the
 * two no-argument calls list. Collection is toggled by larnbarCollect and read back by
 * getLearnBarCollectStatus, and offline courses go from list to detail, then to sign-up,
 * sign-image upload, lecturer ratings and praise. The interface keeps no state, and no request is
 * sent until a returned Flowable is subscribed.
 */
package com.ixvetor.jstudy.net.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.learnbar.LBCollect
import com.ixvetor.jstudy.bean.learnbar.LBDatas
import com.ixvetor.jstudy.bean.learnbar.LBHomeHeaderBean
import com.ixvetor.jstudy.bean.learnbar.LBOfflineCourse
import com.ixvetor.jstudy.bean.learnbar.LBProvince
import com.ixvetor.jstudy.bean.learnbar.LBRegion
import com.ixvetor.jstudy.bean.learnbar.LBTypeInfo
import com.ixvetor.jstudy.bean.learnbar.LBZones
import com.ixvetor.jstudy.bean.study.LessonInfo
import com.ixvetor.jstudy.bean.teacher.learnbar.LBLecturer

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

interface LearnBarApi {

    /**
     * 获取学习吧首页数据
     */
    @POST("studybar/studyIndex")
    fun getLearnBarData(@Body params: @JvmSuppressWildcards Map<String, String>):
                            Flowable<BaseResponse<LBDatas>>


    /**
     * 获取学习吧视频课程详情
     */
    @POST("lessonInfo/queryLessonInfo")
    fun getLearnBarDetail(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<LessonInfo>>

    /**
     * 获取学习吧学习分类信息
     */
    @POST("studybar/getLearnType")
    fun getLearnBarHeaderData(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<LBHomeHeaderBean>>

    /**
     * 获取岗位列表
     */
    @POST("studybar/getZoneList")
    fun getLearnBarZones(): Flowable<BaseResponse<List<LBZones>>>

    /**
     * 根据岗位和省份获取对应的学习吧
     */
    @POST("dept/getDeptByRegion")
    fun getDeptByRegion(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<List<LBRegion>>>

    /**
     * 获取省份列表
     */
    @POST("studybar/getProvinces")
    fun getProvinceData(): Flowable<BaseResponse<List<LBProvince>>>

    /**
     * 学习吧信息收藏/取消
     */
    @POST("collertion/studybarCollectOrNot")
    fun larnbarCollect(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<Any>>

    /**
     * 获取学习吧详情2
     */
    @POST("lessonInfo/queryLessonInfo2Studybar")
    fun getLearnBarDetail2Studybar(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<LessonInfo>>

    /**
     * 获取分类详情
     */
    @POST("studybar/getLearnType")
    fun getTypeInfo(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<List<LBTypeInfo>>>

    /**
     * 查询学习吧收藏状态
     */
    @POST("collertion/isStudybarCollected")
    fun getLearnBarCollectStatus(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<LBCollect>>

    /**
     * 获取收藏学习吧列表
     */
    @POST("studybar/getCollectList")
    fun getCollectionList(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<ListResponse<Course>>>

    /**
     * 获取线下课程列表
     */
    @POST("studybar/getOffineList")
    fun getLbOfflineCourse(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<ListResponse<LBOfflineCourse>>>

    /**
     * 获取线下课程详情
     */
    @POST("studybar/getOffineInfo")
    fun getLbOfflineDetail(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<LBOfflineCourse>>

    /**
     * 上传签到签退凭证
     */
    @POST("studybar/lecturerImgUpload")
    fun uploadSignImgs(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<Any>>

    /**
     * 学员报名/取消
     */
    @POST("studybar/offineSign")
    fun signInOrOut(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<Any>>

    /**
     * 获取线下课程评分详情
     */
    @POST("studybar/getLecturerInfo")
    fun getLbLecturerInfo(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<LBLecturer>>

    /**
     * 获取线下课程评分列表
     */
    @POST("studybar/getLecturerList")
    fun getLbLecturerList(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<ListResponse<LBLecturer>>>

    /**
     * 对线下课程点赞
     */
    @POST("studybar/offinePraise")
    fun offlineMark(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<Any>>

}
