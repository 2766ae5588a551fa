/*
 * Declares Retrofit POST endpoints for a user's home page, center permissions and new-feedback
 * check, each a Flowable that posts when subscribed.
 */
package com.ixvetor.jstudy.net.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.jstudy.bean.UserHomePageInfo
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The two parameterless calls decode their map values differently: as String in
 * queryMyselfIsTeacher and as Int in getFeedBackCount.
 */
interface UserInfoApi {

    //个人主页信息
    @POST("dynamic/queryHomepageInfo")
    fun queryUserInfo(@Body params: Map<String, String>): Flowable<BaseResponse<UserHomePageInfo>>

    /**
     * 是否是讲师以及是否发布了动态
     * Map
     * canApply  1,已经是老师 0,可申请 2,不可申请
     * existDynamic 是否发布了动态 0没有 1有
     */
    @POST("queryUserCenterPermissions")
    fun queryMyselfIsTeacher(): Flowable<BaseResponse<Map<String, String>>>

    //获取是否有新的反馈消息
    @POST("feedback/getIfNewReply")
    fun getFeedBackCount(): Flowable<BaseResponse<Map<String, Int>>>

}
