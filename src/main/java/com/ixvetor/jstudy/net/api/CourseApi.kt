/*
 * Declares the Retrofit endpoints for courses and lessons: course details and lists, lesson
 * comments, replies, praise and collection, the lesson barrage, achievements, clock-in data and
 * study reports. Every method is a POST that returns a Flowable of BaseResponse sending nothing
 * until subscribed, and most take a string-map body. Comments go through two parallel path
 * families, comment/ and lessonComment/, each with getCommentByCommId, commentReply and delete.
 * Choosing the method from the wrong family sends the call to the other path.
 */
package com.ixvetor.jstudy.net.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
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
import com.mm.http.MedalList
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 *   @desc    : 课程相关接口
 */
interface CourseApi {
    //查询课程详情
    @POST("courseInfo/getCourseInfo")
    fun getCourseDetail(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<CourseSimpleDetail>>


    //查询购买课程
    @POST("courseInfo/queryCourseListByBought")
    fun queryCourseBuyed(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<ListResponse<Course>>>

    //查询课程详情列表
    @POST("lessonInfo/queryPageLesson")
    fun queryCourseDetailList(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<ListResponse<LessonInfo>>>

    //分享记录
    @POST("courseInfo/saveShareCourse")
    fun recordShareCount(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<Any>>

    //获取课程评论列表
    @POST("lessonComment/getCommentByCourseId")
    fun getCourseApprDetail(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<CourseAppariseDetail>>

    @POST("courseInfo/getCourseByLabel")
    fun getCourseByLabel(
        @Body
        params: Map<String, String>
    )
            : Flowable<BaseResponse<ListResponse<Course>>>


    @POST("")
    fun getCourseByUrl(
        @Url
        url: String,
        @Body
        params: Map<String, String>
    )
            : Flowable<BaseResponse<ListResponse<Course>>>

    /**
     * Shares the collertion/ prefix with lessonCollect, and the path must match the server
     * exactly, so the spelling stays as written.
     */
    @POST("collertion/collectionList")
    fun getCollectionList(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<ListResponse<Course>>>

    @POST("searchV221")
    fun searchData(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<SearchBean>>

    @POST("study/queryStudyResults")
    fun getMyAchievement(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<ListResponse<Achievement>>>

    @POST("study/deleteById")
    fun deleteMyAchievement(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<Any>>

    @POST("study/getStudyHisType")
    fun getStudyHisType(): Flowable<BaseResponse<List<AchieveType>>>

    /**
     * Returns the same AchieveType list type as getStudyHisType, but from a separate path.
     */
    @POST("study/getStudyHisCourseType")
    fun getStudyHisCourseType(): Flowable<BaseResponse<List<AchieveType>>>

    @POST("study/clockInDetail")
    fun getPunchDetail(): Flowable<BaseResponse<PunchBean>>

    @POST("study/clockInRanking")
    fun getPunchRank(): Flowable<BaseResponse<PunchRank>>

    //增加评论回复
    @POST("lessonComment/commentReply")
    fun addReply(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<CommentReply>>

    /**
     * Returns MedalList, which comes from com.mm.http rather than from the app's bean packages.
     */
    @POST("lessonInfo/getMedalInfo2JYZS")
    fun getMedalInfoUsers(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<MedalList>>

    @POST("examPaperInfo/getMyExamBriefInfo")
    fun getMyExamBriefInfo(): Flowable<BaseResponse<MyAchieveInfo>> //获取我的成就信息

    /**
     * Returns a plain List instead of ListResponse, so callers read the LessonComment items
     * directly with no wrapper around them.
     */
    @POST("comment/getLessonBarrageByLessonId")
    fun getVideoDanmuku(@Body params: Map<String, String>): Flowable<BaseResponse<List<LessonComment>>>


    @POST("dayStudy/getUserDayStudyList")
    fun getStudyReport(): Flowable<BaseResponse<StudyReport>>

    @POST("comment/getCommentByLessonId")
    fun getLessonCommentData(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<LessonComment>>>

    @POST("lesson/getLessonRecommend")
    fun getLessonRecommend(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<Course>>>


    @POST("lessonInfo/lessonPraise")
    fun lessonGoodup(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    @POST("lessonInfo/insertLessonUnlock")
    fun completeLessonStudy(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>


    @POST("comment/delete")
    fun lessonCommentDelete(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    /**
     * Posts to comment/commentReply and returns Any, whereas addReply posts to
     * lessonComment/commentReply and returns a CommentReply.
     */
    @POST("comment/commentReply")
    fun lessonCommentReply(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    @POST("comment/publishComment")
    fun lessonPublishComment(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    @POST("collertion/collectionOrCancel")
    fun lessonCollect(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    /**
     * This is the comment/ twin of lookOtherAnswers, which queries
     * lessonComment/getCommentByCommId. Both return ListResponse of CommentReply.
     */
    @POST("comment/getCommentByCommId")
    fun lessonOtherReply(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<CommentReply>>>

    @POST("lessonComment/getCommentByCommId")
    fun lookOtherAnswers(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<CommentReply>>>

    /**
     * This is the lessonComment/ counterpart of lessonCommentDelete, which posts to
     * comment/delete.
     */
    @POST("lessonComment/delete")
    fun deleteMsgOrAnswer(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    /**
     * A root-level path with no module prefix, like searchV221.
     */
    @POST("getHotCourse")
    fun getAllHotCourse(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<Course>>>

    /**
     * Same path as HomeApi.getCourseByClassify.
     */
    @POST("courseInfo/queryPageCourseList")
    fun getCourseList(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<Course>>>

    /**
     * Sends no body.
     */
    @POST("courseType/getCourseTypeList")
    fun getCourseLearn(): Flowable<BaseResponse<ListResponse<CourseType>>>

    @POST("courseInfo/getAllFreeCourse")
    fun getFreeCourse(
        @Body params: Map<String, String>
    ): Flowable<BaseResponse<ListResponse<Course>>>

    /**
     * Returns a single CourseTypeCount from bean.recommend, not a list.
     */
    @POST("courseType/getCourseType")
    fun getCourseType(
        @Body params: Map<String, String>
    ): Flowable<BaseResponse<CourseTypeCount>>

    @POST("courseInfo/getAllLimitedCourse")
    fun getAllLimitCourse(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<Course>>>

    /**
     * Returns CourseDetails from bean.study, which is a different type from the CourseSimpleDetail
     * that getCourseDetail returns.
     */
    @POST("courseInfo/getCourseDetails")
    fun getCourseLectureInfo(@Body params: Map<String, String>): Flowable<BaseResponse<CourseDetails>>

}
