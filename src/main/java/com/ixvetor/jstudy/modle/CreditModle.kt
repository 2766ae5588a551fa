/*
 * Requests one page of credit records through CreditApi, filtered by billType and an optional
 * time. The result reaches the caller's SubscribCallback through the shared RxUtil transformer.
 * The returned Disposable lets the caller cancel the request.
 */
package com.ixvetor.jstudy.modle

import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.ixvetor.jstudy.bean.credit.CreditCount
import com.ixvetor.jstudy.net.api.CreditApi

import io.reactivex.disposables.Disposable

import java.util.LinkedHashMap

class CreditModle {

    fun getCreditData(time:String?,billType:Int,startNum: Int,callback: SubscribCallback<CreditCount>): Disposable {
        val map = LinkedHashMap<String,String>()
        // time is left out when null, while billType, startNum and the page size are always sent
        // as strings.
        if(time != null)map["time"] = time
        map["billType"] = billType.toString()
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(CreditApi::class.java).getCeditList(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

}
