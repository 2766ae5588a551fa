/*
 * Declares the Retrofit endpoints behind the student home page: the menu list, the recommend
 * index, weekly selection groups and pages, news, growth posting rights, mentor identity and
 * application, business school adverts and forward counts. Four calls only report click counts for
 * home banners, weekly picks, learn-bar banners and modules, and forwardNumCommit reports
 * forwards; these five all return BaseResponse<Any>. Weekly groups come as a plain list, while the
 * weekly selection and news lists come as ListResponse pages. getAllMenus, getRecommendData and
 * the mentor, growth and business school calls send no body.
 */
package com.ixvetor.jstudy.net.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.jstudy.bean.NewsttBean
import com.ixvetor.jstudy.bean.growth.PostRight
import com.ixvetor.jstudy.bean.menu.MenuResponse
import com.ixvetor.jstudy.bean.recommend.AdvertModule
import com.ixvetor.jstudy.bean.recommend.RecommendBean
import com.ixvetor.jstudy.bean.recommend.WeeklyGroup
import com.ixvetor.jstudy.bean.recommend.WeeklyRecom
import com.zy.mentor.bean.IdentityInfo
import com.zy.mentor.bean.PrenticeInfo

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 学员 app 首页接口
 */
interface RecomentApi {

    // 获取学员Menu列表
    @POST("getIndexMenuV1")
    fun getAllMenus(): Flowable<BaseResponse<MenuResponse>>

    // 设置Banner点击数
    @POST("updateBannerTr")
    fun addHomeBannerAdsTr(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<Any>>

    // 设置每周精选点击数
    @POST("weeklySelection/updateWeeklySelectionTr")
    fun addWeeklyTr(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<Any>>

    // 设置学习吧Banner点击数
    @POST("studybar/updateStudyBarBannerTr")
    fun addLearnbarBannerAdsTr(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<Any>>

    // 设置模块点击数
    @POST("ads/updateModuleTr")
    fun addAdsTr(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<Any>>

    /**
     * 获取推荐页数据
     */
    @POST("getIndex")
    fun getRecommendData(): Flowable<BaseResponse<RecommendBean>>

    /**
     * 获取每周推荐分组数据
     */
    @POST("weeklySelection/getWeeklySelectionGroup")
    fun getWeeklyGroups(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<List<WeeklyGroup>>>


    // 获取每周推荐列表
    @POST("weeklySelection/getWeeklySelection")
    fun weeklyRecommend(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<ListResponse<WeeklyRecom>>>


    /**
     * 获取新闻资讯列表
     */
    @POST("news/getAllNews")
    fun getNewsList(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<ListResponse<NewsttBean>>>

    /**
     * 我要成长-获取用户发帖权限
     */
    @POST("grow/getPostRight")
    fun getGrowPermission(): Flowable<BaseResponse<PostRight>>

    /**
     * Reads an IdentityInfo from the v3.0 mentor info path with no request body; it and the
     * PrenticeInfo result below are types from the com.zy.mentor bean package.
     */
    @POST("mentor/mentorInfo/v3.0")
    fun mentorRecognise(): Flowable<BaseResponse<IdentityInfo>>

    /**
     * 申请成为导师
     */
    @POST("mentor/applyForMaster")
    fun getMasterStatus(): Flowable<BaseResponse<PrenticeInfo>>

    /**
     * 获取商校模块广告
     */
    @POST("ads/getBusinessSchool")
    fun getCollegeList(): Flowable<BaseResponse<List<AdvertModule>>>

    /**
     * 转发数上传
     */
    @POST("weeklySelection/forwardNumCommit")
    fun forwardNumCommit(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<Any>>

}
