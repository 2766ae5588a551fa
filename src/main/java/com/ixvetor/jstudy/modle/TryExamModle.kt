/*
 * Wraps the paper and exercise calls of TryExamApi, covering paper lists, the user's own papers,
 * exercises, and question banks with their details. Each method puts its fields into a string map,
 * gets a TryExamApi proxy from RetrofitManager.instance.creatApi, applies RxUtil.transformer() and
 * subscribes the given SubscribCallback. The returned Disposable is that same callback. Paged
 * methods send startNum and querySize. The methods differ in how they treat an optional paperName.
 */
package com.ixvetor.jstudy.modle

import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.ixvetor.jstudy.bean.SpCourse
import com.ixvetor.jstudy.bean.TryExam
import com.ixvetor.jstudy.net.api.TryExamApi

import io.reactivex.disposables.Disposable

class TryExamModle {
    /**
     * 获取网络试卷列表数据
     * @param paperName 试卷名称
     * @param startNum startNum
     */
    fun getTryExamData(paperName: String?, startNum: Int, callback: SubscribCallback<ListResponse<TryExam>>): Disposable {
        val map = LinkedHashMap<String, String>()
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        // Only a null paperName is omitted, so an empty string is still sent as paperName, unlike
        // getMyExamList below.
        if (paperName != null) map["paperName"] = paperName
        return RetrofitManager.instance.creatApi(TryExamApi::class.java)
                .getTryExamData(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取网络练习列表数据
     * @param paperName 试卷名称
     */
    fun getExerciseData(paperName: String?, callback: SubscribCallback<List<TryExam>>): Disposable {
        val map = LinkedHashMap<String, String>()
        // Sends no paging fields. With a null paperName the map is empty and the request carries
        // no fields.
        if (paperName != null) map["paperName"] = paperName
        return RetrofitManager.instance.creatApi(TryExamApi::class.java)
                .getExerciseData(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * Sends the same optional paperName as getExerciseData but to a separate endpoint, adding
     * startNum and RefreshManager.PAGE_SIZE for paging.
     */
    fun getExerciseSearchData(paperName: String?, startNum: Int, callback: SubscribCallback<ListResponse<TryExam>>): Disposable {
        val map = LinkedHashMap<String, String>()
        if (paperName != null) map["paperName"] = paperName
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(TryExamApi::class.java)
                .getExerciseSearchData(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取试题库列表
     *
     * @param startNum 页码
     * @param querySize 数量
     */
    fun getSpCourseListData(
        startNum: Int, querySize:
        Int, callback: SubscribCallback<ListResponse<SpCourse>>
    ): Disposable {
        val map = LinkedHashMap<String, String>()
        map["startNum"] = startNum.toString()
        // Here the caller supplies querySize instead of RefreshManager.PAGE_SIZE.
        map["querySize"] = querySize.toString()
        return RetrofitManager.instance.creatApi(TryExamApi::class.java)
                .getSpCourseListData(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取试题库详情
     *
     * @param packageId 试题库id
     */
    fun getSpCourseDetail(packageId: String, callback: SubscribCallback<SpCourse>): Disposable {
        val map = LinkedHashMap<String, String>()
        map["packageId"] = packageId
        return RetrofitManager.instance.creatApi(TryExamApi::class.java)
                .getSpCourseDetail(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取我的网络试卷列表
     * @param paperName 试卷名称
     */
    fun getMyExamList(paperName: String?, startNum: Int, callback: SubscribCallback<ListResponse<TryExam>>): Disposable {
        val map = LinkedHashMap<String, String>()
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        // isNullOrEmpty drops both null and "" and smart-casts paperName to String, so a blank
        // search box lists every paper instead of filtering by an empty name.
        if (!paperName.isNullOrEmpty()) map["paperName"] = paperName
        return RetrofitManager.instance.creatApi(TryExamApi::class.java)
                .getMyExamList(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
}
