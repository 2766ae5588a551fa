/*
 * Builds and sends the learning-card and mentor-bar requests. Each method copies its arguments
 * into a string-keyed LinkedHashMap and passes that map to the matching call on the LearnCardApi
 * instance from RetrofitManager. It then composes the result with RxUtil.transformer() and
 * subscribes the supplied callback. The methods share no state and can be called in any order,
 * though the two mentor-bar list methods use the same endpoint. Because subscribeWith hands back
 * the observer it was given, the Disposable each method returns is the caller's own callback, and
 * disposing it ends only that subscription.
 */
package com.zy.mentor.modle

import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.zy.mentor.api.LearnCardApi
import com.zy.mentor.bean.LearnCardHisList
import com.zy.mentor.bean.LearnCardInfo
import com.zy.mentor.bean.MentorBar
import com.zy.mentor.bean.PrenticeInfo
import com.zy.mentor.bean.WeekLearnCard
import com.zy.mentor.bean.WorkLearnCard

import io.reactivex.disposables.Disposable

import java.util.LinkedHashMap

class LearnCardModle {
    /**
     * 获取与师父学习卡信息
     * @param relationId 与师父关联表的id
     * @param discipleId 徒弟id（可为空，如果是师父查看时传）
     * @param status 1徒弟查看，2师父查看
     */
    fun getLearnCardInfo(relationId:String, discipleId:String?, status:String, callback: SubscribCallback<LearnCardInfo>):Disposable {
        // All values are sent as strings, and LinkedHashMap keeps them in insertion order:
        // relationId, then status, then discipleId when one is given.
        val params = LinkedHashMap<String, String>()
        params["relationId"] = relationId
        params["status"] = status
        // A null discipleId leaves the key out of the request entirely rather than sending an
        // empty value.
        if (discipleId != null) {
            params["discipleId"] = discipleId
        }
        return RetrofitManager.instance.creatApi(LearnCardApi::class.java)
                .getLearnCardInfo(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
    /**
     * 获取与师父学习卡历史数据
     * @param startNum 开始下标
     */
    fun getLearnCardHisList(startNum:Int, callback: SubscribCallback<ListResponse<LearnCardHisList>>):Disposable {
        val params = LinkedHashMap<String, String>()
        // startNum is the index of the first record, turned into a string (20 becomes "20"). The
        // page length is always RefreshManager.PAGE_SIZE, so the following page starts at startNum
        // plus that size.
        params["startNum"] = startNum.toString()
        params["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(LearnCardApi::class.java)
                .getLearnCardHisList(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
    /**
     * 同步至师门堂
     * @param moveId 作业项或周记项ID
     * @param type 1作业,2周记
     */
    fun shareToMentoBar(moveId:String, type:String, callback: SubscribCallback<Any>):Disposable {
        // moveId names either a homework item or a weekly-journal item, and type tells the server
        // which one it is. Both keys are always sent.
        val params = LinkedHashMap<String, String>()
        params["moveId"] = moveId
        params["type"] = type
        return RetrofitManager.instance.creatApi(LearnCardApi::class.java)
                .shareToMentoBar(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
    /**
     * 获取师门堂数据
     */
    fun getMentorBarData( startNum:Int, callback: SubscribCallback<ListResponse<MentorBar>>):Disposable {
        val params = LinkedHashMap<String, String>()
        params["startNum"] = startNum.toString()
        // This uses the same endpoint and key set as getMentorBarDetail, but the page length is
        // fixed to RefreshManager.PAGE_SIZE instead of coming from the caller.
        params["querySize"] = RefreshManager.PAGE_SIZE.toString()

        return RetrofitManager.instance.creatApi(LearnCardApi::class.java)
                .getMentorBarData(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取师门堂数据（分页）
     */
    fun getMentorBarDetail( startNum:Int,querySize:Int, callback: SubscribCallback<ListResponse<MentorBar>>):Disposable {
        val params = LinkedHashMap<String, String>()
        params["startNum"] = startNum.toString()
        // Here the caller picks the page length: startNum 0 with querySize 5 sends "0" and "5". No
        // bounds check is made, so a zero or negative size goes to the server unchanged.
        params["querySize"] = querySize.toString()

        return RetrofitManager.instance.creatApi(LearnCardApi::class.java)
                .getMentorBarData(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取评级评语信息
     * @param id 作业或周记项ID
     */
    fun getGradeInfo(id:String, callback: SubscribCallback<PrenticeInfo>):Disposable {
        val params = LinkedHashMap<String, String>()
        params["id"] = id
        return RetrofitManager.instance.creatApi(LearnCardApi::class.java)
                .getGradeInfo(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
    /**
     * 师父给周记或作业评级评语
     * @param relationId 关联关系ID
     * @param masterId 师父ID
     * @param discipleId 周记或作业归属徒弟ID
     * @param masterCommentYs 完成优势
     * @param masterCommentDts 待提升项
     * @param masterCommentYj 其他意见
     * @param discipleCommentPf 徒弟评级
     * @param discipleCommentPj 徒弟评语
     */
    fun gradeAndComment(relationId: String, masterId: String, discipleId: String, masterCommentYs: String?, masterCommentDts: String?, masterCommentYj: String?, discipleCommentPf: String?, discipleCommentPj: String?, callback: SubscribCallback<Any>): Disposable {
        // The three ids are required and always sent, while the five comment fields are optional.
        val params = LinkedHashMap<String, String>()
        params["relationId"]=relationId
        params["masterId"]=masterId
        params["discipleId"]=discipleId
        // Each comment field is added only when it is non-null, so a call may carry only the
        // master's three fields or only the disciple's two. An empty string is not null and is
        // still sent.
        if (masterCommentYs != null) {
            params["masterCommentYs"]=masterCommentYs
        }
        if (masterCommentDts != null) {
            params["masterCommentDts"]=masterCommentDts
        }
        if (masterCommentYj != null) {
            params["masterCommentYj"]=masterCommentYj
        }
        if (discipleCommentPf != null) {
            params["discipleCommentPf"]=discipleCommentPf
        }
        if (discipleCommentPj != null) {
            params["discipleCommentPj"]=discipleCommentPj
        }
        return RetrofitManager.instance.creatApi(LearnCardApi::class.java)
                .gradeAndComment(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 添加点评历史
     */
    fun updateRead(mark:String, recordId:String?, relationId:String?, masterId:String?, discipleId:String?, callback: SubscribCallback<Any>):Disposable {
        // Only mark is required. Every other key is added only when its argument is non-null, so
        // the map holds between one and five entries.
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

        // This builds the same optional key set as PrenticeModle.updateStatus but posts it to
        // LearnCardApi.updateRead.
        return RetrofitManager.instance.creatApi(LearnCardApi::class.java)
                .updateRead(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取作业列表
     */
    fun getWorksList(masterId: String, relationId: String, discipleId: String?, callback: SubscribCallback<List<WorkLearnCard>>):Disposable {
        // masterId and relationId are always sent, and discipleId is added only when it is
        // non-null.
        val params= LinkedHashMap<String,String>()
        params["masterId"] = masterId
        params["relationId"] = relationId
        if (discipleId != null) {
            params["discipleId"] = discipleId
        }

        // The callback receives a plain List<WorkLearnCard> rather than a paged ListResponse,
        // which is why this call sends no startNum or querySize.
        return RetrofitManager.instance.creatApi(LearnCardApi::class.java)
                .getWorksList(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取周记列表
     */
    fun getWeeksList(masterId: String, relationId:String, discipleId:String?, callback: SubscribCallback<List<WeekLearnCard>>):Disposable {
        // The parameter rules match getWorksList; only the endpoint and the element type
        // WeekLearnCard differ.
        val params= LinkedHashMap<String,String>()
        params["masterId"] = masterId
        params["relationId"] = relationId
        if (discipleId != null) {
            params["discipleId"] = discipleId
        }

        return RetrofitManager.instance.creatApi(LearnCardApi::class.java)
                .getWeeksList(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
    /**
     * 师门堂处理
     */
    fun dealWithMentorBar( stbId:String,  status:String,  type:String,  callback: SubscribCallback<Any>):Disposable {
        // All three values are required and passed through unchanged; this code gives no meaning
        // to status or type.
        val params= LinkedHashMap<String,String>()
        params["stbId"] = stbId
        params["status"] = status
        params["type"] = type

        return RetrofitManager.instance.creatApi(LearnCardApi::class.java)
                .dealWithMentorBar(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
}
