/*
 * Wraps each tree-growing network call in a method that builds a TreeApi proxy through
 * RetrofitManager, sends the request, and passes the result to the caller's callback. Every method
 * follows the same path: optional arguments go into an insertion-ordered string map, the TreeApi
 * call returns a stream, RxUtil.transformer() is applied, and subscribeWith attaches the callback.
 * RxJava's subscribeWith returns the observer it was given, so the Disposable each method returns
 * is the callback itself. Disposing it stops that request's delivery. The class keeps no fields,
 * so its methods can be called in any order.
 */
package com.zy.growtree.modle

import android.text.TextUtils

import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.util.RxUtil
import com.zy.growtree.api.TreeApi
import com.zy.growtree.bean.TreeAchieve
import com.zy.growtree.bean.TreeDynamic
import com.zy.growtree.bean.TreeFarm
import com.zy.growtree.bean.TreeFriendHomeInfo
import com.zy.growtree.bean.TreeFriendRecommend
import com.zy.growtree.bean.TreeFriends
import com.zy.growtree.bean.TreeHomeInfo
import com.zy.growtree.bean.TreeObtain
import com.zy.growtree.bean.TreeRewards
import com.zy.growtree.bean.TreeShop
import com.zy.growtree.bean.TreeSystemBean
import com.zy.growtree.bean.TreeTips

import io.reactivex.disposables.Disposable

/**
 * Has no state and only forwards to the API, so one instance can be shared or a new one created
 * for each call with the same effect.
 */
class TreeModle {
    /**
     * Sends no query map. The result type, TreeHomeInfo, is shared with getMyPower, waterMyself
     * and buyAndPlantTree, so a single callback type can handle all four.
     */
    fun getMyTreeInfo(callback: SubscribCallback<TreeHomeInfo>): Disposable {
        return RetrofitManager.instance.creatApi(TreeApi::class.java)
                .getMyTreeInfo()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    //===== 好友列表 =====
    fun getFriendsList(startNum: Int, callback: SubscribCallback<ListResponse<TreeFriends>>): Disposable {
        // LinkedHashMap keeps keys in the order they are added, so parameters reach the API in
        // this order. The map holds only strings, so numbers are converted with toString.
        val params: MutableMap<String, String> = LinkedHashMap()
        params["startNum"] = startNum.toString() //偏移量
        // The page size comes from RefreshManager.PAGE_SIZE, so changing it there also changes how
        // many friends each page requests.
        params["querySize"] = RefreshManager.PAGE_SIZE.toString() //个数限制
        return RetrofitManager.instance.creatApi(TreeApi::class.java)
                .getFriendsList(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    //===== 个人动态列表=====
    fun getMyDynamic(friendId: String?, queryFlag: String?, startNum: Int,
                     callback: SubscribCallback<ListResponse<TreeDynamic>>): Disposable {
        val params: MutableMap<String, String> = LinkedHashMap()
        // TextUtils.isEmpty is true for both null and "". In either case the key is left out of
        // the map entirely, and the !! below cannot throw.
        if (!TextUtils.isEmpty(friendId)) {
            params["friendId"] = friendId!! //用户id
        }
        // queryFlag follows the same rule and is sent only when it holds text.
        if (!TextUtils.isEmpty(queryFlag)) {
            params["queryFlag"] = queryFlag!!
        }
        // startNum is an offset, not a page number. If the page size were 10, the second page
        // would use startNum 10 and the third would use startNum 20.
        params["startNum"] = startNum.toString() //偏移量
        params["querySize"] = RefreshManager.PAGE_SIZE.toString() //个数限制
        // The same getFriendDynamic endpoint is called whether or not friendId was added to the
        // map.
        return RetrofitManager.instance.creatApi(TreeApi::class.java)
                .getFriendDynamic(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    //===== 获取我的能量信息 =====
    fun getMyPower(callback: SubscribCallback<TreeHomeInfo>): Disposable {
        return RetrofitManager.instance.creatApi(TreeApi::class.java)
                .getMyPower()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    //===== 获取好友能量信息 =====
    fun getFriendPower(friendId: String,
                       callback: SubscribCallback<TreeFriendHomeInfo>): Disposable {
        // friendId is sent exactly as given. Unlike getMyDynamic, there is no empty check, so an
        // empty string is still sent as a key.
        val params: MutableMap<String, String> = LinkedHashMap()
        params["friendId"] = friendId
        return RetrofitManager.instance.creatApi(TreeApi::class.java)
                .getFriendPower(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    //===== 我的农田 =====
    fun getMyFarm(callback: SubscribCallback<List<TreeFarm>>): Disposable {
        // The callback receives a plain List rather than a ListResponse, and no offset is sent, so
        // this result is not paged.
        return RetrofitManager.instance.creatApi(TreeApi::class.java)
                .getMyFarm()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    //===== 给自己的树浇水 =====
    fun waterMyself(callback: SubscribCallback<TreeHomeInfo>): Disposable {
        return RetrofitManager.instance.creatApi(TreeApi::class.java)
                .waterMyself()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    //===== 给好友的树浇水 =====
    fun waterFriends(friendId: String,
                     callback: SubscribCallback<TreeFriendHomeInfo>): Disposable {
        // Builds the same single-key map as getFriendPower and getFriendTreeInfo. All three
        // deliver a TreeFriendHomeInfo.
        val params: MutableMap<String, String> = LinkedHashMap()
        params["friendId"] = friendId

        return RetrofitManager.instance.creatApi(TreeApi::class.java)
                .waterFriends(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    //===== 小树品种列表 =====
    fun getTreeShopData(callback: SubscribCallback<List<TreeShop>>): Disposable {
        return RetrofitManager.instance.creatApi(TreeApi::class.java)
                .getTreeShopData()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    //===== 购买树苗 =====
    fun buyAndPlantTree(treeId: String, callback: SubscribCallback<TreeHomeInfo>): Disposable {
        // treeId is passed through without validation, and the response arrives as TreeHomeInfo
        // like the other calls that act on the user's own tree.
        val params: MutableMap<String, String> = LinkedHashMap()
        params["treeId"] = treeId

        return RetrofitManager.instance.creatApi(TreeApi::class.java)
                .buyAndPlantTree(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    //===== 获取好友的树信息 =====
    fun getFriendTreeInfo(friendId: String,
                          callback: SubscribCallback<TreeFriendHomeInfo>): Disposable {
        val params: MutableMap<String, String> = LinkedHashMap()
        params["friendId"] = friendId

        return RetrofitManager.instance.creatApi(TreeApi::class.java)
                .getFriendTreeInfo(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    //===== 根据key值查询系统常量参数信息 =====
    fun getSystemParams(paramKey: String,
                        callback: SubscribCallback<TreeSystemBean>): Disposable {
        // The map always contains two keys, unitId first and then paramKey.
        val params: MutableMap<String, String> = LinkedHashMap()
        // AppSetting.inst.unitId may be null. The elvis operator keeps the key present with an
        // empty value instead of dropping it, so the request shape does not change.
        params["unitId"] = AppSetting.inst.unitId ?: "" //区域id
        params["paramKey"] = paramKey
        return RetrofitManager.instance.creatApi(TreeApi::class.java)
                .getSystemParams(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    //===== 获取种树科普 =====
    fun getTreeTips(callback: SubscribCallback<List<TreeTips>>): Disposable {
        return RetrofitManager.instance.creatApi(TreeApi::class.java)
                .getTreeTips()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    //===== 获取能量获取记录列表 =====
    fun getTreeObtainRecord(startNum: Int, callback: SubscribCallback<TreeObtain>): Disposable {
        // Paging uses the same offset and PAGE_SIZE scheme as the list calls, but the callback
        // type is TreeObtain rather than ListResponse.
        val params: MutableMap<String, String> = LinkedHashMap()
        params["startNum"] = startNum.toString() //偏移量
        params["querySize"] = RefreshManager.PAGE_SIZE.toString() //个数限制
        return RetrofitManager.instance.creatApi(TreeApi::class.java)
                .getTreeObtainRecord(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }


    //===== 采摘我的一棵树 =====
    fun collectTree(callback: SubscribCallback<List<TreeRewards>>): Disposable {
        // Sends no parameters, and the rewards come back as a plain List of TreeRewards.
        return RetrofitManager.instance.creatApi(TreeApi::class.java)
                .collectTree()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }


    //===== 成就勋章信息 =====
    fun getTreeAchieve(callback: SubscribCallback<List<TreeAchieve>>): Disposable {
        return RetrofitManager.instance.creatApi(TreeApi::class.java)
                .getTreeAchieve()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    //===== 成就勋章详细信息 =====
    fun getTreeAchieveDetail(treeId: String,
                             callback: SubscribCallback<List<TreeAchieve>>): Disposable {
        // The detail call is keyed by treeId and returns the same List of TreeAchieve type as
        // getTreeAchieve, so both calls can share list-handling code.
        val params: MutableMap<String, String> = LinkedHashMap()
        params["treeId"] = treeId
        return RetrofitManager.instance.creatApi(TreeApi::class.java)
                .getTreeAchieveDetail(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    //==== 弹框后端传 =====
    fun getMedalPermission(callback: SubscribCallback<Map<String, String>>): Disposable = RetrofitManager.instance.creatApi(TreeApi::class.java)
            .getMedalPermission()
            .compose(RxUtil.transformer())
            .subscribeWith(callback)

    //===== 推荐好友 =====
    fun getTreeRecomFriend(startNum: Int,
                           callback: SubscribCallback<ListResponse<TreeFriendRecommend>>): Disposable {
        // Paged like getFriendsList, with the offset and PAGE_SIZE, but it delivers
        // TreeFriendRecommend items.
        val params: MutableMap<String, String> = LinkedHashMap()
        params["startNum"] = startNum.toString() //偏移量
        params["querySize"] = RefreshManager.PAGE_SIZE.toString() //个数限制
        return RetrofitManager.instance.creatApi(TreeApi::class.java)
                .getTreeRecomFriend(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    //===== 推荐好友员工工号 =====
    fun getUserInfoByEmpNum(condition: String,
                            startNum: Int,
                            callback: SubscribCallback<ListResponse<TreeFriendRecommend>>): Disposable {
        // condition is added first and sent unchecked, followed by the same offset and PAGE_SIZE
        // pair, so search results page the same way as recommendations.
        val params: MutableMap<String, String> = LinkedHashMap()
        params["condition"] = condition
        params["startNum"] = startNum.toString() //偏移量
        params["querySize"] = RefreshManager.PAGE_SIZE.toString() //个数限制
        return RetrofitManager.instance.creatApi(TreeApi::class.java)
                .getUserInfoByEmpNum(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }


    //===== 关注 ====
    fun dynamicFollow(followUserId: String, followType: String, callback: SubscribCallback<Any>): Disposable {
        // Both ids are sent as given strings. The callback is typed Any, so any response body is
        // accepted without a specific bean.
        val params: MutableMap<String, String> = LinkedHashMap()
        params["followUserId"] = followUserId
        params["followType"] = followType
        return RetrofitManager.instance.creatApi(TreeApi::class.java)
                .dynamicFollow(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
}
