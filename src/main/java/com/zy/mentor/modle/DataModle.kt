/*
 * Wraps the DataApi endpoints for zones, weekly lists and growth categories. Each method builds an
 * optional string parameter map, creates the API through RetrofitManager, applies
 * RxUtil.transformer and subscribes, returning the Disposable so the caller can cancel the
 * request. getZoneList takes separate success and error Consumers, while every other method hands
 * a SubscribCallback to subscribeWith.
 */
package com.zy.mentor.modle

import android.text.TextUtils

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.zy.mentor.api.DataApi
import com.zy.mentor.bean.Category
import com.zy.mentor.bean.CategoryChangeBean
import com.zy.mentor.bean.GrowCategory
import com.zy.mentor.bean.WeeklyList
import com.zy.mentor.bean.Zone

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class DataModle {

    /*
    * 获取城市、省份数据。
    * @param parentCode 父级ID
    * */
    fun getZoneList(
        parentCode: String,
        callback: Consumer<BaseResponse<List<Zone>>>,
        throwable: Consumer<Throwable>
    ): Disposable {
        // Only parentCode is sent; no paging values are added for zones.
        val params = mutableMapOf<String, String>()
        params["parentCode"] = parentCode
        return (RetrofitManager.instance.creatApi(DataApi::class.java)
            .getZoneList(params)
            .compose(RxUtil.transformer())
            .subscribe(callback, throwable))
    }

    /**
     * Paged query: startNum comes from the caller, and the page size is always
     * RefreshManager.PAGE_SIZE.
     */
    fun getWeekList(
        type: Int, timeBatch: String?, discipleUserId: String?,
        masterUserId: String?, startNum: Int,
        relationId: String?,
        callback: SubscribCallback<WeeklyList>
    ): Disposable {
        val params = mutableMapOf<String, String>()
        params["type"] = type.toString()
        params["startNum"] = startNum.toString()
        params["querySize"] = RefreshManager.PAGE_SIZE.toString()
        // timeBatch, discipleUserId and masterUserId are left out when null or empty, and each !!
        // runs only after that check.
        if (!TextUtils.isEmpty(timeBatch)) {
            params["timeBatch"] = timeBatch!!
        }
        if (!TextUtils.isEmpty(discipleUserId)) {
            params["discipleUserId"] = discipleUserId!!
        }
        if (!TextUtils.isEmpty(masterUserId)) {
            params["masterUserId"] = masterUserId!!
        }
        // relationId is handled differently: only null is skipped, so an empty string is still
        // sent. For example, type 2, startNum 0, timeBatch "" and relationId "" give the keys
        // type, startNum, querySize and relationId="".
        if (relationId != null) {
            params["relationId"] = relationId
        }

        // subscribeWith returns the callback itself, so the returned Disposable is the
        // SubscribCallback that was passed in.
        return (RetrofitManager.instance.creatApi(DataApi::class.java)
            .getWeekList(params)
            .compose(RxUtil.transformer())
            .subscribeWith(callback))
    }

    fun getCategoryList(
        callback: SubscribCallback<List<Category>>
    ): Disposable {

        // The category, permission and grow-category queries send no parameters; their results
        // arrive only through the callback.
        return (RetrofitManager.instance.creatApi(DataApi::class.java)
            .getCategory()
            .compose(RxUtil.transformer())
            .subscribeWith(callback))
    }


    fun growthCheckPermisson(
        callback: SubscribCallback<Any>
    ): Disposable {

        return (RetrofitManager.instance.creatApi(DataApi::class.java)
            .growthCheckPermisson()
            .compose(RxUtil.transformer())
            .subscribeWith(callback))
    }


    fun getGrowCategory(
        callback: SubscribCallback<GrowCategory>
    ): Disposable {

        return (RetrofitManager.instance.creatApi(DataApi::class.java)
            .getGrowCategory()
            .compose(RxUtil.transformer())
            .subscribeWith(callback))
    }


    fun chooseGrowCategory(
        categoryId: String,
        callback: SubscribCallback<Any>
    ): Disposable {
        // chooseGrowCategory and changeCategory build the same single categoryId map but call
        // different endpoints.
        val params = mutableMapOf<String,String>()
        params["categoryId"] = categoryId
        return (RetrofitManager.instance.creatApi(DataApi::class.java)
            .chooseGrowCategory(params)
            .compose(RxUtil.transformer())
            .subscribeWith(callback))
    }
    //更换成长顾问
    fun changeCategory(categoryId: String,callback: SubscribCallback<Any>):Disposable {
        val params = mutableMapOf<String,String>()
        params["categoryId"] = categoryId
        return (RetrofitManager.instance.creatApi(DataApi::class.java)
            .changeCategory(params)
            .compose(RxUtil.transformer())
            .subscribeWith(callback))
    }

    //查询更换记录
    fun queryGrowChangeGory(callback: SubscribCallback<CategoryChangeBean>) : Disposable{
        return (RetrofitManager.instance.creatApi(DataApi::class.java)
            .queryGrowChangeGory()
            .compose(RxUtil.transformer())
            .subscribeWith(callback))
    }

}
