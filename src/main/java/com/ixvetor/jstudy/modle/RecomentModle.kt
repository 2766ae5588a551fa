/*
 * Wraps the home-page and recommendation HTTP calls behind one-call methods. Each method gets a
 * service interface from RetrofitManager.instance.creatApi and, where needed, builds a
 * string-to-string parameter map. It then passes the returned stream through RxUtil.transformer()
 * and subscribes the caller's SubscribCallback to it. RxJava's subscribeWith returns the observer
 * it was given, so the Disposable handed back is that same callback, and disposing it stops
 * delivery of the result. The class keeps no state, so its methods can be called in any order.
 */
package com.ixvetor.jstudy.modle

import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.NewsttBean
import com.ixvetor.jstudy.bean.WelcomeBean
import com.ixvetor.jstudy.bean.growth.PostRight
import com.ixvetor.jstudy.bean.menu.MenuResponse
import com.ixvetor.jstudy.bean.recommend.AdvertModule
import com.ixvetor.jstudy.bean.recommend.RecommendBean
import com.ixvetor.jstudy.bean.recommend.WeeklyGroup
import com.ixvetor.jstudy.bean.recommend.WeeklyRecom
import com.ixvetor.jstudy.net.api.HomeApi
import com.ixvetor.jstudy.net.api.KnowledgeApi
import com.ixvetor.jstudy.net.api.RecomentApi
import com.zy.mentor.bean.IdentityInfo
import com.zy.mentor.bean.PrenticeInfo

import io.reactivex.disposables.Disposable

/**
 * A new API proxy is requested from RetrofitManager on every call rather than kept in a field.
 */
class RecomentModle {
    //获得推荐数据
    fun getRecommendData(callback: SubscribCallback<RecommendBean>): Disposable =
        RetrofitManager.instance.creatApi(RecomentApi::class.java).getRecommendData()
            .compose(RxUtil.transformer())
            .subscribeWith(callback)

    /**
     * Asks for charged courses three at a time, because querySize is fixed at "3". startNum is
     * sent as its decimal string, so startNum 6 produces {startNum=6, querySize=3}.
     */
    fun getKnowlegeSuperData(startNum: Int, callback: SubscribCallback<ListResponse<Course>>): Disposable {
        val params = mutableMapOf<String, String>()
        params["startNum"] = startNum.toString()
        params["querySize"] = "3"
        return RetrofitManager.instance.creatApi(KnowledgeApi::class.java).getChargeCourse(params)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    //首页文字目录
    fun getAllMenus(callback: SubscribCallback<MenuResponse>): Disposable =
        RetrofitManager.instance.creatApi(RecomentApi::class.java).getAllMenus()
            .compose(RxUtil.transformer())
            .subscribeWith(callback)

    //获取师傅信息
    fun mentorRecognise(callback: SubscribCallback<IdentityInfo>): Disposable =
        RetrofitManager.instance.creatApi(RecomentApi::class.java).mentorRecognise()
            .compose(RxUtil.transformer())
            .subscribeWith(callback)

    //获取收徒状态
    fun getMasterStatus(callback: SubscribCallback<PrenticeInfo>): Disposable =
        RetrofitManager.instance.creatApi(RecomentApi::class.java).getMasterStatus()
            .compose(RxUtil.transformer())
            .subscribeWith(callback)

    //获取成长权限
    fun getGrowPermission(callback: SubscribCallback<PostRight>): Disposable =
        RetrofitManager.instance.creatApi(RecomentApi::class.java).getGrowPermission()
            .compose(RxUtil.transformer())
            .subscribeWith(callback)

    //获取本周推荐列表
    fun weeklyRecommend(groupId: String?, orderType: String, startNum: Int, callback: SubscribCallback<ListResponse<WeeklyRecom>>): Disposable {
        val params = mutableMapOf<String, String>()
        // A null groupId leaves the key out of the map entirely rather than sending an empty
        // value.
        if (groupId != null) {
            params["groupId"] = groupId
        }
        params["orderType"] = orderType
        // Example: groupId null, orderType "1", startNum 20 gives {orderType=1, startNum=20,
        // querySize=PAGE_SIZE}, with no groupId key.
        params["startNum"] = startNum.toString()
        // The page length follows RefreshManager.PAGE_SIZE, so changing that constant changes how
        // many items each request asks for.
        params["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(RecomentApi::class.java).weeklyRecommend(params)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    /**
     * Only the item id is sent, and the result type is Any, so the callback gets no typed payload
     * to read.
     */
    fun addWeeklyTr(id: String, callback: SubscribCallback<Any>): Disposable {
        val params = mutableMapOf<String, String>()
        params["id"] = id
        return RetrofitManager.instance.creatApi(RecomentApi::class.java).addWeeklyTr(params)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    fun addAdsTr(id: String, callback: SubscribCallback<Any>): Disposable {
        val params = mutableMapOf<String, String>()
        params["id"] = id
        return RetrofitManager.instance.creatApi(RecomentApi::class.java).addAdsTr(params)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    //首页banner标志
    fun addHomeBannerAdsTr(id: String, callback: SubscribCallback<Any>): Disposable {
        val params = mutableMapOf<String, String>()
        // The id goes under the key bannerId, not id as in addAdsTr and addWeeklyTr.
        // addLearnbarBannerAdsTr uses the same key against a different endpoint.
        params["bannerId"] = id
        return RetrofitManager.instance.creatApi(RecomentApi::class.java).addHomeBannerAdsTr(params)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    //学习吧banner标志
    fun addLearnbarBannerAdsTr(id: String, callback: SubscribCallback<Any>): Disposable {
        val params = mutableMapOf<String, String>()
        params["bannerId"] = id
        return RetrofitManager.instance.creatApi(RecomentApi::class.java).addLearnbarBannerAdsTr(params)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    //获取高校信息
    fun getCollegeList(callback: SubscribCallback<List<AdvertModule>>): Disposable =
        RetrofitManager.instance.creatApi(RecomentApi::class.java).getCollegeList()
            .compose(RxUtil.transformer())
            .subscribeWith(callback)

    //开机广告
    fun queryWelcomeInfo(callback: SubscribCallback<WelcomeBean>): Disposable =
        RetrofitManager.instance.creatApi(HomeApi::class.java).queryWelcomeInfo()
            .compose(RxUtil.transformer())
            .subscribeWith(callback)

    //更改头像
    fun changePersonAvatar(headUrl: String, callback: SubscribCallback<Any>): Disposable {
        val params = mutableMapOf<String, String>()
        // The map carries only this one key, and headUrl is passed through unchanged.
        params["headUrl"] = headUrl
        return RetrofitManager.instance.creatApi(HomeApi::class.java).changePersonAvatar(params)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    //更改签名、性别、生日、爱好、地址
    fun changeUserInfos(userSign: String?, gender: String?, birthday: String?, hobby: String?, addr: String?, callback: SubscribCallback<Any>): Disposable {
        // Each null argument is left out of the map, so only the fields being changed are sent.
        // For example, gender "1" with the rest null sends {gender=1}, and all five null sends an
        // empty map.
        val params = mutableMapOf<String, String>()
        if (userSign != null) params["userSign"] = userSign
        if (gender != null) params["gender"] = gender
        if (birthday != null) params["birthday"] = birthday
        if (hobby != null) params["hobby"] = hobby
        if (addr != null) params["addr"] = addr
        return RetrofitManager.instance.creatApi(HomeApi::class.java).changePersonAvatar(params)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    //获取分组列表
    fun getWeeklyGroups(type: String, callback: SubscribCallback<List<WeeklyGroup>>) : Disposable {
        val params = mutableMapOf<String, String>()
        // type is forwarded as given, with no check of its value.
        params["type"] = type
        return RetrofitManager.instance.creatApi(RecomentApi::class.java).getWeeklyGroups(params)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    //获取新闻列表
    fun getNewsList(groupId: String?, orderType: String, startNum: Int, callback: SubscribCallback<ListResponse<NewsttBean>>): Disposable{
        // Builds the same parameter set as weeklyRecommend: an optional groupId, then orderType,
        // startNum and querySize from RefreshManager.PAGE_SIZE. Both lists therefore page the same
        // way, and a change to one scheme may need the same change in the other.
        val params = mutableMapOf<String, String>()
        if (groupId != null) {
            params["groupId"] = groupId
        }
        params["orderType"] = orderType
        params["startNum"] = startNum.toString()
        params["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(RecomentApi::class.java).getNewsList(params)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }
    //转发数提交
    fun forwardNumCommit(type: String, id: String, toType: String, callback: SubscribCallback<Any>): Disposable {
        // All three keys are always sent, and type, id and toType go out exactly as the caller
        // passes them.
        val params = mutableMapOf<String, String>()
        params["type"] = type
        params["id"] = id
        params["toType"] = toType
        return RetrofitManager.instance.creatApi(RecomentApi::class.java).forwardNumCommit(params)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }
}
