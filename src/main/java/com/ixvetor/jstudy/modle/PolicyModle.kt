/*
 * Wraps the policy endpoints of PolicyApi as calls that each build a request, run the API's stream
 * through RxUtil.transformer() and subscribe the caller's SubscribCallback. RxJava's subscribeWith
 * returns that same callback, so it serves as the returned Disposable. No state is kept between
 * calls. Parameters go into a fresh LinkedHashMap on each call, so they reach the API in the order
 * they were put.
 */
package com.ixvetor.jstudy.modle

import com.ixvetor.core.bean.PolicyList
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.ixvetor.jstudy.bean.policy.PolicyGroup
import com.ixvetor.jstudy.net.api.PolicyApi

import io.reactivex.disposables.Disposable

class PolicyModle {

    /**
     * Takes no parameters, so the whole group list comes back in one unpaged response.
     */
    fun getPolicyGroup(callback: SubscribCallback<List<PolicyGroup>>): Disposable {
        return RetrofitManager.instance.creatApi(PolicyApi::class.java)
            .getPolicyGroup()
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    fun getPolicyList(
        typeId: String,
        startNum: Int,
        callback: SubscribCallback<ListResponse<PolicyList>>
    ): Disposable {
        // This call is paged: startNum is sent as given, while the page size is fixed at
        // RefreshManager.PAGE_SIZE and is not chosen by the caller.
        val map = LinkedHashMap<String, String>()
        map["typeId"] = typeId
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(PolicyApi::class.java)
            .getPolicyList(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    fun getPolicyDetail(
        id: String,
        readCode: String?,
        callback: SubscribCallback<PolicyList>
    ): Disposable {
        val map = LinkedHashMap<String, String>()
        map["id"] = id
        // readCode is optional, and when it is null the key is left out rather than sent empty.
        readCode?.let {
            map["readCode"] = it
        }
        return RetrofitManager.instance.creatApi(PolicyApi::class.java)
            .getPolicyDetail(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    fun sharePolicy(
        infoId: String,
        callback: SubscribCallback<String>
    ): Disposable {
        val map = LinkedHashMap<String, String>()
        map["infoId"] = infoId
        return RetrofitManager.instance.creatApi(PolicyApi::class.java)
            .sharePolicy(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }
}
