/*
 * Fetches a medal's details, acquires a medal and reads system parameters through ObtainMedalApi.
 * Each call applies RxUtil.transformer() and subscribes the caller's SubscribCallback, which is
 * returned as the Disposable.
 */
package com.ixvetor.core.modle

import com.ixvetor.core.api.ObtainMedalApi
import com.ixvetor.core.bean.MedalDetail
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.util.RxUtil
import io.reactivex.disposables.Disposable

class ObtainMedalModle {

    fun getMedalDetail(medalKey:String, callback: SubscribCallback<MedalDetail>): Disposable {
        var param: MutableMap<String, String> = LinkedHashMap()
        param["medalKey"] = medalKey
        return RetrofitManager.instance!!.creatApi(ObtainMedalApi::class.java)
            .getMedalDetail(param)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    /**
     * This call builds no parameter map and calls the service with no arguments.
     */
    fun acquireMedal(callback: SubscribCallback<Any>): Disposable {
        return RetrofitManager.instance!!.creatApi(ObtainMedalApi::class.java)
            .acquireMedal()
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    fun getSystemParams(paramKey: String, callback: SubscribCallback<Map<String,String>>): Disposable {
        var param: MutableMap<String, String> = LinkedHashMap()
        // When AppSetting has no unitId, an empty string is sent, so the unitId key is always
        // present next to paramKey.
        param["unitId"] = AppSetting.inst.unitId ?: ""
        param["paramKey"] = paramKey
        return RetrofitManager.instance!!.creatApi(ObtainMedalApi::class.java)
            .getSystemParams(param)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

}
