/*
 * Wraps the score HTTP calls. Each method builds a parameter map where needed, gets ScoreObtainApi
 * from RetrofitManager and applies RxUtil.transformer(). It then subscribes the given callback and
 * returns that same callback as the Disposable. The two getScore variants send an identical
 * request to the same endpoint and differ only in which callback type receives the result.
 */
package com.ixvetor.jstudy.modle

import android.text.TextUtils

import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.http.SubscribWithNotNotifyCallback
import com.ixvetor.core.util.RxUtil
import com.ixvetor.jstudy.bean.score.ScoreInfo
import com.ixvetor.jstudy.bean.score.ScoreRecord
import com.ixvetor.jstudy.net.api.ScoreObtainApi

import io.reactivex.disposables.Disposable

class ScoreObtainModle {
    fun queryScoreTotal(callback: SubscribCallback<Int>): Disposable =
        RetrofitManager.instance.creatApi(ScoreObtainApi::class.java).queryScoreTotal()
            .compose(RxUtil.transformer())
            .subscribeWith(callback)

    fun getScore(acquireType: String, generalId: String?, callback: SubscribCallback<String>): Disposable {
        val map = mutableMapOf<String, String>()
        map["acquireType"] = acquireType
        // TextUtils.isEmpty is true for both null and "", so generalId is added only when it has
        // at least one character. This check also guarantees the !! below never sees null.
        if (!TextUtils.isEmpty(generalId)) {
            map["generalId"] = generalId!!
        }
        return RetrofitManager.instance.creatApi(ScoreObtainApi::class.java).getScore(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    /**
     * Sends the same request as getScore, but delivers the result to a
     * SubscribWithNotNotifyCallback instead of a SubscribCallback.
     */
    fun getScoreAtSingAc(acquireType: String, generalId: String?, callback: SubscribWithNotNotifyCallback<String>): Disposable {
        val map = mutableMapOf<String, String>()
        map["acquireType"] = acquireType
        if (!TextUtils.isEmpty(generalId)) {
            map["generalId"] = generalId!!
        }
        return RetrofitManager.instance.creatApi(ScoreObtainApi::class.java).getScore(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    fun getScoreInfo(callback: SubscribCallback<ScoreInfo>): Disposable =
        RetrofitManager.instance.creatApi(ScoreObtainApi::class.java).getScoreInfo()
            .compose(RxUtil.transformer())
            .subscribeWith(callback)

    fun getScoreRecored(time: String, callback: SubscribCallback<ScoreRecord>): Disposable {
        val map = mutableMapOf<String, String>()
        // The time string is forwarded in whatever format the caller supplies.
        map["time"] = time
        return RetrofitManager.instance.creatApi(ScoreObtainApi::class.java).getScoreRecored(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

}
