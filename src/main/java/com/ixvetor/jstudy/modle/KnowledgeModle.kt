/*
 * Requests knowledge-supermarket categories and paged paid-course lists from KnowledgeApi,
 * subscribing the caller's SubscribCallback and returning it as the Disposable. The class keeps no
 * state between calls.
 */
package com.ixvetor.jstudy.modle

import android.text.TextUtils

import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.recommend.CourseType
import com.ixvetor.jstudy.net.api.KnowledgeApi

import io.reactivex.disposables.Disposable

import java.util.LinkedHashMap

class KnowledgeModle {
    fun getKnowlegeTypes(callback: SubscribCallback<ListResponse<CourseType>>): Disposable = RetrofitManager.instance.creatApi(KnowledgeApi::class.java).getKnowlegeSupermarket()
            .compose(RxUtil.transformer())
            .subscribeWith(callback)

    /**
     * Builds the query map from two optional filters plus the paging pair, then subscribes
     * callback to the request.
     */
    fun getChargeCourse(typeId: String?, seqType: String?, startNum: Int, callback: SubscribCallback<ListResponse<Course>>): Disposable {
        val datas = LinkedHashMap<String, String?>()
        // TextUtils.isEmpty is true for null or length zero, so typeId null or "" leaves the key
        // out entirely; the !! cannot throw after that check.
        if (!TextUtils.isEmpty(typeId)) datas.put("typeId", typeId!!)
        if (!TextUtils.isEmpty(seqType)) datas.put("seqType", seqType!!)
        datas.put("startNum", startNum.toString())
        // querySize is fixed at RefreshManager.PAGE_SIZE; only startNum changes from one page to
        // the next.
        datas.put("querySize", RefreshManager.PAGE_SIZE.toString())
        return RetrofitManager.instance.creatApi(KnowledgeApi::class.java).getChargeCourse(datas)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

}
