/*
 * Wraps the home-screen and course-selection endpoints of HomeApi as one-call requests. Each
 * method gets a fresh HomeApi from RetrofitManager and, where the endpoint needs them, packs its
 * arguments into a string map. It then applies RxUtil.transformer() and subscribes the caller's
 * SubscribCallback with subscribeWith, which hands back that same callback as the Disposable. The
 * class holds no state, so its methods can be called in any order and from separate screens.
 */
package com.ixvetor.jstudy.modle

import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.SalaryInfos
import com.ixvetor.jstudy.bean.recommend.CourseType
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHome
import com.ixvetor.jstudy.net.api.HomeApi

import io.reactivex.disposables.Disposable

import java.util.LinkedHashMap

class HomeModle {

    /**
     * 获取知识超市栏目标题
     */
    fun getHomeTitles(callback: SubscribCallback<List<CourseType>>): Disposable = RetrofitManager.instance.creatApi(HomeApi::class.java).getHomeTitles()
            .compose(RxUtil.transformer())
            .subscribeWith(callback)

    /**
     * 获取知识超市特色课程
     */
    fun getCourseBySpecial(id: String?, twoTypeId: String?, type: String, startNum: Int, callback: SubscribCallback<ListResponse<Course>>): Disposable {
        // Keys keep insertion order; id and twoTypeId are stored even when null, unlike the
        // KnowledgeModle query, which leaves out empty filters.
        val datas = LinkedHashMap<String, String?>()
        datas.put("oneTypeId", id)
        datas.put("twoTypeId", twoTypeId)
        datas.put("type", type)
        // startNum is the paging position chosen by the caller; querySize is always the shared
        // RefreshManager.PAGE_SIZE, so every page request asks for the same count.
        datas.put("startNum", startNum.toString())
        datas.put("querySize", RefreshManager.PAGE_SIZE.toString())
        // The returned Disposable is the callback object itself, so the caller disposes that to
        // stop this response from being delivered.
        return RetrofitManager.instance.creatApi(HomeApi::class.java).getCourseBySpecial(datas)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 选课中心 左侧标题列表
     */
    fun getCourseSubTitle(id: String, callback: SubscribCallback<List<com.ixvetor.jstudy.bean.CourseType>>): Disposable {
        // The parent id is the only request parameter.
        val datas = LinkedHashMap<String, String>()
        datas["id"] = id
        return RetrofitManager.instance.creatApi(HomeApi::class.java).getCourseSubTitle(datas)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 选课中心 右侧按栏目显示课程信息
     */
    fun getCourseByClassify(typeId: String, type: String, startNum: Int, callback: SubscribCallback<ListResponse<Course>>): Disposable {
        // Same paging pair as getCourseBySpecial, but every value here is non-null, so the map is
        // typed without nullable values.
        val datas = LinkedHashMap<String, String>()
        datas.put("typeId", typeId)
        datas.put("type", type)
        datas.put("startNum", startNum.toString())
        datas.put("querySize", RefreshManager.PAGE_SIZE.toString())
        return RetrofitManager.instance.creatApi(HomeApi::class.java).getCourseByClassify(datas)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 学习首页
     */
    fun getStudyIndex(callback: SubscribCallback<StudyHome>): Disposable = RetrofitManager.instance.creatApi(HomeApi::class.java).getStudyIndex()
            .compose(RxUtil.transformer())
            .subscribeWith(callback)

    /**
     * 工资条
     * @param month 月份，按原样作为 wTimes 发送
     */
    fun getSalaryInfos(month: String, callback: SubscribCallback<SalaryInfos>): Disposable =
        RetrofitManager.instance.creatApi(HomeApi::class.java).getSalaryInfos(mapOf("wTimes" to month))
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
}
