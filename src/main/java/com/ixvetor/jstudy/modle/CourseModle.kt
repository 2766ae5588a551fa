/*
 * Wraps backend course, lesson, comment, punch and achievement calls behind one method per call,
 * each returning the Disposable for the request it starts. Most methods copy their arguments into
 * a fresh string-to-string map, ask RetrofitManager for a CourseApi proxy, pass the resulting
 * stream through RxUtil.transformer() and subscribe the caller's SubscribCallback with
 * subscribeWith. subscribeWith hands back the observer it was given, so the returned Disposable is
 * the callback itself; disposing it unsubscribes that request. The class keeps no fields, so calls
 * share no state and need no order. Paged calls send startNum and querySize, most often
 * RefreshManager.PAGE_SIZE.
 */
package com.ixvetor.jstudy.modle

import android.text.TextUtils

import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.ixvetor.jstudy.bean.AchieveType
import com.ixvetor.jstudy.bean.Achievement
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.CourseType
import com.ixvetor.jstudy.bean.MyAchieveInfo
import com.ixvetor.jstudy.bean.SearchBean
import com.ixvetor.jstudy.bean.course.CourseAppariseDetail
import com.ixvetor.jstudy.bean.course.StudyReport
import com.ixvetor.jstudy.bean.punch.PunchBean
import com.ixvetor.jstudy.bean.punch.PunchRank
import com.ixvetor.jstudy.bean.recommend.CourseTypeCount
import com.ixvetor.jstudy.bean.study.CourseDetails
import com.ixvetor.jstudy.bean.study.CourseSimpleDetail
import com.ixvetor.jstudy.bean.study.LessonInfo
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.net.api.CourseApi
import com.mm.http.MedalList

import io.reactivex.disposables.Disposable

/**
 * Stateless; each method can be called on any instance, and results arrive only through the
 * supplied callback.
 */
class CourseModle{
    /**
     * The map carries a single paramKey entry; the value is sent unchanged.
     */
    fun getCourse(paramKey : String, callback : SubscribCallback<CourseTypeCount>) : Disposable{
        val map = mutableMapOf<String,String>()
        map["paramKey"] = paramKey
        return RetrofitManager.instance.creatApi(CourseApi::class.java).getCourseType(map).compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * Page size is chosen by the caller here, unlike queryCourseBuyedList, which fixes it; for
     * example startNum 0 and querySize 20 send {"startNum":"0","querySize":"20"}.
     */
    fun getAllHotCourse(startNum: Int, querySize: Int, callback: SubscribCallback<ListResponse<Course>>): Disposable {
        val map = mutableMapOf<String,String>()
        map["startNum"] = startNum.toString()
        map["querySize"] = querySize.toString()
        return RetrofitManager.instance.creatApi(CourseApi::class.java).getAllHotCourse(map).compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * Both filters are optional and are checked only for null, so an empty string is still sent,
     * while passing two nulls sends an empty map.
     */
    fun getCourseList(typeId: String?, lecturerId: String?, callback: SubscribCallback<ListResponse<Course>>): Disposable {
        val map = mutableMapOf<String,String>()
        typeId?.let { map["typeId"] = it }
        lecturerId?.let { map["lecturerId"] = it }
        return RetrofitManager.instance.creatApi(CourseApi::class.java).getCourseList(map)
            .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * Lessons of one course come from the queryCourseDetailList endpoint and arrive as a
     * ListResponse of LessonInfo.
     */
    fun queryCourseList(courseId: String, callback: SubscribCallback<ListResponse<LessonInfo>>): Disposable {
        val map = mutableMapOf<String,String>()
        map["courseId"] = courseId
        return RetrofitManager.instance.creatApi(CourseApi::class.java).queryCourseDetailList(map)
            .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * Only the offset varies between pages; querySize always comes from RefreshManager.PAGE_SIZE.
     */
    fun queryCourseBuyedList(startNum: Int, callback: SubscribCallback<ListResponse<Course>>): Disposable {
        val map = mutableMapOf<String,String>()
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(CourseApi::class.java).queryCourseBuyed(map)
            .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * Takes no parameters, so no map is built and the request goes out with nothing but what
     * CourseApi declares.
     */
    fun getPunchDetail(callback: SubscribCallback<PunchBean>): Disposable {
        return RetrofitManager.instance.creatApi(CourseApi::class.java).getPunchDetail()
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    fun getPunchRank(callback: SubscribCallback<PunchRank>): Disposable{
        return RetrofitManager.instance.creatApi(CourseApi::class.java).getPunchRank()
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * Same paging pair as getAllHotCourse, with both values chosen by the caller.
     */
    fun getFreeCourse(startNum: Int, querySize: Int, callback: SubscribCallback<ListResponse<Course>>): Disposable {
        val map = mutableMapOf<String,String>()
        map["startNum"] = startNum.toString()
        map["querySize"] = querySize.toString()
        return RetrofitManager.instance.creatApi(CourseApi::class.java).getFreeCourse(map)
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * No arguments; the response is a list of CourseType items.
     */
    fun getCourseLearn(callback: SubscribCallback<ListResponse<CourseType>>): Disposable{
        return RetrofitManager.instance.creatApi(CourseApi::class.java).getCourseLearn()
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * TextUtils.isEmpty is true for null as well as "", so the non-null assertion runs only with
     * text; a null or empty name sends just type, startNum and querySize.
     */
    fun searchData(type: String, name: String?, startNum: Int, callback: SubscribCallback<SearchBean>): Disposable {
        val map = mutableMapOf<String,String>()
        map["type"] = type
        if (!TextUtils.isEmpty(name)) { map["name"] = name!! }
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(CourseApi::class.java).searchData(map)
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * The id names what is rated, and the rating detail is paged with the shared PAGE_SIZE.
     */
    fun getCourseApprDetail(id: String, startNum: Int, callback: SubscribCallback<CourseAppariseDetail>): Disposable {
        val map = mutableMapOf<String,String>()
        map["id"] = id
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(CourseApi::class.java).getCourseApprDetail(map)
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * Replies under one comment, paged with a caller-chosen querySize; lessonOtherReply builds the
     * same three keys for a different endpoint.
     */
    fun lookOtherAnswers(id: String, startNum: Int, querySize: Int, callback: SubscribCallback<ListResponse<CommentReply>>): Disposable {
        val map = mutableMapOf<String,String>()
        map["id"] =id // 评论 ID
        map["startNum"] = startNum.toString()
        map["querySize"] = querySize.toString()
        return RetrofitManager.instance.creatApi(CourseApi::class.java).lookOtherAnswers(map)
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * type is always sent and each id only when non-null, so a call with both ids null sends type
     * alone.
     */
    fun deleteMsgOrAnswer(type: String, commentId: String?, replyId: String?, callback: SubscribCallback<Any>): Disposable {
        val map = mutableMapOf<String,String>()
        map["type"] = type
        commentId?.let { map["commentId"] = it } // 评论 ID
        replyId?.let { map["replyId"] = it } // 回复 ID

        return RetrofitManager.instance.creatApi(CourseApi::class.java).deleteMsgOrAnswer(map)
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * The four required fields are always sent, and the two reply targets are added only when
     * non-null; the callback receives the created CommentReply.
     */
    fun addReply(lessonId: String, lecturerId: String, commentId: String, text: String, replyUserId: String?, replyId: String?, callback: SubscribCallback<CommentReply>): Disposable {
        val map = mutableMapOf<String,String>()
        map["lessonId"]    = lessonId // 课时 ID
        map["lecturerId"]  = lecturerId // 讲师 ID
        map["commentId"]   = commentId // 评论 ID
        map["text"]        = text // 评论内容
        replyUserId?.let { map["replyUserId"] = it } // 被回复用户 ID
        replyId?.let { map["replyId"] = it } // 被回复的回复 ID

        return RetrofitManager.instance.creatApi(CourseApi::class.java).addReply(map)
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    fun getStudyReport(callback: SubscribCallback<StudyReport>): Disposable {
        return RetrofitManager.instance.creatApi(CourseApi::class.java).getStudyReport()
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * openFlag is sent exactly as given, so its allowed values are set by the server.
     */
    fun lessonGoodup(openFlag: String, lessonId:String, callback: SubscribCallback<Any>):Disposable{
        val map = mutableMapOf<String,String>()
        map["openFlag"] = openFlag // 标识
        map["lessonId"] = lessonId

        return RetrofitManager.instance.creatApi(CourseApi::class.java).lessonGoodup(map)
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * All three keys are required; cosLessId holds either a course or a lesson id, as the inline
     * comment states, and which one is read from collType.
     */
    fun lessonCollect(collType: String, collStatus: String, cosLessId: String, callback: SubscribCallback<Any>): Disposable {
        val map = mutableMapOf<String,String>()
        map["collType"] = collType // 收藏类型
        map["collStatus"] = collStatus // 收藏状态
        map["cosLessId"] = cosLessId // 课程 ID/课时ID

        return RetrofitManager.instance.creatApi(CourseApi::class.java).lessonCollect(map)
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * mark is left out when null or empty, and the non-null assertion only runs inside that check;
     * paging uses the shared PAGE_SIZE.
     */
    fun getLessonCommentData(id: String, mark: String?, startNum: Int, callback: SubscribCallback<ListResponse<LessonComment>>): Disposable {
        val map = mutableMapOf<String,String>()
        map["id"] = id
        if (!mark.isNullOrEmpty()) {
            map["mark"] = mark!! // 评论标签
        }
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(CourseApi::class.java).getLessonCommentData(map)
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * watchTime is omitted only when null, so a value of 0 is still sent as "0".
     */
    fun lessonPublishComment(lessonId: String, text: String, watchTime: Int?, callback: SubscribCallback<Any>): Disposable {
        val map = mutableMapOf<String, String>()
        map["lessonId"] = lessonId
        map["text"] = text // 评论内容
        watchTime?.let { map["watchTime"] = it.toString() } // 观看时长
        return RetrofitManager.instance.creatApi(CourseApi::class.java).lessonPublishComment(map)
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * The same fields as addReply without lecturerId, and the callback receives Any instead of the
     * created reply.
     */
    fun lessonCommentReply(lessonId: String, commentId: String, text: String, replyId: String?/*被回复的回复 ID*/, replyUserId: String?/*被回复用户 ID*/, callback: SubscribCallback<Any>): Disposable {
        val map = mutableMapOf<String,String>()
        map["lessonId"] = lessonId
        map["commentId"] = commentId // 评论 ID
        map["text"] = text // 评论内容
        replyId?.let { map["replyId"] = it } // 被回复的回复 ID
        replyUserId?.let { map["replyUserId"] = it } // 被回复用户 ID

        return RetrofitManager.instance.creatApi(CourseApi::class.java).lessonCommentReply(map)
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * Same key layout as deleteMsgOrAnswer but aimed at the lesson comment endpoint; ids that are
     * null are left out.
     */
    fun lessonCommentDelete(type: String, commentId: String?, replyId: String?, callback: SubscribCallback<Any>): Disposable {
        val map = mutableMapOf<String,String>()
        map["type"] = type // 删除类型
        commentId?.let { map["commentId"] = it } // 评论 ID
        replyId?.let { map["replyId"] = it } // 回复 ID

        return RetrofitManager.instance.creatApi(CourseApi::class.java).lessonCommentDelete(map)
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * pageSize is sent under the querySize key.
     */
    fun lessonOtherReply(id: String, startNum: Int, pageSize:Int, callback: SubscribCallback<ListResponse<CommentReply>>):Disposable{
        val map = mutableMapOf<String,String>()
        map["id"] =id // 评论 ID
        map["startNum"] = startNum.toString()
        map["querySize"] = pageSize.toString()
        return RetrofitManager.instance.creatApi(CourseApi::class.java).lessonOtherReply(map)
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * courseId and lecturerId are always sent, and lessonId only when non-null; inside let the
     * smart-cast parameter is used instead of it.
     */
    fun getCourseLectureInfo(courseId: String, lessonId: String?, lecturerId: String, callback: SubscribCallback<CourseDetails>):Disposable{
        val map = mutableMapOf<String,String>()
        map["courseId"] = courseId
        lessonId?.let { map["lessonId"] = lessonId }
        map["lecturerId"] = lecturerId

        return RetrofitManager.instance.creatApi(CourseApi::class.java).getCourseLectureInfo(map)
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * querySize is fixed at "4" whatever PAGE_SIZE is, so only startNum changes from one call to
     * the next.
     */
    fun getLessonRecommend(lessonId: String, startNum: Int, callback: SubscribCallback<ListResponse<Course>>): Disposable {
        val map = mutableMapOf<String,String>()
        map["lessonId"] = lessonId
        map["startNum"] = startNum.toString()
        map["querySize"] = "4"
        return RetrofitManager.instance.creatApi(CourseApi::class.java).getLessonRecommend(map)
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * packageId is added only when non-null; an empty string is still sent.
     */
    fun getCourseDetail(courseId: String, packageId: String?, callback: SubscribCallback<CourseSimpleDetail>): Disposable {
        val map = mutableMapOf<String,String>()
        map["courseId"] =courseId
        packageId?.let { map["packageId"] = it }
        return RetrofitManager.instance.creatApi(CourseApi::class.java).getCourseDetail(map)
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * The response type MedalList comes from a different package than the other beans.
     */
    fun getMedalInfoUsers(courseId: String, callback: SubscribCallback<MedalList>): Disposable {
        val map = mutableMapOf<String,String>()
        map["courseId"] = courseId
        return RetrofitManager.instance.creatApi(CourseApi::class.java).getMedalInfoUsers(map)
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * watchTime is a String here, unlike the Int in lessonPublishComment, and the callback gets a
     * plain List instead of a ListResponse.
     */
    fun getVideoDanmuku(lessonId: String, watchTime: String,callback: SubscribCallback<List<LessonComment>>): Disposable {
        val map = mutableMapOf<String,String>()
        map["lessonId"]=lessonId
        map["watchTime"]=watchTime

        return RetrofitManager.instance.creatApi(CourseApi::class.java).getVideoDanmuku(map)
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * Collected courses are paged with the shared PAGE_SIZE.
     */
    fun getCollectionList(startNum: Int, callback: SubscribCallback<ListResponse<Course>>): Disposable {
        val map = mutableMapOf<String,String>()
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(CourseApi::class.java).getCollectionList(map)
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * The only field is the lesson id, and the response is typed Any.
     */
    fun completeLessonStudy(lessonId: String, callback: SubscribCallback<Any>): Disposable {
        val map = mutableMapOf<String,String>()
        map["lessonId"] = lessonId // 课时 ID
        return RetrofitManager.instance.creatApi(CourseApi::class.java).completeLessonStudy(map)
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * Only the course id is sent.
     */
    fun recordShareCount(courseId: String, callback: SubscribCallback<Any>): Disposable {
        val map = mutableMapOf<String,String>()
        map["courseId"] = courseId // 课程 ID
        return RetrofitManager.instance.creatApi(CourseApi::class.java).recordShareCount(map)
            .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * querySize is fixed at "10", and each of the four filters is skipped when null or empty; for
     * example typeId1 "a" with startNum 10 and the rest null sends startNum "10", querySize "10",
     * typeId1 "a".
     */
    fun getMyAchievement(typeId1: String?, typeId2: String?, orderType: String?, searchCondition: String?, startNum: Int, callback: SubscribCallback<ListResponse<Achievement>>): Disposable {
        val map = mutableMapOf<String,String>()
        map["startNum"]       = startNum.toString() // 开始条数
        map["querySize"]      = "10" //  每页显示条数
        if (!typeId1.isNullOrEmpty()) {
            map["typeId1"] = typeId1!!
        }
        if (!typeId2.isNullOrEmpty()) {
            map["typeId2"] = typeId2!!
        }
        if (!orderType.isNullOrEmpty()) {
            map["orderType"] = orderType!! // 排序方式
        }
        if (!searchCondition.isNullOrEmpty()) {
            map["searchCondition"] = searchCondition!! // 搜索条件
        }

        return RetrofitManager.instance.creatApi(CourseApi::class.java).getMyAchievement(map)
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * Only the paper id is sent, and the response is typed Any.
     */
    fun deleteMyAchievement(paperId: String, callback: SubscribCallback<Any>): Disposable {
        val map = mutableMapOf<String,String>()
        map["paperId"] = paperId // 试卷 ID
        return RetrofitManager.instance.creatApi(CourseApi::class.java).deleteMyAchievement(map)
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * orderType is checked only for null, so an empty string is still sent, unlike
     * getMyAchievement, which also skips empty values.
     */
    fun getAllLimitCourse(orderType: String?, startNum: Int, callback: SubscribCallback<ListResponse<Course>>): Disposable {
        val map = mutableMapOf<String,String>()
        orderType?.let { map["orderType"] = it } // 排序方式
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()

        return RetrofitManager.instance.creatApi(CourseApi::class.java).getAllLimitCourse(map)
            .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * Every argument is required, and the keys go out spelled "lebal1" and "lebal2", so changing
     * those strings changes the request field names.
     */
    fun getCourseByLabel(lebal1 : String, lebal2 : String, orderType: String, startNum: Int, callback: SubscribCallback<ListResponse<Course>>):Disposable{
        val map = mutableMapOf<String,String>()
        map["lebal1"] = lebal1
        map["lebal2"] = lebal2
        map["orderType"] = orderType
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()

        return RetrofitManager.instance.creatApi(CourseApi::class.java).getCourseByLabel(map)
            .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    // 学习历史一级类型
    fun getStudyHisType(callback: SubscribCallback<List<AchieveType>>): Disposable {
        // No parameters; the callback gets a plain List of AchieveType.
        return RetrofitManager.instance.creatApi(CourseApi::class.java).getStudyHisType()
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    // 学习历史二级类型
    fun getStudyHisCourseType(callback: SubscribCallback<List<AchieveType>>): Disposable {
        // Same shape as getStudyHisType, through the getStudyHisCourseType endpoint.
        return RetrofitManager.instance.creatApi(CourseApi::class.java).getStudyHisCourseType()
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    // 我的成绩简要信息
    fun getMyExamBriefInfo(callback: SubscribCallback<MyAchieveInfo>): Disposable {
        // No parameters; the reply is one MyAchieveInfo object.
        return RetrofitManager.instance.creatApi(CourseApi::class.java).getMyExamBriefInfo()
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    // URL方式的课程查询接口
    fun getCourseByUrl(url: String, params: Map<String, String>, callback: SubscribCallback<ListResponse<Course>>): Disposable {
        // Both the url and the caller's params map go to CourseApi unchanged, with nothing added,
        // so any paging fields must already be in params.
        return RetrofitManager.instance.creatApi(CourseApi::class.java).getCourseByUrl(url, params)
            .compose(RxUtil.transformer()).subscribeWith(callback)
    }
}
