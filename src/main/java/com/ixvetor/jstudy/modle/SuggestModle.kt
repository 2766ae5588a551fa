/*
 * Builds string parameter maps for the feedback endpoints and sends each request through a
 * SuggestApi created by RetrofitManager. Every method follows the same chain: fill a map, call the
 * API, apply RxUtil.transformer(), and subscribe the caller's SubscribCallback. The Disposable
 * returned is that same callback, so the caller disposes it to drop a pending request. No state is
 * kept between calls, so the methods can be called in any order.
 */
package com.ixvetor.jstudy.modle

import android.text.TextUtils
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.util.RxUtil
import com.ixvetor.jstudy.net.api.SuggestApi
import com.zy.feedback.bean.FeedBackHis
import com.zy.feedback.bean.FeedBackType
import io.reactivex.disposables.Disposable

class SuggestModle {

    /**
     * 请求留言类型
     */
    fun getSuggestType(callback: SubscribCallback<List<FeedBackType>>): Disposable {
        val params = mutableMapOf<String, String>()
        // A null unitId is sent as an empty string instead of leaving the key out, so every type
        // request carries a unitId key.
        params["unitId"] = AppSetting.inst.unitId?:""
        // subscribeWith hands back the subscriber it was given, so the returned Disposable is the
        // caller's own callback.
        return RetrofitManager.instance
                .creatApi(SuggestApi::class.java)
                .getSuggestType(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取提交留言说明
     */
    fun getSuggestNote(callback: SubscribCallback<Map<String, String>>): Disposable {
        return RetrofitManager.instance
                .creatApi(SuggestApi::class.java)
                .getSuggestNote()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 提交留言
     */
    fun addNewSuggest(typeId:String, content: String, anonymous:String, addContent:String?, linkAddr:String?, callback: SubscribCallback<Map<String, String>>): Disposable {
        // typeId, content and anonymous are always sent; the two optional fields below go in only
        // when they hold text.
        val params = mutableMapOf<String, String>()
        params["typeId"] = typeId
        params["content"] = content
        params["anonymous"] = anonymous
        // TextUtils.isEmpty is true for null as well as for "", so the !! below never sees null,
        // and an empty addContent is dropped rather than sent.
        if (!TextUtils.isEmpty(addContent))
            params["addContent"] = addContent!!
        if (!TextUtils.isEmpty(linkAddr))
            params["linkAddr"] = linkAddr!!
        return RetrofitManager.instance
                .creatApi(SuggestApi::class.java)
                .addNewSuggest(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取留言历史
     */
    fun getSuggestHistory(startNum:Int, callback: SubscribCallback<ListResponse<FeedBackHis>>): Disposable {
        val params = mutableMapOf<String, String>()
        // startNum is sent as decimal text, for example 20 becomes "20"; querySize comes from
        // RefreshManager.PAGE_SIZE and is not a parameter, so every page request asks for the same
        // size.
        params["startNum"] = startNum.toString()
        params["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance
                .creatApi(SuggestApi::class.java)
                .getHistory(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取留言历史详情
     */
    fun getSuggestDetail(id:String, callback: SubscribCallback<FeedBackHis>): Disposable {
        val params = mutableMapOf<String, String>()
        params["id"] = id
        return RetrofitManager.instance
                .creatApi(SuggestApi::class.java)
                .getSuggestDetail(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 修改留言
     */
    fun changeSuggest(id:String,typeId:String?, content: String?, anonymous:String?, addContent:String?, linkAddr:String?,status:String?, callback: SubscribCallback<Any>): Disposable {
        // Only id is required; each other field is sent only when non-null and non-empty, so this
        // method cannot send an empty value. For example, passing null for everything but status
        // "1" sends just id and status.
        val params = mutableMapOf<String, String>()
        params["id"] = id
        if (!TextUtils.isEmpty(typeId))
            params["typeId"] = typeId!!
        if (!TextUtils.isEmpty(content))
            params["content"] = content!!
        if (!TextUtils.isEmpty(anonymous))
            params["anonymous"] = anonymous!!
        if (!TextUtils.isEmpty(addContent))
            params["addContent"] = addContent!!
        if (!TextUtils.isEmpty(linkAddr))
            params["linkAddr"] = linkAddr!!
        if (!TextUtils.isEmpty(status))
            params["status"] = status!!
        return RetrofitManager.instance
                .creatApi(SuggestApi::class.java)
                .changeSuggest(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

}
