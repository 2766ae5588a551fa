/*
 * Sends the apprenticeship requests. Each method turns its arguments into a string-keyed
 * LinkedHashMap, or sends no map at all. It then calls the matching PrenticeApi method from
 * RetrofitManager, composes the result with RxUtil.transformer(), and subscribes the given
 * callback, which is returned as the Disposable. The class keeps no state, so each call is
 * independent of the others. Optional arguments are dropped from the map in two ways: some are
 * skipped only when null, and others through TextUtils.isEmpty, which also skips empty strings.
 */
package com.zy.mentor.modle

import android.text.TextUtils

import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.zy.mentor.api.PrenticeApi
import com.zy.mentor.bean.MasterList
import com.zy.mentor.bean.PrenticeBrief
import com.zy.mentor.bean.PrenticeInfo

import io.reactivex.disposables.Disposable

import java.util.LinkedHashMap

class PrenticeModle {
    /** 拜师首页*/
    fun getPrenticeInfo(callback: SubscribCallback<PrenticeInfo>): Disposable {
        // This takes no parameters, so the request carries no map.
        return RetrofitManager.instance
                .creatApi(PrenticeApi::class.java)
                .getPrenticeInfo()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 成为导师
     * @param masterUserId 导师ID
     * @param status 同意状态
     */
    fun asMaster(masterUserId: String, status: String, callback: SubscribCallback<Any>): Disposable {
        val params = LinkedHashMap<String, String>()
        params["masterUserId"] = masterUserId
        params["status"] = status
        return RetrofitManager.instance
                .creatApi(PrenticeApi::class.java)
                .asMaster(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 撤销申请
     * @param id 申请ID
     */
    fun cancelApply(id: String, callback: SubscribCallback<Any>): Disposable {
        val params = LinkedHashMap<String, String>()
        params["id"] = id
        return RetrofitManager.instance
                .creatApi(PrenticeApi::class.java)
                .cancelApply(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 提交作业，linkAddr为空时不传
     */
    fun commitWork(taskId: String, taskMasterId: String, complete: String, linkAddr: String?, callback: SubscribCallback<Any>): Disposable {
        // taskId, taskMasterId and complete are always sent.
        val params= LinkedHashMap<String,String>()
        params["taskId"] = taskId
        params["taskMasterId"] = taskMasterId
        params["complete"] = complete
        // TextUtils.isEmpty is true for both null and "", so an empty link is left out. Once it
        // returns false the value is known to be non-null, which is why the !! below cannot throw.
        if (!TextUtils.isEmpty(linkAddr)) {
            params["linkAddr"] = linkAddr!!
        }
        return RetrofitManager.instance.creatApi(PrenticeApi::class.java)
                .commitWork(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 添加周记
     */
    fun addWeek(weeklyId: String?, masterId: String?, newJob: String, lastJob: String?, otherMatter: String?, linkAddr: String?, status: String?, subscribCallback: SubscribCallback<Any>): Disposable {
        val params = LinkedHashMap<String, String>()
        // newJob is the only required field and is always put first.
        params["newJob"] = newJob
        // These four fields are skipped when they are null or empty; for example, a lastJob of ""
        // is left out.
        if (!TextUtils.isEmpty(lastJob)) {
            params["lastJob"] = lastJob!!
        }
        if (!TextUtils.isEmpty(weeklyId)) {
            params["weeklyId"] = weeklyId!!
        }
        if (!TextUtils.isEmpty(masterId)) {
            params["masterId"] = masterId!!
        }
        if (!TextUtils.isEmpty(otherMatter)) {
            params["otherMatter"] = otherMatter!!
        }
        // linkAddr and status are skipped only when null, so an empty string for either one still
        // reaches the server as an empty value.
        if (linkAddr != null) {
            params["linkAddr"] = linkAddr
        }
        if (status != null) {
            params["status"] = status
        }
        return RetrofitManager.instance.creatApi(PrenticeApi::class.java)
                .addWeek(params)
                .compose(RxUtil.transformer())
                .subscribeWith(subscribCallback)
    }

    /**
     * 已读或待修改标识
     */
    fun updateStatus(mark: String, recordId:String?, relationId:String?, masterId:String?, discipleId:String?, callback: SubscribCallback<Any>):Disposable {
        // The key set and null rules match LearnCardModle.updateRead, but this map goes to
        // PrenticeApi.updateStatus.
        val params= LinkedHashMap<String,String>()
        params["mark"] = mark
        if (recordId != null) {
            params["recordId"] = recordId
        }
        if (relationId != null) {
            params["relationId"] = relationId
        }
        if (masterId != null) {
            params["masterId"] = masterId
        }
        if (discipleId != null) {
            params["discipleId"] = discipleId
        }

        return RetrofitManager.instance.creatApi(PrenticeApi::class.java)
                .updateStatus(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }



    /**
     * 成为徒弟状态查询
     */
    fun checkPrenStatus(callback: SubscribCallback<PrenticeInfo>):Disposable {
        // Like getPrenticeInfo, this sends no parameters and reports its result as a PrenticeInfo.
        return RetrofitManager.instance.creatApi(PrenticeApi::class.java)
                .checkPrenticeStatus()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
    /**
     * 查询师父列表
     */
    fun getMyMasterList( startNum:Int, callback: SubscribCallback<ListResponse<MasterList>>):Disposable {
        val params = LinkedHashMap<String, String>()
        // startNum is the index of the first master record. The page length is fixed to
        // RefreshManager.PAGE_SIZE, as in the paged learning-card lists.
        params["startNum"] = startNum.toString()
        params["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(PrenticeApi::class.java)
                .getMyMasterList(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
    /**
     * 申请出师
     * @param reason 原因,当为毕业时可为空
     * @param relationId 关联关系id
     * @param masterId 师父id
     * @param type 1出师，2毕业
     */
    fun applyRelationOut( reason:String?, relationId:String, masterId:String, type:String, callback: SubscribCallback<Any>):Disposable {
        val params = LinkedHashMap<String, String>()
        // reason is put first when it is present, and a null reason just leaves the key out.
        // relationId, masterId and type are always sent.
        if (reason != null) {
            params["reason"] = reason
        }
        params["relationId"] = relationId
        params["masterId"] = masterId
        params["type"] = type
        return RetrofitManager.instance.creatApi(PrenticeApi::class.java)
                .applyRelationOut(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 徒弟信息（顶部）
     * @param discipleId 徒弟id
     * @param relationId 关联关系id
     */
    fun getPrenticeBrief(discipleId:String, relationId:String, callback: SubscribCallback<PrenticeBrief>):Disposable {
        // Both ids are required and always sent together.
        val params = LinkedHashMap<String, String>()
        params["discipleId"] = discipleId
        params["relationId"] = relationId
        return RetrofitManager.instance.creatApi(PrenticeApi::class.java)
                .getPrenticeBrief(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
    /**
     * 获取完成数量
     * @param relationId 关联关系id
     */
    fun getCompleteCount(relationId:String, callback: SubscribCallback<Map<String, String>>):Disposable {
        // The callback receives a raw Map<String, String> rather than a bean, so its keys come
        // from the server response and are not fixed by this code.
        val params = LinkedHashMap<String, String>()
        params["relationId"] = relationId
        return RetrofitManager.instance.creatApi(PrenticeApi::class.java)
                .getCompleteCount(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

}
