/*
 * Wraps the user-info requests of UserInfoApi: each method builds the request, applies
 * RxUtil.transformer() and subscribes the caller's SubscribCallback. That same callback comes back
 * as the Disposable, so the caller can cancel the request. No state is kept, so the methods can be
 * called in any order.
 */
package com.ixvetor.jstudy.modle

import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.ixvetor.jstudy.bean.UserHomePageInfo
import com.ixvetor.jstudy.net.api.UserInfoApi

import io.reactivex.disposables.Disposable

class UserInfoModle {
    /**
     * 查询个人用户信息
     */
    fun queryUserInfo(type: String?, otherUserId: String?, callback: SubscribCallback<UserHomePageInfo>): Disposable {
        // A null argument is left out of the map instead of being sent, so a call with both
        // arguments null sends an empty map.
        var map = mutableMapOf<String,String>()
        if (type != null) {
            map["type"] = type!!
        }
        if (otherUserId != null) {
            map["otherUserId"] = otherUserId!!
        }
        // subscribeWith returns the observer it was given, so the Disposable here is the caller's
        // own callback.
        return RetrofitManager.instance
                .creatApi(UserInfoApi::class.java)
                .queryUserInfo(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 个人中心  查询评论数量以及 系统消息数量接口
     */
    fun getFeedBackCount(callback: SubscribCallback<Map<String, Int>>): Disposable {
        return RetrofitManager.instance
                .creatApi(UserInfoApi::class.java)
                .getFeedBackCount()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 查询用户是否是老师
     */
    fun queryMyselfIsTeacher(callback: SubscribCallback<Map<String, String>>): Disposable {
        return RetrofitManager
                .instance
                .creatApi(UserInfoApi::class.java)
                .queryMyselfIsTeacher()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

}
