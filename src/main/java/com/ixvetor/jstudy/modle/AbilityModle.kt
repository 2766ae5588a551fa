/*
 * Builds the ability-related HTTP calls. Each method packs its arguments into a string map, or
 * passes a bean or nothing, and gets the AbilityApi service from RetrofitManager. It then applies
 * the shared RxUtil transformer and subscribes the caller's SubscribCallback. The returned
 * Disposable is that subscribed callback, which a presenter can register so the request can be
 * disposed later. The class keeps no state between calls. Paged queries send startNum as the query
 * start and RefreshManager.PAGE_SIZE as querySize.
 */
package com.ixvetor.jstudy.modle

import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.ixvetor.jstudy.bean.ability.AbilityBrief
import com.ixvetor.jstudy.bean.ability.AbilityCheckInfo
import com.ixvetor.jstudy.bean.ability.AbilityContactBean
import com.ixvetor.jstudy.bean.ability.AbilityInfo
import com.ixvetor.jstudy.bean.ability.AbilityListJob
import com.ixvetor.jstudy.bean.ability.AbilitySignHistory
import com.ixvetor.jstudy.bean.ability.AbilityTypes
import com.ixvetor.jstudy.bean.ability.AbilityUploadBean
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import com.ixvetor.jstudy.net.api.AbilityApi

import io.reactivex.disposables.Disposable

import java.util.LinkedHashMap

class AbilityModle {


    /**
     * 获取技能清单列表
     * @param zoneCode 查找条件
     * @param callback 回调
     */
    fun getAbilityList(zoneCode: String?,callback: SubscribCallback<List<AbilityListJob>>): Disposable {
        // LinkedHashMap keeps the parameters in insertion order.
        val map = LinkedHashMap<String, String>()
        // With a null or empty zoneCode the map stays empty, so the request carries no zone filter
        // at all.
        if(!zoneCode.isNullOrEmpty()) map["zoneCode"] = zoneCode
        return RetrofitManager.instance.creatApi(AbilityApi::class.java)
                .getAbilityList(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取技能简介
     * @param id 技能Id
     * @param callback 回调
     */
    fun getAbilityBrief(id: String,callback: SubscribCallback<AbilityBrief>): Disposable {
        val map = LinkedHashMap<String, String>()
        // The ability id is required and is always sent under the key id.
        map["id"] = id
        return RetrofitManager.instance.creatApi(AbilityApi::class.java)
                .getAbilityBrief(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取技能验证记录
     * @param abilityId 技能id
     * @param startNum 查询起点
     * @param callback 回调
     */
    fun getMyAbilityRecord(abilityId: String?,startNum: Int,callback: SubscribCallback<ListResponse<AbilityUsers>>): Disposable {
        val map = LinkedHashMap<String, String>()
        // A null abilityId omits the key instead of sending a blank value. Unlike zoneCode above,
        // an empty string is still sent.
        if(abilityId != null) map["abilityId"] = abilityId
        // For example, startNum 20 produces startNum="20", plus querySize set to PAGE_SIZE as
        // text, which requests the page that starts at 20.
        map["startNum"] = "$startNum"
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(AbilityApi::class.java)
                .getMyAbilityRecord(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 查找同事
     * @param abilityId 技能id 不能为空
     * @param condition 查询条件
     * @param startNum 查询起点
     * @param callback 回调
     */
    fun searchUsers(abilityId: String,condition: String?,deptCode: String?,startNum: Int,callback: SubscribCallback<AbilityContactBean>): Disposable {
        val map = LinkedHashMap<String, String>()
        // abilityId is required and always sent, which matches the documented rule that it must
        // not be empty.
        map["abilityId"] = abilityId
        // condition and deptCode are added only when they are non-null and non-empty. A blank
        // search therefore sends just abilityId and the two paging keys.
        if(!condition.isNullOrEmpty()) map["condition"] = condition
        if(!deptCode.isNullOrEmpty()) map["deptCode"] = deptCode
        map["startNum"] = "$startNum"
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(AbilityApi::class.java).searchUsers(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取验证信息
     * @param id 技能id
     * @param callback 回调
     */
    fun getCheckInfo(id: String,abilityUserId: String,callback: SubscribCallback<AbilityCheckInfo>): Disposable {
        // Both ids are mandatory and are sent under id and abilityUserId.
        val map = LinkedHashMap<String, String>()
        map["id"] = id
        map["abilityUserId"] = abilityUserId
        return RetrofitManager.instance.creatApi(AbilityApi::class.java).getCheckInfo(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }


    /**
     * 获取签名历史
     * @param callback 回调
     */
    fun getSignHistory(callback: SubscribCallback<List<AbilitySignHistory>>): Disposable {
        // The endpoint takes no parameters, so no map is built.
        return RetrofitManager.instance.creatApi(AbilityApi::class.java).getSignHistory()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 添加新的签名
     * @param signUrl 签名的Url
     * @param callback 回调
     */
    fun addNewSign(signUrl: String, callback: SubscribCallback<Any>): Disposable {
        val map = LinkedHashMap<String, String>()
        // The caller supplies the signature URL; this method only wraps it under the key signUrl.
        map["signUrl"] = signUrl
        return RetrofitManager.instance.creatApi(AbilityApi::class.java)
                .addNewSign(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 删除签名
     * @param signId 签名 ID
     * @param callback 回调
     */
    fun deleteSign(signId: String, callback: SubscribCallback<Any>): Disposable {
        val map = LinkedHashMap<String, String>()
        // The signature id goes out under the generic key id, not signId.
        map["id"] = signId
        return RetrofitManager.instance.creatApi(AbilityApi::class.java)
                .deleteSign(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 反馈
     * @param abilityId 技能id
     * @param explainReason 反馈内容
     * @param callback 回调
     */
    fun abilityFeedback(abilityId: String, explainReason: String, callback: SubscribCallback<Any>): Disposable {
        val map = LinkedHashMap<String, String>()
        // Both the ability id and the feedback text are required and sent as given, with no empty
        // check.
        map["abilityId"] = abilityId
        map["explainReason"] = explainReason
        return RetrofitManager.instance.creatApi(AbilityApi::class.java)
                .abilityFeedback(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }


    /**
     * 获取全部申请的技能列表
     * @param startNum 查询起点
     * @param callback 回调
     */
    fun getAbilityRecord (startNum: Int, callback: SubscribCallback<ListResponse<AbilityInfo>>): Disposable {
        // Uses the same paging scheme as getMyAbilityRecord but applies no filter, so it pages
        // through the whole list.
        val map = LinkedHashMap<String, String>()
        map["startNum"] = "$startNum"
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(AbilityApi::class.java)
                .getAbilityRecord(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 保存草稿
     * @param draft 草稿内容
     * @param callback 回调
     */
    fun saveAbilityDraft(draft: AbilityUploadBean, callback: SubscribCallback<Any>): Disposable {
        // The draft bean is passed as-is rather than flattened into a map, so its own fields form
        // the request content.
        return RetrofitManager.instance.creatApi(AbilityApi::class.java)
                .saveAbilityDraft(draft)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 通知接收人 或 结束 技能学习
     * @param abilityId 技能id
     * @param receiveUserId 接收人
     * @param callback 回调
     */
    fun notifyFinishStudy (abilityId: String, receiveUserId: String, callback: SubscribCallback<Any>): Disposable {
        val map = LinkedHashMap<String, String>()
        // Both ids are required and are sent unchanged under abilityId and receiveUserId.
        map["abilityId"] = abilityId
        map["receiveUserId"] = receiveUserId
        return RetrofitManager.instance.creatApi(AbilityApi::class.java)
                .notifyFinishStudy(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取所有类型
     * @param callback 回调
     */
    fun getAbilityTypes(callback: SubscribCallback<List<AbilityTypes>>): Disposable {
        // Like getSignHistory, this sends no parameters and only relays the callback.
        return RetrofitManager.instance.creatApi(AbilityApi::class.java)
                .getAbilityTypes()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }


}
