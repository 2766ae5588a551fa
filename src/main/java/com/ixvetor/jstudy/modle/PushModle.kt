/*
 * Wraps PushApi's message endpoints: the message list, a paged list of pushes for one message
 * type, a single push's detail, and an update keyed by pushId. Each call subscribes the given
 * callback to the API stream after RxUtil.transformer() and returns that callback as the
 * Disposable. Nothing is stored between calls.
 */
package com.ixvetor.jstudy.modle

import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.ixvetor.jstudy.bean.push.MsgList
import com.ixvetor.jstudy.bean.push.PushInfoList
import com.ixvetor.jstudy.bean.push.PushMsg
import com.ixvetor.jstudy.net.api.PushApi

import io.reactivex.disposables.Disposable

class PushModle {

    /**
     * Sends no parameters, so no paging is requested even though the result type is ListResponse.
     */
    fun getMsgList(
        callback: SubscribCallback<ListResponse<MsgList>>
    ): Disposable {
        return RetrofitManager.instance.creatApi(PushApi::class.java)
            .getMsgList()
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    fun getPushInfoList(
        msgType: String,
        startNum: Int,
        callback: SubscribCallback<ListResponse<PushInfoList>>
    ): Disposable {
        val map = LinkedHashMap<String, String>()
        map["msgType"] = msgType
        map["startNum"] = startNum.toString()
        // The page size is fixed at RefreshManager.PAGE_SIZE, and startNum is sent as given.
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(PushApi::class.java)
            .getPushInfoList(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    fun getPushDetail(
        params: PushMsg,
        callback: SubscribCallback<PushInfoList>
    ): Disposable {
        // The PushMsg object is handed to the API as it is rather than flattened into a map.
        return RetrofitManager.instance.creatApi(PushApi::class.java)
            .getPushDetail(params)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    fun updatePushTr(
        pushId: String,
        callback: SubscribCallback<Any>
    ): Disposable {
        val map = LinkedHashMap<String, String>()
        map["pushId"] = pushId
        return RetrofitManager.instance.creatApi(PushApi::class.java)
            .updatePushTr(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }
}
