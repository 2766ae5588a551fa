/*
 * Wraps the MedalApi endpoints. Each method creates the API through RetrofitManager, applies
 * RxUtil.transformer and subscribes the caller's SubscribCallback. Every method returns the
 * Disposable so the caller can cancel the request, which matters most for the repeating query in
 * queryNewDynamicTime.
 */
package com.zy.medal.model

import com.ixvetor.core.bean.MedalDetail
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.util.RxUtil
import com.zy.medal.api.MedalApi
import com.zy.medal.bean.MedalBean

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class MedalModle{
    /**
     * 获取勋章列表
     */
    fun getMealList(callback : SubscribCallback<MedalBean>): Disposable {
        return RetrofitManager.instance.creatApi(MedalApi::class.java)
                .getMealList()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取勋章详情
     */
    fun getMedalDetail(medalKey : String, medalCondition: Long?, callback : SubscribCallback<MedalDetail>): Disposable {
        // A LinkedHashMap keeps the body fields in insertion order.
        val map=LinkedHashMap<String,String>()
        map.put("medalKey",medalKey)
        // A null value and -1 both leave the key out, so the body carries only medalKey; a value
        // such as 5 is sent as "5".
        if(medalCondition!=null&&medalCondition!=-1L){
            map.put("medalCondition", medalCondition.toString())
        }
        return RetrofitManager.instance.creatApi(MedalApi::class.java)
                .getMedalDetail(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
    /**
     * 获取勋章
     */
    fun acquireMedal(callback : SubscribCallback<Any>): Disposable {
        return RetrofitManager.instance.creatApi(MedalApi::class.java)
                .acquireMedal()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     *   每1分钟查询一次最新的动态
     */
    fun queryNewDynamicTime(callback: SubscribCallback<String>): Disposable {
        val paramsMap = LinkedHashMap<String, String>()
        // The unit id is read once, when the method is called, so later changes are not seen by
        // the polling, and a missing id is sent as an empty string.
        paramsMap["unitId"] = AppSetting.inst.unitId ?: ""
        // The first tick fires immediately, and later ticks follow every minute until the
        // Disposable is disposed.
        return Flowable.interval(0, 1, TimeUnit.MINUTES)
                .flatMap {
                    return@flatMap RetrofitManager.instance.creatApi(MedalApi::class.java)
                            .queryNewDynamicTime(paramsMap)
                            .onErrorResumeNext(Flowable.empty())
                }
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
}
