/*
 * Declares the growth-tree HTTP endpoints as a Retrofit service. Each method is a POST to a path
 * relative to the Retrofit base URL. Each reply is wrapped in BaseResponse and delivered as an
 * RxJava Flowable, so no request is made until the caller subscribes. Methods that take a Map send
 * it as the request body, encoded by the converter the Retrofit instance uses; callers choose the
 * key names. Paged results come back inside ListResponse, while store, tips, farm and achievement
 * data come back as plain Lists.
 */
package com.zy.growtree.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.zy.growtree.bean.TreeAchieve
import com.zy.growtree.bean.TreeDynamic
import com.zy.growtree.bean.TreeFarm
import com.zy.growtree.bean.TreeFriendHomeInfo
import com.zy.growtree.bean.TreeFriendRecommend
import com.zy.growtree.bean.TreeFriends
import com.zy.growtree.bean.TreeHomeInfo
import com.zy.growtree.bean.TreeObtain
import com.zy.growtree.bean.TreeRewards
import com.zy.growtree.bean.TreeShop
import com.zy.growtree.bean.TreeSystemBean
import com.zy.growtree.bean.TreeTips

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Several actions share the reply types of the home-page fetches. Collecting growth, buying a tree
 * and watering oneself return TreeHomeInfo, like getMyTreeInfo. Watering a friend or taking a
 * friend's growth returns TreeFriendHomeInfo, like getFriendTreeInfo. The medal-permission,
 * system-parameter and employee-number endpoints sit outside the tree/ prefix. dynamicFollow
 * returns an untyped Any payload.
 */
interface TreeApi {

    /**
     * 树主页，我的树
     */
    @POST("tree/treeIndex")
    fun getMyTreeInfo(): Flowable<BaseResponse<TreeHomeInfo>>

    /**
     * 树主页，看看朋友
     */
    @POST("tree/treeFriend")
    fun getFriendsList(@Body params: Map<String,String>): Flowable<BaseResponse<ListResponse<TreeFriends>>>
    /**
     * 树主页，推荐朋友
     */
    @POST("tree/getReferFriend")
    fun getTreeRecomFriend(@Body params: Map<String,String>): Flowable<BaseResponse<ListResponse<TreeFriendRecommend>>>

    /**
     * 树主页，种子商城
     */
    @POST("tree/treeStore")
    fun getTreeShopData(): Flowable<BaseResponse<List<TreeShop>>>

    /**
     * 树主页，提示信息
     */
    @POST("tree/treeTips")
    fun getTreeTips(): Flowable<BaseResponse<List<TreeTips>>>

    /**
     * 树主页，我的成长值记录
     */
    @POST("tree/treeIntegralList")
    fun getTreeObtainRecord(@Body params: Map<String,String>): Flowable<BaseResponse<TreeObtain>>

    /**
     * 树主页，朋友成长值记录
     */
    @POST("tree/treeBill")
    fun getFriendDynamic(@Body params: Map<String,String>): Flowable<BaseResponse<ListResponse<TreeDynamic>>>

    /**
     * 树主页，我的农场
     */
    @POST("tree/myTrees")
    fun getMyFarm(): Flowable<BaseResponse<List<TreeFarm>>>

    /**
     * 树主页，点击收集成长值
     */
    @POST("tree/collectGrowth")
    fun getMyPower(): Flowable<BaseResponse<TreeHomeInfo>>

    /**
     * 树主页，成就
     */
    @POST("tree/getCollectList")
    fun getTreeAchieve(): Flowable<BaseResponse<List<TreeAchieve>>>

    /**
     * 树主页，查询植树奖励信息
     */
    @POST("tree/getCollectInfo")
    fun getTreeAchieveDetail(@Body params: Map<String,String>): Flowable<BaseResponse<List<TreeAchieve>>>

    /**
     * 树主页，点击收取
     */
    @POST("tree/collectTree")
    fun collectTree(): Flowable<BaseResponse<List<TreeRewards>>>

    /**
     * 树主页，点击购买
     */
    @POST("tree/buyTree")
    fun buyAndPlantTree(@Body params: Map<String,String>): Flowable<BaseResponse<TreeHomeInfo>>

    /**
     * 朋友在家，信息
     */
    @POST("tree/getFriendTreeIndex")
    fun getFriendTreeInfo(@Body params: Map<String,String>): Flowable<BaseResponse<TreeFriendHomeInfo>>

    /**
     * 朋友在家，给自己点赞
     */
    @POST("tree/waterForOwn")
    fun waterMyself(): Flowable<BaseResponse<TreeHomeInfo>>

    /**
     * 朋友在家，给朋友点赞
     */
    @POST("tree/waterForFriend")
    fun waterFriends(@Body params: Map<String,String>): Flowable<BaseResponse<TreeFriendHomeInfo>>

    /**
     * 朋友在家，为朋友成长值自己带走
     */
    @POST("tree/stealFriendGrowth")
    fun getFriendPower(@Body params: Map<String,String>): Flowable<BaseResponse<TreeFriendHomeInfo>>

    /**
     * 勋章墙，列表
     */
    @POST("queryUserCenterPermissions")
    fun getMedalPermission(): Flowable<BaseResponse<Map<String,String>>>

    /**
     * 动态页面，沟通事项
     */
    @POST("dynamic/followHandle")
    fun dynamicFollow(@Body params: Map<String,String>): Flowable<BaseResponse<Any>>

    /**
     * 动态页面，添加好友
     */
    @POST("getUserInfoByEmpNum")
    fun getUserInfoByEmpNum(@Body params: Map<String,String>): Flowable<BaseResponse<ListResponse<TreeFriendRecommend>>>

    /**
     * 系统参数
     */
    @POST("commen/getSysParam")
    fun getSystemParams(@Body params: Map<String,String>): Flowable<BaseResponse<TreeSystemBean>>

}
