/*
 * Wraps the learn-bar HTTP endpoints. Each method builds a string-keyed parameter map, asks
 * RetrofitManager.instance.creatApi for a LearnBarApi, calls one endpoint, composes the result
 * with RxUtil.transformer() and subscribes the caller's SubscribCallback. Paged requests send the
 * caller's startNum together with a fixed querySize taken from RefreshManager.PAGE_SIZE. Optional
 * parameters are left out of the map instead of being sent as blank values. The class keeps no
 * state between calls, so the methods can be called in any order.
 */
package com.ixvetor.jstudy.modle

import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.learnbar.LBCollect
import com.ixvetor.jstudy.bean.learnbar.LBDatas
import com.ixvetor.jstudy.bean.learnbar.LBHomeHeaderBean
import com.ixvetor.jstudy.bean.learnbar.LBOfflineCourse
import com.ixvetor.jstudy.bean.learnbar.LBProvince
import com.ixvetor.jstudy.bean.learnbar.LBRegion
import com.ixvetor.jstudy.bean.learnbar.LBTypeInfo
import com.ixvetor.jstudy.bean.learnbar.LBZones
import com.ixvetor.jstudy.bean.study.LessonInfo
import com.ixvetor.jstudy.bean.teacher.learnbar.LBLecturer
import com.ixvetor.jstudy.net.api.LearnBarApi
import io.reactivex.disposables.Disposable

/**
 * Holds no fields and asks creatApi for the API on every call, so one instance can serve any
 * number of concurrent requests.
 */
class LearnBarModle {
    /**
     * When both arguments are null the request goes out with an empty map.
     */
    fun getLearnBarHeaderData(province: String?, firstTypeId: String?, callback: SubscribCallback<LBHomeHeaderBean>): Disposable {
        val map = mutableMapOf<String, String>()
        if (province != null) {
            map["province"] = province
        }
        if (firstTypeId != null) {
            map["firstTypeId"] = firstTypeId
        }
        // In RxJava, subscribeWith returns the observer it was given, so the Disposable handed
        // back is the callback itself, and disposing it stops the callback from receiving the
        // result.
        return RetrofitManager.instance
                .creatApi(LearnBarApi::class.java)
                .getLearnBarHeaderData(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     *
     * 学司学吧接口
     *
     * @param type  上课类型
     * @param keywords  关键字
     * @param province  所属省份代码
     * @param firstTypeId  一级分类id
     * @param secondTypeId  二级分类id
     * @param startNum  分页参数
     * @param seqType  排序参数
     */
    fun getLearnBarData(type: String, keywords: String?, province: String?, firstTypeId: String?,
                        secondTypeId: String?, startNum: Int,
                        seqType: String?, callback: SubscribCallback<LBDatas>): Disposable {
        // The map is rebuilt on every call, so filters from an earlier page request never leak
        // into the next one.
        val map = mutableMapOf<String, String>()
        map["type"] = type
        // startNum is sent unchanged, so the caller decides how it advances between pages;
        // querySize stays fixed at RefreshManager.PAGE_SIZE.
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        // These optional filters are only checked for null, so an empty string is still sent as a
        // key with a blank value, unlike getLbLecturerList, which skips empty strings.
        if (keywords != null) {
            map["keywords"] = keywords
        }
        if (province != null) {
            map["province"] = province
        }
        if (firstTypeId != null) {
            map["firstTypeId"] = firstTypeId
        }
        if (secondTypeId != null) {
            map["secondTypeId"] = secondTypeId
        }
        if (seqType != null) {
            map["seqType"] = seqType
        }
        return RetrofitManager.instance
                .creatApi(LearnBarApi::class.java)
                .getLearnBarData(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     *
     * 获取所属省份
     */
    fun getProvinceData(callback: SubscribCallback<List<LBProvince>>): Disposable {

        // Takes no parameters, so the request carries only what the shared Retrofit setup adds.
        return RetrofitManager.instance
                .creatApi(LearnBarApi::class.java)
                .getProvinceData()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    fun getLearnBarZones(callback: SubscribCallback<List<LBZones>>) :Disposable{
        return RetrofitManager.instance
                .creatApi(LearnBarApi::class.java)
                .getLearnBarZones()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
    /**
     *
     * 获取所有分类（一级/二级）
     * @param province  所属省份代码
     */
    fun getTypeInfo(province: String, callback: SubscribCallback<List<LBTypeInfo>>): Disposable {
        // province is non-null here and is always sent, unlike the optional province in the header
        // and list calls.
        val map = mutableMapOf<String, String>()
        map["province"] = province
        return RetrofitManager.instance
                .creatApi(LearnBarApi::class.java)
                .getTypeInfo(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    fun getLearnBarDetail(lessonId: String, callback: SubscribCallback<LessonInfo>): Disposable {
        val map = mutableMapOf<String, String>()
        map["lessonId"] = lessonId
        // The lesson detail comes from the getLearnBarDetail2Studybar endpoint.
        return RetrofitManager.instance
                .creatApi(LearnBarApi::class.java)
                .getLearnBarDetail2Studybar(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    fun getLearnBarCollectStatus(lessonId: String, callback: SubscribCallback<LBCollect>): Disposable {
        val map = mutableMapOf<String, String>()
        // lessonId is sent under the key cosLessId, the same key larnbarCollect uses, so the
        // status query and the collect toggle refer to the same id.
        map["cosLessId"] = lessonId
        return RetrofitManager.instance
                .creatApi(LearnBarApi::class.java)
                .getLearnBarCollectStatus(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * collType and collStatus are passed through as the caller's strings without any checks; the
     * response body is typed Any.
     */
    fun larnbarCollect(cosLessId: String, collType: String, collStatus: String, callback: SubscribCallback<Any>): Disposable {
        val map = mutableMapOf<String, String>()
        map["cosLessId"] = cosLessId
        map["collType"] = collType
        map["collStatus"] = collStatus
        return RetrofitManager.instance
                .creatApi(LearnBarApi::class.java)
                .larnbarCollect(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     *
     * 获取收藏学司课程
     */
    fun getCollectionList(startNum: Int, callback: SubscribCallback<ListResponse<Course>>): Disposable {
        // Only paging values are sent; the server chooses which collection list applies.
        val map = mutableMapOf<String, String>()
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance
                .creatApi(LearnBarApi::class.java)
                .getCollectionList(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    fun getLbLecturerList(zoneCode: String, provinceCode: String?, regionCode: String?, condition: String?, startNum: Int,
                          callback: SubscribCallback<ListResponse<LBLecturer>>): Disposable {
        // zoneCode and the paging values are always present; the other three filters are optional.
        val map = mutableMapOf<String, String>()
        map["zoneCode"] = zoneCode
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        // isNullOrEmpty skips both null and "", and the !! below only runs after this check has
        // passed.
        if (!provinceCode.isNullOrEmpty()) {
            map["provinceCode"] = provinceCode!!
        }
        if (!regionCode.isNullOrEmpty()) {
            map["regionCode"] = regionCode!!
        }
        if (!condition.isNullOrEmpty()) {
            map["condition"] = condition!!
        }
        return RetrofitManager.instance
                .creatApi(LearnBarApi::class.java)
                .getLbLecturerList(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * Fetches a single lecturer by id and returns the same LBLecturer type the lecturer list pages
     * contain.
     */
    fun getLbLecturerInfo(lecturerId: String, callback: SubscribCallback<LBLecturer>): Disposable {
        val map = mutableMapOf<String, String>()
        map["lecturerId"] = lecturerId
        return RetrofitManager.instance
                .creatApi(LearnBarApi::class.java)
                .getLbLecturerInfo(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * Pages through one lecturer's offline courses, using the same startNum and querySize scheme
     * as the other list calls.
     */
    fun getLbOfflineCourse(lecturerId: String, startNum: Int, callback: SubscribCallback<ListResponse<LBOfflineCourse>>): Disposable {
        val map = mutableMapOf<String, String>()
        map["lecturerId"] = lecturerId
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance
                .creatApi(LearnBarApi::class.java)
                .getLbOfflineCourse(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取课程详情
     */
    fun getLbOfflineDetail(offineId: String,callback: SubscribCallback<LBOfflineCourse>): Disposable {
        val map = mutableMapOf<String, String>()
        // The key is spelled offineId, here and in every offline-course call below.
        map["offineId"] = offineId
        return RetrofitManager.instance
                .creatApi(LearnBarApi::class.java)
                .getLbOfflineDetail(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * signType is sent as given, so the same endpoint handles both sign-in and sign-out depending
     * on its value.
     */
    fun signInOrOut(offineId: String, signType: String, callback: SubscribCallback<Any>): Disposable {
        val map = mutableMapOf<String, String>()
        map["offineId"] = offineId
        map["signType"] = signType
        return RetrofitManager.instance
                .creatApi(LearnBarApi::class.java)
                .signInOrOut(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    fun offlineMark(offineId: String, offineScore: Int,lecturerScore:Int,offineSccess: String?, callback: SubscribCallback<Any>): Disposable {
        val map = mutableMapOf<String, String>()
        map["offineId"] = offineId
        // 评分乘以2后提交
        map["offineScore"] =  (offineScore * 2).toString()
        // For example, a course score of 4 and a lecturer score of 5 are sent as "8" and "10".
        map["lecturerScore"] = (lecturerScore * 2).toString()
        // One comment text fills both offineSccess and lecturerSccess. When it is null or empty,
        // neither key is sent and only the scores go out.
        if (!offineSccess.isNullOrEmpty()) {
            map["offineSccess"] = offineSccess!!
            // No !! is needed here because the !! on the line above smart-casts the parameter to
            // non-null.
            map["lecturerSccess"] = offineSccess
        }
        return RetrofitManager.instance
                .creatApi(LearnBarApi::class.java)
                .offlineMark(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * sceneUrl is sent as a plain string, so any image upload has to finish before this call.
     */
    fun uploadSignImgs(offineId: String, sceneUrl: String, callback: SubscribCallback<Any>): Disposable {
        val map = mutableMapOf<String, String>()
        map["offineId"] = offineId
        map["sceneUrl"] = sceneUrl
        return RetrofitManager.instance
                .creatApi(LearnBarApi::class.java)
                .uploadSignImgs(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * regionType is always sent. parentCode falls back to the string "0", so a call with null and
     * a call with "" build the same map.
     */
    fun getDeptByRegion(parentCode: String?, regionType: String, callback: SubscribCallback<List<LBRegion>>): Disposable {
        val map = mutableMapOf<String, String>()
        map["regionType"] = regionType
        // 无上级代码时传 0
        if (parentCode.isNullOrEmpty()) {
            map["parentCode"] = 0.toString()
        } else {
            map["parentCode"] = parentCode!!
        }
        return RetrofitManager.instance
                .creatApi(LearnBarApi::class.java)
                .getDeptByRegion(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
}
