package com.zy.mentor.modle

import android.text.TextUtils
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.zy.mentor.api.MasterApi
import com.zy.mentor.bean.MasterAddWork
import com.zy.mentor.bean.MasterInfo
import com.zy.mentor.bean.MasterWork
import com.zy.mentor.bean.MasterWorkInfo
import com.zy.mentor.bean.PrePrentice
import com.zy.mentor.bean.Prentice
import com.zy.mentor.bean.WeekComment
import com.zy.mentor.bean.WeekInfo
import io.reactivex.disposables.Disposable
import java.util.LinkedHashMap

/**
 * Every method follows one pattern: build an ordered string map of request parameters, call the
 * matching MasterApi endpoint, apply RxUtil.transformer(), and subscribe the callback.
 * LinkedHashMap keeps the keys in the order they were put. Each call creates the API through
 * RetrofitManager.instance.creatApi rather than holding a field.
 */
class MasterModle {
    /**
     * 导师选择专业分类
     * @param categoryId String - 专业分类编码
     * @param callback SubscribCallback<Any>
     * @return Disposable!
     */
    fun chooseCategory(categoryId: String, callback: SubscribCallback<Any>): Disposable {
        val map = LinkedHashMap<String, String>()
        map.put("categoryId", categoryId)
        // subscribeWith returns the subscriber it was given, so the Disposable returned here is
        // the callback itself. Callers can dispose it to stop delivery to the callback.
        return RetrofitManager.instance.creatApi(MasterApi::class.java).chooseCategory(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 弟子选择所学专业分类
     * @param categoryId String - 专业分类编码
     * @param callback SubscribCallback<Any>
     * @return Disposable!
     */
    fun choosePrenticeCategory(categoryId: String, callback: SubscribCallback<Any>): Disposable {
        val map = LinkedHashMap<String, String>()
        map.put("categoryId", categoryId)
        return RetrofitManager.instance.creatApi(MasterApi::class.java).choosePrenticeCategory(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }


    /**
     * 查看导师信息
     * @param masterId String?
     * @param callback SubscribCallback<MasterInfo>
     * @return Disposable!
     */
    fun getMasterInfo(masterId: String?, callback: SubscribCallback<MasterInfo>): Disposable {
        // Assigned once on either branch below, so the return covers both paths.
        val subscriber: Disposable
        // A null masterId calls the no-argument getMasterInfo endpoint instead of sending a
        // masterId key. An empty string is not null, so it goes down the first branch and is sent
        // as an empty masterId.
        if (masterId != null) {
            val map = LinkedHashMap<String, String>()
            map.put("masterId", masterId)
            subscriber = RetrofitManager.instance.creatApi(MasterApi::class.java).getMasterInfo(map)
                    .compose(RxUtil.transformer())
                    .subscribeWith(callback)
        } else {
            subscriber = RetrofitManager.instance.creatApi(MasterApi::class.java).getMasterInfo()
                    .compose(RxUtil.transformer())
                    .subscribeWith(callback)
        }
        return subscriber
    }

    /**
     * 查看导师简要信息
     * @param masterId String
     * @param callback SubscribCallback<MasterInfo>
     * @return Disposable!
     */
    fun getMasterBrief(masterId: String, callback: SubscribCallback<MasterInfo>): Disposable {
        val map = LinkedHashMap<String, String>()
        map.put("masterId", masterId)
        return RetrofitManager.instance.creatApi(MasterApi::class.java).getMasterBrief(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 导师查看弟子列表
     * @param callback SubscribCallback<List<PrePrentice>>
     * @return Disposable!
     */
    fun getPrenticeList(callback: SubscribCallback<List<PrePrentice>>): Disposable {
        // This endpoint takes no parameters. Any filtering happens on the server.
        return RetrofitManager.instance.creatApi(MasterApi::class.java).getPrenticeList()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }


    /**
     * 查看班级
     * @param callback SubscribCallback<List<String>>
     * @return Disposable!
     */
    fun getClassList(callback: SubscribCallback<MutableList<String>>): Disposable {
        return RetrofitManager.instance.creatApi(MasterApi::class.java).getClassList()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }


    /**
     * 查看班级
     * @param callback SubscribCallback<List<String>>
     * @return Disposable!
     */
    fun getClassListOfWork(taskId: String, callback: SubscribCallback<List<String>>): Disposable {
        // Same callback type as getClassList, but scoped to one task through taskId.
        val map = LinkedHashMap<String, String>()
        map.put("taskId", taskId)
        return RetrofitManager.instance.creatApi(MasterApi::class.java).getClassListOfWork(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
    /**
     * 申请接口列表查询
     * @param mark String - MASTER/PRENTICE
     * @param categoryBatch String - 学生班级
     * @param startNum Int - 开始页
     * @param callback SubscribCallback<ListResponse<Prentice>>
     * @return Disposable!
     */
    fun getAnswerList(mark: String, categoryBatch: String?, startNum: Int, callback: SubscribCallback<ListResponse<Prentice>>): Disposable {
        val map = LinkedHashMap<String, String>()
        map.put("mark", mark)
        // This is a null check only, so an empty categoryBatch is still sent as an empty value.
        // getWorkInfo drops an empty categoryBatch instead.
        if (categoryBatch != null) {
            map.put("categoryBatch", categoryBatch)
        }
        // startNum is sent as given and is not range-checked here. The page size is always 15, so
        // startNum 2 sends startNum=2 and querySize=15.
        map.put("startNum", startNum.toString())
        // Every paged call in this class sends RefreshManager.PAGE_SIZE as querySize.
        map.put("querySize", RefreshManager.PAGE_SIZE.toString())
        return RetrofitManager.instance.creatApi(MasterApi::class.java).getAnswerList(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 长辈校验接口
     * @param discipleUserId String - 申请的弟子用户ID或导师用户ID
     * @param status String - 0 同意 1 拒绝
     * @param callback SubscribCallback<Any>
     * @return Disposable!
     */
    fun grantAnswer(discipleUserId: String, status: String, callback: SubscribCallback<Any>): Disposable {
        val map = LinkedHashMap<String, String>()
        map.put("discipleUserId", discipleUserId)
        // status is passed through unchecked. The doc comment gives 0 to agree and 1 to refuse.
        map.put("status", status)
        return RetrofitManager.instance.creatApi(MasterApi::class.java).grantAnswer(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 查看导师列表信息接口
     * @param startNum Int - Start第几页， 每页默认15条数据
     * @param searchCondition String - 筛选条件，根据姓名搜索
     * @param deptCode String - 院系
     * @param callback SubscribCallback<ListResponse<MasterInfo>>
     * @return Disposable!
     */
    fun getMasterList(startNum: Int, searchCondition: String?, deptCode: String?, callback: SubscribCallback<ListResponse<MasterInfo>>): Disposable {
        val map = LinkedHashMap<String, String>()
        map.put("startNum", startNum.toString())
        map.put("querySize", RefreshManager.PAGE_SIZE.toString())
        // TextUtils.isEmpty is true for both null and "", so either value omits the key. Once it
        // returns false the value is non-null, so the !! on the next line cannot throw.
        if (!TextUtils.isEmpty(searchCondition)) {
            map.put("searchCondition", searchCondition!!)
        }
        if (!TextUtils.isEmpty(deptCode)) {
            map.put("deptCode", deptCode!!)
        }
        return RetrofitManager.instance.creatApi(MasterApi::class.java).getMasterList(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }


    /**
     * 查看导师任务信息接口
     * @param startNum Int - Start第几页， 每页默认15条数据
     * @param callback SubscribCallback<ListResponse<MasterWork>>
     * @return Disposable!
     */
    fun getWorkList(startNum: Int, callback: SubscribCallback<ListResponse<MasterWork>>): Disposable {
        val map = LinkedHashMap<String, String>()
        // startNum and querySize are always sent, even when startNum is zero or negative.
        map.put("startNum", startNum.toString())
        map.put("querySize", RefreshManager.PAGE_SIZE.toString())
        return RetrofitManager.instance.creatApi(MasterApi::class.java).getWorkList(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 导师查看弟子任务信息
     * @param callback SubscribCallback<Map<String, List<Prentice>>>
     * @return Disposable!
     */
    fun getPrenticeWorkList( callback: SubscribCallback<Map<String,List<Prentice>>>): Disposable {
        // This call takes no parameters. The result arrives as a map from a String key to a list
        // of Prentice.
        return RetrofitManager.instance.creatApi(MasterApi::class.java).getPrenticeWorkList()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }






    /**
     * 任务分配接口
     * @param taskSubject String - 主题
     * @param taskTarget String - 目标
     * @param endTime String - 结束时间
     * @param assignUserId String - 分配用户，多用户用逗号分隔
     * @param callback SubscribCallback<Any>
     * @return Disposable!
     */
    fun assignWork(taskSubject: String, taskTarget: String, endTime: String, assignUserId: String, callback: SubscribCallback<Any>): Disposable {
        // All four fields are always sent, including empty strings.
        val map = LinkedHashMap<String, String>()
        map.put("taskSubject", taskSubject)
        map.put("taskTarget", taskTarget)
        map.put("endTime", endTime)
        // assignUserId is one string, with several users joined by commas. It is not split or
        // checked here.
        map.put("assignUserId", assignUserId)
        return RetrofitManager.instance.creatApi(MasterApi::class.java).assignWork(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }


    /**
     * 查看任务完成信息列表
     * @param discipleUserId String? - 弟子用户ID
     * @param masterUserId String? - 导师用户ID
     * @param taskId String? - 任务ID
     * @param taskStatus String? - 任务状态
     * @param categoryBatch String? - 学生班级
     * @param startNum Int - 开始页
     * @param relationId String?
     * @param callback SubscribCallback<ListResponse<MasterWorkInfo>>
     * @return Disposable!
     */
    fun getWorkInfo(discipleUserId: String?, masterUserId: String?, taskId: String?, taskStatus: String?,
                    categoryBatch: String?, startNum: Int, relationId: String?, callback: SubscribCallback<ListResponse<MasterWorkInfo>>): Disposable {
        val map = LinkedHashMap<String, String>()
        // The first five filters are dropped when null or empty. relationId is dropped only when
        // null, so an empty relationId is still sent as an empty value.
        if (!TextUtils.isEmpty(discipleUserId)) {
            map.put("discipleUserId", discipleUserId!!)
        }
        if (!TextUtils.isEmpty(masterUserId)) {
            map.put("masterUserId", masterUserId!!)
        }
        if (!TextUtils.isEmpty(taskId)) {
            map.put("taskId", taskId!!)
        }
        if (!TextUtils.isEmpty(taskStatus)) {
            map.put("taskStatus", taskStatus!!)
        }
        if (!TextUtils.isEmpty(categoryBatch)) {
            map.put("categoryBatch", categoryBatch!!)
        }
        // This check is null-only, unlike the TextUtils.isEmpty checks above it.
        if (relationId != null) {
            map.put("relationId", relationId)
        }
        // The paging keys are always added, after any filters. With no filters, the map holds only
        // startNum and querySize.
        map.put("startNum", startNum.toString())
        map.put("querySize", RefreshManager.PAGE_SIZE.toString())
        return RetrofitManager.instance.creatApi(MasterApi::class.java).getWorkInfo(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 导师给弟子评论
     * @param taskCompleteId String - 主键ID
     * @param complete String? - 完成程度
     * @param masterComment String? - 导师评价
     * @param masterApproval String? - 导师点评
     * @param linkAddr String? - 链接地址
     * @param status String? - 接口状态
     * @param taskId String? - 任务号
     * @param categoryId String? - 一级分类编码
     * @param score String? - 分数
     * @param callback SubscribCallback<Any>
     * @return Disposable!
     */
    fun comment(taskCompleteId: String, complete: String?, masterComment: String?, masterApproval: String?, linkAddr: String?,
                status: String?, taskId: String?, categoryId: String?, score: String?, callback: SubscribCallback<Any>): Disposable {
        val map = LinkedHashMap<String, String>()
        // taskCompleteId is the only key that is always sent.
        map.put("taskCompleteId", taskCompleteId)
        // complete, masterComment, score and masterApproval are left out when null or empty.
        if (!TextUtils.isEmpty(complete)) {
            map.put("complete", complete!!)
        }
        if (!TextUtils.isEmpty(masterComment)) {
            map.put("masterComment", masterComment!!)
        }
        if (!TextUtils.isEmpty(score)) {
            map.put("score",score!!)
        }
        if (!TextUtils.isEmpty(masterApproval)) {
            map.put("masterApproval", masterApproval!!)
        }
        // From here on, linkAddr, status, taskId and categoryId are left out only when null. An
        // empty string for any of them is sent as an empty value.
        if (linkAddr != null) {
            map.put("linkAddr", linkAddr)
        }
        if (status != null) {
            map.put("status", status)
        }
        if (taskId != null) {
            map.put("taskId", taskId)
        }
        if (categoryId != null) {
            map.put("categoryId", categoryId)
        }
        return RetrofitManager.instance.creatApi(MasterApi::class.java).comment(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 查看周总结详情及其所有评论
     * @param weeklyId String - 主键ID
     * @param startNum Int - 第几页
     * @param callback SubscribCallback<WeekInfo>
     * @return Disposable!
     */
    fun getWeekDetail(weeklyId: String, startNum: Int, callback: SubscribCallback<WeekInfo>): Disposable {
        // weeklyId is always sent along with fixed paging, so comment pages are 15 entries long.
        val map = LinkedHashMap<String, String>()
        map.put("weeklyId", weeklyId)
        map.put("startNum", startNum.toString())
        map.put("querySize", RefreshManager.PAGE_SIZE.toString())
        return RetrofitManager.instance.creatApi(MasterApi::class.java).getWeekDetail(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 删除指定周总结评论
     * @param id String - 主键ID
     * @param callback SubscribCallback<Any>
     * @return Disposable!
     */
    fun deleteWeekComment(id: String, callback: SubscribCallback<Any>): Disposable {
        val map = LinkedHashMap<String, String>()
        map.put("id", id)
        return RetrofitManager.instance.creatApi(MasterApi::class.java).deleteWeekComment(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 评论周总结主题接口
     * @param weeklyId String - 主键ID
     * @param publishContent String - 评论内容
     * @param callback SubscribCallback<Any>
     * @return Disposable!
     */
    fun publishWeekComment(weeklyId: String, publishContent: String, callback: SubscribCallback<Any>): Disposable {
        val map = LinkedHashMap<String, String>()
        map.put("weeklyId", weeklyId)
        map.put("publishContent", publishContent)
        return RetrofitManager.instance.creatApi(MasterApi::class.java).publishWeekComment(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 查看任务所有评论
     * @param taskId String - 任务ID
     * @param masterId String - 导师ID
     * @param discipleId String - 弟子ID
     * @param startNum Int - 第几页
     * @param callback SubscribCallback<ListResponse<WeekComment>>
     * @return Disposable!
     */
    fun queryWorkComment(taskId: String, masterId: String, discipleId: String, startNum: Int, callback: SubscribCallback<ListResponse<WeekComment>>): Disposable {
        val map = LinkedHashMap<String, String>()
        map.put("taskId", taskId)
        map.put("masterId", masterId)
        map.put("discipleId", discipleId)
        map.put("startNum", startNum.toString())
        map.put("querySize", RefreshManager.PAGE_SIZE.toString())
        return RetrofitManager.instance.creatApi(MasterApi::class.java).queryWorkComment(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 指定任务添加评论
     * @param taskId String - 任务ID
     * @param masterId String - 导师ID
     * @param discipleId String - 弟子ID
     * @param publishContent String - 评论内容
     * @param callback SubscribCallback<Any>
     * @return Disposable!
     */
    fun addWorkComment(taskId: String, masterId: String, discipleId: String, publishContent: String, callback: SubscribCallback<Any>): Disposable {
        val map = LinkedHashMap<String, String>()
        map.put("taskId", taskId)
        map.put("masterId", masterId)
        map.put("discipleId", discipleId)
        map.put("publishContent", publishContent)
        return RetrofitManager.instance.creatApi(MasterApi::class.java).addWorkComment(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 删除指定任务评论
     * @param id String - 主键ID
     * @param callback SubscribCallback<Any>
     * @return Disposable!
     */
    fun deleteWorkComment(id: String, callback: SubscribCallback<Any>): Disposable {
        val map = LinkedHashMap<String, String>()
        map.put("id", id)
        return RetrofitManager.instance.creatApi(MasterApi::class.java).deleteWorkComment(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 更改或者删除任务
     * @param id String - 主键ID
     * @param taskSubject String - 主题
     * @param taskTarget String - 目标
     * @param endTime String - 结束时间
     * @param assignUserId String - 被分配人员ID, 多人用逗号分隔
     * @param status String? - 状态
     * @param callback SubscribCallback<Any>
     * @return Disposable!
     */
    fun updateOrDeleteTask(id: String, taskSubject: String, taskTarget: String, endTime: String, assignUserId: String,
                           status: String?, callback: SubscribCallback<Any>): Disposable {
        val map = LinkedHashMap<String, String>()
        // id and the four task fields are always sent. status is the only optional key.
        map.put("id", id)
        map.put("taskSubject", taskSubject)
        map.put("taskTarget", taskTarget)
        map.put("endTime", endTime)
        map.put("assignUserId", assignUserId)
        // status is left out when null or empty. Whether the call updates or deletes the task
        // depends on this key, which is not checked here.
        if (!TextUtils.isEmpty(status)) {
            map.put("status", status!!)
        }
        return RetrofitManager.instance.creatApi(MasterApi::class.java).updateOrDeleteTask(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }


    /**
     * 查询任务详情
     * @param taskId String - 任务ID
     * @param discipleUserId String - 弟子ID
     * @param callback SubscribCallback<MasterWorkInfo>
     * @return Disposable!
     */
    fun getWorkDetail(taskId: String, discipleUserId: String,  callback: SubscribCallback<MasterWorkInfo>): Disposable {
        val map = LinkedHashMap<String, String>()
        map.put("taskId", taskId)
        map.put("discipleUserId", discipleUserId)
        return RetrofitManager.instance.creatApi(MasterApi::class.java).getWorkDetail(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 查询任务上一次填写信息
     * @param taskId String - 任务ID
     * @param callback SubscribCallback<MasterAddWork>
     * @return Disposable!
     */
    fun getMasterWorkLastInfo(taskId: String, callback: SubscribCallback<MasterAddWork>): Disposable {
        val map = LinkedHashMap<String, String>()
        map.put("taskId", taskId)
        return RetrofitManager.instance.creatApi(MasterApi::class.java).getMasterWorkLastInfo(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }


    /**
     * 处理指导关系的申请
     * @param apply String - 用户ID
     * @param recordId String - 申请记录ID
     * @param status String? - 0 同意 1 拒绝
     * @param relationId String? - 关系ID
     * @param callback SubscribCallback<Any>
     * @return Disposable!
     */
    fun dealWithRelationApply(apply: String, recordId: String, status: String?, relationId: String?, callback: SubscribCallback<Any>): Disposable {
        // apply and recordId are always sent.
        val map = LinkedHashMap<String, String>()
        map.put("apply", apply)
        map.put("recordId", recordId)
        // status and relationId are left out only when null, so an empty string is sent as an
        // empty value.
        if (status != null) {
            map.put("status", status)
        }
        if (relationId != null) {
            map.put("relationId", relationId)
        }
        return RetrofitManager.instance.creatApi(MasterApi::class.java).dealWithRelationApply(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

}
