/*
 * Wraps the growth-class HTTP calls. Each method optionally puts a barrierId into a parameter map,
 * obtains GrowthApi from RetrofitManager.instance, applies RxUtil.transformer(), and subscribes
 * the caller's callback. The returned Disposable lets the caller cancel the request. Nothing is
 * stored between calls, so the methods can be called in any order.
 */
package com.ixvetor.jstudy.modle

import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.ixvetor.jstudy.bean.growth.GrowthCourseInfo
import com.ixvetor.jstudy.bean.growth.GrowthMap
import com.ixvetor.jstudy.bean.growth.GrowthPostRight
import com.ixvetor.jstudy.bean.growth.GrowthRank
import com.ixvetor.jstudy.bean.growth.GrowthRecord
import com.ixvetor.jstudy.net.api.GrowthApi
import io.reactivex.disposables.Disposable

class GrowthModle {

    /**
     * 成长课堂检查学习权限
     */
    fun growthCheckPermisson(callback: SubscribCallback<GrowthPostRight>): Disposable {
        // No parameters are sent; the permission result arrives through GrowthPostRight.
        return RetrofitManager.instance.creatApi(GrowthApi::class.java).growthCheckPermisson()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 成长课堂关卡学习信息
     */
    fun growthCourseList(barrierId: String, callback: SubscribCallback<ListResponse<GrowthCourseInfo>>): Disposable {
        val map = mutableMapOf<String, String>()
        map["barrierId"] = barrierId
        // barrierId identifies the level whose courses are listed and is passed unchanged.
        return RetrofitManager.instance.creatApi(GrowthApi::class.java).growthCourseList(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 成长课堂开始学习
     */
    fun growthStartLearn(barrierId: String, callback: SubscribCallback<Any>): Disposable {
        val map = mutableMapOf<String, String>()
        map["barrierId"] = barrierId
        // The response body is typed Any, so callers should look only at success or failure, not
        // at the content.
        return RetrofitManager.instance.creatApi(GrowthApi::class.java).growthStartLearn(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 成长课堂关卡排行
     */
    fun growthRankList(barrierId: String, callback: SubscribCallback<List<GrowthRank>>): Disposable {
        val map = mutableMapOf<String, String>()
        map["barrierId"] = barrierId
        // Ranking is requested per level, using the same single barrierId parameter as the other
        // level calls.
        return RetrofitManager.instance.creatApi(GrowthApi::class.java).growthRankList(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 成长课堂地图关卡
     */
    fun growthMapList(callback: SubscribCallback<List<GrowthMap>>): Disposable {
        // Returns every map level in one list, with no paging parameters.
        return RetrofitManager.instance.creatApi(GrowthApi::class.java).growthMapList()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 成长课堂学习记录
     */
    fun growthRecord(callback: SubscribCallback<List<GrowthRecord>>): Disposable {
        // Fetches the learning history, taking no parameters and applying no paging.
        return RetrofitManager.instance.creatApi(GrowthApi::class.java).growthRecord()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 成长课堂重新闯关
     */
    fun growthRemake(barrierId: String, callback: SubscribCallback<Any>): Disposable {
        val map = mutableMapOf<String, String>()
        map["barrierId"] = barrierId
        // Like growthStartLearn, this sends only barrierId and returns an untyped body.
        return RetrofitManager.instance.creatApi(GrowthApi::class.java).growthRemake(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
}
