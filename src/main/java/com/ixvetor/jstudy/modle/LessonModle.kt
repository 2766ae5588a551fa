/*
 * Wraps lesson-related HTTP endpoints. Each method packs its arguments into a string map of
 * request fields and gets an API proxy from RetrofitManager.instance.creatApi. It then runs the
 * call through RxUtil.transformer() and subscribes the caller's SubscribCallback. The class holds
 * no state, so its methods can be called in any order. Each method returns the callback itself,
 * because subscribeWith returns its subscriber, and the caller disposes it to drop a pending
 * result.
 */
package com.ixvetor.jstudy.modle

import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.ixvetor.jstudy.bean.ClockIn
import com.ixvetor.jstudy.bean.LessonText
import com.ixvetor.jstudy.bean.LessonTextInfo
import com.ixvetor.jstudy.bean.StudyHItemBean
import com.ixvetor.jstudy.bean.TestDetail
import com.ixvetor.jstudy.bean.course.CourseShareCount
import com.ixvetor.jstudy.bean.study.LessonInfo
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.net.api.LearnBarApi
import com.ixvetor.jstudy.net.api.LessonApi
import io.reactivex.disposables.Disposable

/**
 * Holds no fields, so separate instances behave identically.
 */
class LessonModle {
    /**
     * Sends no request fields, and the response reaches callback as a ClockIn.
     */
    fun punchTime(callback: SubscribCallback<ClockIn>):Disposable{
        return RetrofitManager.instance.creatApi(LessonApi::class.java)
                .punchTime()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * Sends no request fields, and callback is typed for an Int result.
     */
    fun getTodayStudyTime(callback: SubscribCallback<Int>):Disposable{
        return RetrofitManager.instance.creatApi(LessonApi::class.java)
                .getTodayStudyTime()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 上传课程学习心跳
     * @param isSchool 是不是商学院的课程
     * @param lecturerId 讲师学习心跳时需要加此参数，其余情况不需要加
     */
    fun lessonWatchHeart(lessonId: String,watchTime: String, watchLength: String, isSchool:String?,lecturerId:String?,callback: SubscribCallback<Any>):Disposable{
        val options = mutableMapOf<String,String>()
        options["lessonId"] = lessonId
        options["watchTime"] = watchTime
        options["watchLength"] = watchLength // 上个学习心跳到现在学习的课程秒数（300 就是 5分钟）
        // isSchool is sent only when it equals "2", and lecturerId only inside that branch. For
        // any other isSchool, including null, neither key is present and a given lecturerId is
        // dropped. Example: ("L1", "t", "300", "2", "P9") sends lessonId=L1, watchTime=t,
        // watchLength=300, isSchool=2 and lecturerId=P9.
        if (isSchool == "2") {
            options["isSchool"] =  isSchool
            if (lecturerId != null) {
                options["lecturerId"] = lecturerId
            }
        }

        return RetrofitManager.instance.creatApi(LessonApi::class.java)
                .lessonWatchHeart(options)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
    /**
     * 获取课程详情
     */
    fun getLessonDetail(lessonId:String,packageId:String?,callback: SubscribCallback<LessonInfo>):Disposable{
        // packageId is optional, and a null value leaves the key out of the request entirely.
        val options = mutableMapOf<String,String>()
        options["lessonId"] = lessonId
        if (packageId != null) {
            options["packageId"] = packageId
        }
        // This is the only method that goes through LearnBarApi instead of LessonApi, yet its
        // result is still typed as LessonInfo.
        return RetrofitManager.instance.creatApi(LearnBarApi::class.java)
                .getLearnBarDetail(options)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 查询课程学习数据
     */
    fun getLessonLearnData(lessonId: String,startNum:Int,callback: SubscribCallback<ListResponse<LessonText>>):Disposable{
        val options = mutableMapOf<String,String>()
        options["lessonId"] = lessonId
        // startNum is sent as a decimal string. The page size is fixed at
        // RefreshManager.PAGE_SIZE, so callers change only startNum to move through results.
        options["startNum"] = startNum.toString()
        options["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(LessonApi::class.java)
                .getLessonLearnData(options)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
    /**
     * 根据课程id查询是否评分
     */
    fun getLesssonIsScored(lessonId: String,callback: SubscribCallback<LessonComment>):Disposable{
        // The only field sent is lessonId, and the answer arrives as a LessonComment.
        val options = mutableMapOf<String,String>()
        options["lessonId"] = lessonId
        return RetrofitManager.instance.creatApi(LessonApi::class.java)
                .getLesssonIsScored(options)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取文本课程详情
     */
    fun getLessonTextInfo(lessonId: String,callback: SubscribCallback<LessonTextInfo>):Disposable{
        // The only field sent is lessonId, and the answer arrives as a LessonTextInfo.
        val options = mutableMapOf<String,String>()
        options["lessonId"] = lessonId
        return RetrofitManager.instance.creatApi(LessonApi::class.java)
                .getLessonTextInfo(options)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
    /**
     * 课程考试成绩结果点赞和取消点赞
     */
    fun testGoodUp(testId:String,openFlag:String,callback: SubscribCallback<Any>):Disposable{
        // One method serves both liking and unliking, so only the openFlag value tells them apart.
        // It is passed through unchecked.
        val options = mutableMapOf<String,String>()
        options["testId"] = testId
        options["openFlag"] = openFlag
        return RetrofitManager.instance.creatApi(LessonApi::class.java)
                .testGoodUp(options)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
    /**
     * 评论点赞和取消点赞
     */
    fun lessonGoodUp(commentId:String,openFlag:String,callback: SubscribCallback<Any>):Disposable{
        // Follows the same pattern as testGoodUp, keyed on commentId instead of testId.
        val options = mutableMapOf<String,String>()
        options["commentId"] = commentId
        options["openFlag"] = openFlag
        return RetrofitManager.instance.creatApi(LessonApi::class.java)
                .lessonGoodUp(options)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
    /**
     * 获取课程测试接口
     */
    fun getLessonExercise(testId:String,callback: SubscribCallback<TestDetail>):Disposable{
        // The only field sent is testId, and the exercise arrives as a TestDetail.
        val options = mutableMapOf<String,String>()
        options["testId"] = testId
        return RetrofitManager.instance.creatApi(LessonApi::class.java)
                .getLessonExercise(options)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
    /**
     * 课程评论接口
     */
    fun lessonScore(lessonId:String?,lecturerId:String?,courseId:String?,score:Int, scoreComment:String?,syncFlag:String,societyId:String?,callback: SubscribCallback<Any>):Disposable{
        // syncFlag and score are always sent, with score converted by toString, so 5 becomes "5".
        // Every other field is added only when non-null, so a request can go out with none of
        // lessonId, lecturerId or courseId.
        val options = mutableMapOf<String,String>()
        options["syncFlag"] = syncFlag
        options["score"] = score.toString()
        if (lessonId != null) {
            options["lessonId"] = lessonId
        }
        if(lecturerId != null){
            options["lecturerId"] = lecturerId
        }
        if (courseId != null) {
            options["courseId"] = courseId
        }
        if (scoreComment != null) {
            // The comment text travels under the key "content". An empty string is still sent,
            // since only null is filtered.
            options["content"] = scoreComment
        }
        if (societyId != null) {
            options["societyId"] = societyId
        }
        return RetrofitManager.instance.creatApi(LessonApi::class.java)
                .lessonScore(options)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
    /**
     * 修改课程评论接口
     */
    fun lessonScoreUpdate(commentId:String,score:Int,content:String?,courseId:String?,syncFlag:String,societyId:String?,callback: SubscribCallback<Any>):Disposable{
        // Unlike lessonScore, commentId is required and there is no lessonId or lecturerId. The
        // optional fields follow the same skip-when-null rule.
        val options = mutableMapOf<String,String>()
        options["commentId"] = commentId
        options["syncFlag"] = syncFlag
        options["score"] = score.toString()
        if (courseId != null) {
            options["courseId"] = courseId
        }
        if (content != null) {
            options["content"] = content
        }
        if (societyId != null) {
            options["societyId"] = societyId
        }
        return RetrofitManager.instance.creatApi(LessonApi::class.java)
                .lessonScoreUpdate(options)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取学习记录
     */
    fun getLearnHistory(startNum:Int,querySize:Int,callback: SubscribCallback<ListResponse<StudyHItemBean>>):Disposable{
        val options = mutableMapOf<String,String>()
        // Here the caller chooses querySize, unlike getLessonLearnData, which fixes it at
        // PAGE_SIZE.
        options["startNum"] = startNum.toString()
        options["querySize"] = querySize.toString()
        return RetrofitManager.instance.creatApi(LessonApi::class.java)
                .getLearnHistory(options)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 删除学习记录
     * @param type 类型，1 为移除特定的学习记录，2 为清空所有学习记录
     * @param id 删除学习记录的 id，如果 type 为 2，则无需传递
     */
    fun deleteLearnHistory(type: String,id: String?, callback: SubscribCallback<Any>):Disposable{
        val options = mutableMapOf<String,String>()
        options["type"] = type
        // id is skipped when it is null or empty, so type "2" calls may pass either. A type "1"
        // call with an empty id is still sent, just without an id key.
        if (id != null && id.isNotEmpty()) {
            options["id"] = id
        }

        return RetrofitManager.instance.creatApi(LessonApi::class.java)
                .deleteLearnHistory(options)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取课程被分享次数
     */
    fun getCourseShareCount(courseId: String,callback: SubscribCallback<CourseShareCount>):Disposable{
        // courseId is required and sent unchanged, and the count arrives as a CourseShareCount.
        val options = mutableMapOf<String,String>()
        options["courseId"] = courseId
        return RetrofitManager.instance.creatApi(LessonApi::class.java)
                .getCourseShareCount(options)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
}
