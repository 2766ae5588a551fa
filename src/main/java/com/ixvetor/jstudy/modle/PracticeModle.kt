/*
 * Sends practice requests through PracticeApi: publishing a practice built on a caller-supplied
 * lesson map, and fetching a paged list of practices. Both methods subscribe the caller's callback
 * to the API stream after RxUtil.transformer() and return that callback as the Disposable.
 */
package com.ixvetor.jstudy.modle

import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.ixvetor.jstudy.bean.Practice
import com.ixvetor.jstudy.net.api.PracticeApi

import io.reactivex.disposables.Disposable

class PracticeModle {
    fun publishPractice(
        lesson: Map<String, String>,
        lessonTextTitle: String?,
        lessonText: String?,
        syncFlag: String,
        societyId: String?,
        callback: SubscribCallback<String>
    ): Disposable {
        // The lesson's ids and syncFlag are always sent. The title, the text and societyId are each
        // dropped from the map when null rather than sent empty.
        val map = LinkedHashMap<String, String>(lesson)
        // The lesson map is copied first, so the caller's map is not modified here. Entries put
        // afterwards replace any lesson entry with the same key; for example, a "syncFlag" inside
        // lesson is overwritten by the syncFlag argument.
        map["syncFlag"] = syncFlag
        lessonTextTitle?.let {
            map["lessonTextTitle"] = it
        }
        lessonText?.let {
            map["lessonText"] = it
        }
        societyId?.let {
            map["societyId"] = it
        }
        return RetrofitManager.instance.creatApi(PracticeApi::class.java)
            .publishPractice(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    fun getMyPractices(
        startNum: Int,
        qs: Int,
        callback: SubscribCallback<ListResponse<Practice>>
    ): Disposable {
        val map = LinkedHashMap<String, String>()
        map["startNum"] = startNum.toString()
        // Unlike the other paged calls in this document, the page size here comes from the
        // caller's qs and not from RefreshManager.PAGE_SIZE.
        map["querySize"] = qs.toString()
        return RetrofitManager.instance.creatApi(PracticeApi::class.java)
            .getMyPractices(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }
}
