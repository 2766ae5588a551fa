/*
 * Declares Retrofit POST endpoints for lecturers: lecturer groups and lists, a lecturer's profile
 * and courses, follow status and toggling, and lecturer comments with likes, deletion and replies.
 * Each method returns a Flowable that sends the request when subscribed and yields a BaseResponse
 * wrapping the payload. Paged lists come as ListResponse, while the top groups come as a
 * MutableList, and calls share no state.
 */
package com.ixvetor.jstudy.net.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.Lecturer
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.bean.teacher.LectureLeaveMsg
import com.ixvetor.jstudy.bean.teacher.LecturePushes
import com.ixvetor.jstudy.bean.teacher.LecturerGroup
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Each body is a Map<String, String>, so any number must be passed as a string, and key names are
 * not checked by this interface.
 */
interface TeacherApi {
    //获取头部的老师列表
    @POST("lecturer/getLecturerType")
    fun getTopTeachers(): Flowable<BaseResponse<MutableList<LecturerGroup>>>

    //    根据不同类型,获取讲师信息
    @POST("lecturer/getLecturerList")
    fun getLecturerByType(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<Lecturer>>>

    /**
     * getTeacherLikeList and getLecturerByType post to different paths but decode into the same
     * ListResponse<Lecturer>. getLecturePushInfo and queryOthersReply both post to
     * lecturerComment/getCommentByCommId, and only the declared return type decides whether the
     * reply is read as LecturePushes or as a page of CommentReply.
     */
    @POST("lecturer/queryLecturerList")
    fun getTeacherLikeList(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<Lecturer>>>

    //        获取老师课程
    @POST("courseInfo/getCourseByLecturer")
    fun getCourseByLecturer(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<Course>>>

    //    获取老师的个人信息
    @POST("lecturer/getLecturerById")
    fun getTeacherInfo(@Body params: Map<String, String>): Flowable<BaseResponse<Lecturer>>

    //     获取老师的关注状态
    @POST("lecturer/getUserFollowStatus")
    fun getTeacherFollowStatus(@Body params: Map<String, String>): Flowable<BaseResponse<Map<String, Int>>>

    //     关注与取消
    @POST("lecturer/focusOrCancel")
    fun forcusOrCancel(@Body params: Map<String, String>): Flowable<BaseResponse<Map<String, String>>>

    //    发布留言
    @POST("lecturerComment/publishComment")
    fun leaveLectureMsg(@Body params: Map<String, String>): Flowable<BaseResponse<LessonComment>>

    //    获取全部留言列表
    @POST("lecturerComment/getCommentByLecturerId")
    fun getLectureAllComment(@Body params: Map<String, String>): Flowable<BaseResponse<LectureLeaveMsg>>

    //    点赞主留言
    @POST("lecturerComment/praiseComment")
    fun goodsOrCancel(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    //    删除留言
    @POST("lecturerComment/delete")
    fun deleteLeaveMsg(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    //    推送列表
    @POST("lecturerComment/getCommentByCommId")
    fun getLecturePushInfo(@Body params: Map<String, String>): Flowable<BaseResponse<LecturePushes>>

    //    回复列表
    @POST("lecturerComment/getCommentByCommId")
    fun queryOthersReply(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<CommentReply>>>

    //    添加回复
    @POST("lecturerComment/commentReply")
    fun addLectureReply(@Body params: Map<String, String>): Flowable<BaseResponse<CommentReply>>

}
