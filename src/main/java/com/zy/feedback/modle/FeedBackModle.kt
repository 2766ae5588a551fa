/*
 * Turns feedback actions into calls on FeedBackApi. Each method builds the request parameters as
 * strings, gets the API from RetrofitManager, composes the Flowable with RxUtil.transformer and
 * subscribes the given SubscribCallback. The returned Disposable is that same callback, because
 * subscribeWith hands back its argument, so callers can keep it to manage the request. The class
 * holds no state, so its methods can be called in any order.
 */
package com.zy.feedback.modle

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.zy.feedback.api.FeedBackApi
import com.zy.feedback.bean.FeedBackHis
import com.zy.feedback.bean.FeedBackType
import com.zy.feedback.bean.ServiceInfo
import io.reactivex.disposables.Disposable

class FeedBackModle {
    /**获取工作时间和电话*/
    fun getServiceInfo(callback: SubscribCallback<ServiceInfo>): Disposable {
        // The API is requested from RetrofitManager on every call rather than kept in a field.
        return RetrofitManager.instance.creatApi(FeedBackApi::class.java)
                .getServiceInfo().compose(RxUtil.transformer<BaseResponse<ServiceInfo>>())
                .subscribeWith(callback)
    }

    /**
     * 获取问题类型列表
     */
    fun getFeedBackTypes(callback: SubscribCallback<List<FeedBackType>>): Disposable {
        return RetrofitManager.instance.creatApi(FeedBackApi::class.java)
                .getFeedBackTypes().compose(RxUtil.transformer<BaseResponse<List<FeedBackType>>>())
                .subscribeWith(callback)
    }

    /**
     * 添加问题
     */
    fun addFeedBack(typeId: String, content: String, linkAddr: String?, callback: SubscribCallback<Any>): Disposable {
        val params = mutableMapOf<String, String>()
        params.put("typeId", typeId)
        params.put("content", content)
        // A null link leaves the linkAddr key out of the body, while an empty string is still
        // sent.
        if (linkAddr != null) {
            params.put("linkAddr", linkAddr)
        }
        return RetrofitManager.instance.creatApi(FeedBackApi::class.java)
                .addFeedBack(params)
                .compose(RxUtil.transformer<BaseResponse<Any>>())
                .subscribeWith(callback)
    }

    /**
     * 问题列表
     */
    fun getFeeHisData(type: String, startNum: Int, callback: SubscribCallback<ListResponse<FeedBackHis>>): Disposable {
        val params = mutableMapOf<String, String>()
        params.put("type", type)
        // Numbers are sent as strings because the body map is String to String. For type "1" and
        // startNum 20, the body holds type=1, startNum=20 and querySize set to
        // RefreshManager.PAGE_SIZE.
        params.put("startNum", startNum.toString())
        params.put("querySize", RefreshManager.PAGE_SIZE.toString())
        return RetrofitManager.instance.creatApi(FeedBackApi::class.java)
                .getFeeHisData(params)
                .compose(RxUtil.transformer<BaseResponse<ListResponse<FeedBackHis>>>())
                .subscribeWith(callback)
    }

    /**
     * 问题详情
     */
    fun getFeeDetail(infoId: String, isRead: String?, startNum: Int, callback: SubscribCallback<ListResponse<FeedBackHis>>): Disposable {
        val params = mutableMapOf<String, String>()
        params.put("infoId", infoId)
        // A null isRead omits the key, and any other string, even an empty one, is passed through.
        if (isRead != null) {
            params.put("isRead", isRead)
        }
        params.put("startNum", startNum.toString())
        params.put("querySize", RefreshManager.PAGE_SIZE.toString())
        return RetrofitManager.instance.creatApi(FeedBackApi::class.java)
                .getFeeDetail(params)
                .compose(RxUtil.transformer<BaseResponse<ListResponse<FeedBackHis>>>())
                .subscribeWith(callback)
    }

    /**
     * 已解决
     */
    fun resolvedPro(infoId: String,  callback: SubscribCallback<Any>): Disposable {
        val params = mutableMapOf<String, String>()
        // Marking an item resolved needs only its infoId.
        params.put("infoId", infoId)
        return RetrofitManager.instance.creatApi(FeedBackApi::class.java)
                .resolvedPro(params)
                .compose(RxUtil.transformer<BaseResponse<Any>>())
                .subscribeWith(callback)
    }

    /**
     * 发现新问题
     */
    fun addNewPro(infoId: String, content: String?, linkAddr: String?, callback: SubscribCallback<Any>): Disposable {
        val params = mutableMapOf<String, String>()
        params.put("infoId", infoId)
        // Content goes out only when it is non-null and non-empty. A null value becomes "" for the
        // check, so both null and "" skip the key, and the !! is reached only with a value.
        if (!(content ?: "").isEmpty()) {
            params.put("content", content!!)
        }
        // Unlike content, linkAddr is kept when empty, and only null drops it.
        if (linkAddr != null) {
            params.put("linkAddr", linkAddr)
        }
        return RetrofitManager.instance.creatApi(FeedBackApi::class.java)
                .addNewPro(params)
                .compose(RxUtil.transformer<BaseResponse<Any>>())
                .subscribeWith(callback)
    }

}
