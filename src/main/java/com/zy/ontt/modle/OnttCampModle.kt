/*
 * Builds the parameter maps for the camp detail and rank requests and sends them through an
 * OnttCampApi created by RetrofitManager. Each call applies the shared RxUtil transformer,
 * subscribes the caller's callback and returns it as a Disposable, so the caller can cancel the
 * request.
 */
package com.zy.ontt.modle

import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.zy.ontt.api.OnttCampApi
import com.zy.ontt.bean.OnttCampInfo
import com.zy.ontt.bean.OnttRank

import io.reactivex.disposables.Disposable

class OnttCampModle {

    fun getCampInfoData(trainDate: String, otherUserId: String?, classNum: String?,callback: SubscribCallback<OnttCampInfo>): Disposable {
        val map = mutableMapOf<String, String>()
        map["trainDate"] = trainDate
        // A null optional argument is left out of the map, so that key is not sent at all.
        otherUserId?.let { map["otherUserId"] = otherUserId }
        classNum?.let { map["classNum"] = classNum }
        return RetrofitManager.instance.creatApi(OnttCampApi::class.java)
                .getCampInfoData(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    fun getCampRank(classNum: String,startNum:Int, callback: SubscribCallback<ListResponse<OnttRank>>): Disposable {
        val map = mutableMapOf<String, String>()
        map["classNum"] = classNum
        // The body map holds only strings, so the paging offset is converted; the page size is
        // fixed and not set by the caller.
        map["startNum"] = startNum.toString()
        // page size of the rank list
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(OnttCampApi::class.java)
                .getCampRank(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)


    }
}
