/*
 * Builds request parameters for course and lesson screens and sends them through services created
 * from CourseCheckApi. Each method fills a LinkedHashMap, makes one service call and applies
 * RxUtil.transformer(). It then subscribes the caller's SubscribCallback, which subscribeWith
 * returns as the Disposable the caller can cancel. The class holds no state, so the methods can be
 * called in any order.
 */
package com.ixvetor.core.modle

import com.ixvetor.core.api.CourseCheckApi
import com.ixvetor.core.bean.CourseCheckBean
import com.ixvetor.core.bean.CourseCheckLessonBean
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import io.reactivex.disposables.Disposable

class CourseCheckModle {

    // 课程详情列表
    fun queryCourseList(
        courseId: String,
        callback: SubscribCallback<ListResponse<CourseCheckLessonBean>>
    ): Disposable {
        // LinkedHashMap iterates keys in the order they are put here.
        var param: MutableMap<String, String> = LinkedHashMap()
        param["courseId"] = courseId
        // The !! throws a NullPointerException when RetrofitManager.instance has not been set
        // before this call.
        return RetrofitManager.instance!!.creatApi(CourseCheckApi::class.java)
            .queryCourseDetailList(param)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)

    }

    // 课程详情
    fun getCourseDetail(
        courseId: String,
        packageId: String?,
        callback: SubscribCallback<CourseCheckBean>
    ): Disposable {
        var param: MutableMap<String, String> = LinkedHashMap()
        param["courseId"] = courseId
        // When packageId is null the key is left out of the map, rather than being sent empty.
        if (packageId != null)
            param["packageId"] = packageId
        return RetrofitManager.instance!!.creatApi(CourseCheckApi::class.java)
            .getCourseDetail(param)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }


    // 课时详情
    fun getLessonDetail(
        lessonId: String,
        packageId: String?,
        callback: SubscribCallback<Any>
    ): Disposable {
        var param: MutableMap<String, String> = LinkedHashMap()
        param["lessonId"] = lessonId
        if (packageId != null)
            param["packageId"] = packageId
        return RetrofitManager.instance!!.creatApi(CourseCheckApi::class.java)
            .getLessonDetail(param)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }


    fun completeLessonStudy(
        lessonId: String,
        callback: SubscribCallback<Any>
    ): Disposable {
        var param: MutableMap<String, String> = LinkedHashMap()
        param["lessonId"] = lessonId
        return RetrofitManager.instance!!.creatApi(CourseCheckApi::class.java)
            .completeLessonStudy(param)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

}
