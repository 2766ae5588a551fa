/*
 * Wraps the teacher-related calls of TeacherApi, one method per call, for lecturer lists, lecturer
 * details, follow state, a lecturer's courses, messages left for a lecturer, replies to those
 * messages, pushes and likes. Every method follows the same path: it puts the request fields into
 * a string map, gets a TeacherApi proxy from RetrofitManager.instance.creatApi, applies
 * RxUtil.transformer() and subscribes the caller's SubscribCallback with subscribeWith. The
 * request starts as soon as the method is called. The result reaches the caller only through the
 * callback. The methods share no state, so they can be called in any order.
 */
package com.ixvetor.jstudy.modle

import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.Lecturer
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.bean.teacher.LectureLeaveMsg
import com.ixvetor.jstudy.bean.teacher.LecturePushes
import com.ixvetor.jstudy.bean.teacher.LecturerGroup
import com.ixvetor.jstudy.net.api.TeacherApi

import io.reactivex.disposables.Disposable

/**
 * Has no fields, so instances are interchangeable and calls on one instance do not affect each
 * other.
 */
class TeacherModle {
    /**
     * 获取优质讲师列表
     */
    fun getTopTeachers(callback: SubscribCallback<MutableList<LecturerGroup>>): Disposable {
        // subscribeWith returns the same callback object it was given, so the Disposable returned
        // here is the caller's callback, and disposing it stops delivery of this one request's
        // result.
        return RetrofitManager.instance.creatApi(TeacherApi::class.java)
                .getTopTeachers()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取更多名师
     */
    fun getLecturerByType(
        lecturerGroup: String?, type: String, startNum: Int, callback: SubscribCallback<ListResponse<Lecturer>>
    ): Disposable {
        val map = LinkedHashMap<String, String>()
        // isNullOrEmpty lets Kotlin smart-cast lecturerGroup to String on the next line, and both
        // null and "" leave the key out of the request entirely.
        if (!lecturerGroup.isNullOrEmpty()) {
            map["lecturerGroup"] = lecturerGroup
        }
        map["type"] = type
        map["startNum"] = startNum.toString()
        // Paging uses startNum as the first item offset and the shared RefreshManager.PAGE_SIZE as
        // the page length, the same pair used by the other paged lecturer lists below.
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(TeacherApi::class.java)
                .getLecturerByType(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取老师信息
     */
    fun getTeacherInfo(lecturerId: String, callback: SubscribCallback<Lecturer>): Disposable {
        val map = LinkedHashMap<String, String>()
        map["lecturerId"] = lecturerId
        return RetrofitManager.instance.creatApi(TeacherApi::class.java)
                .getTeacherInfo(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 判断关注状态
     */
    fun getTeacherFollowStatus(lecturerId: String, callback: SubscribCallback<Map<String, Int>>): Disposable {
        val map = LinkedHashMap<String, String>()
        map["lecturerId"] = lecturerId
        return RetrofitManager.instance.creatApi(TeacherApi::class.java)
                .getTeacherFollowStatus(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 用于单个讲师下的课程列表数据获取
     */
    fun getCourseByLecturer(lecturerId: String, startNum: Int, callback: SubscribCallback<ListResponse<Course>>): Disposable {
        val map = LinkedHashMap<String, String>()
        map["lecturerId"] = lecturerId
        // The offset is sent as its decimal string, for example startNum 20 becomes "20".
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(TeacherApi::class.java)
                .getCourseByLecturer(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 用于获取讲师下课程的数量
     */
    fun getCourseByLecturer(lecturerId: String, callback: SubscribCallback<ListResponse<Course>>): Disposable {
        // Calls the same getCourseByLecturer endpoint as the overload above but sends neither
        // startNum nor querySize, so the request carries only lecturerId.
        val map = LinkedHashMap<String, String>()
        map["lecturerId"] = lecturerId
        return RetrofitManager.instance.creatApi(TeacherApi::class.java)
                .getCourseByLecturer(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 关注讲师或取关
     * @param lecturerId 讲师id
     * @param status 1-关注 0-取关
     */
    fun forcusOrCancel(lecturerId: String, status: String, callback: SubscribCallback<Map<String, String>>): Disposable {
        val map = LinkedHashMap<String, String>()
        map["lecturerId"] = lecturerId
        // status is forwarded as given without checking that it is "1" or "0".
        map["status"] = status
        return RetrofitManager.instance.creatApi(TeacherApi::class.java)
                .forcusOrCancel(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取讲师全部留言列表数据
     * @param id 讲师id
     * @param startNum 页码开始条目
     */
    fun getLectureAllComment(id: String, startNum: Int, callback: SubscribCallback<LectureLeaveMsg>): Disposable {
        val map = LinkedHashMap<String, String>()
        map["id"] = id
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(TeacherApi::class.java)
                .getLectureAllComment(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * Same request as the overload above except the caller chooses querySize instead of
     * RefreshManager.PAGE_SIZE; for example startNum 0 with querySize 3 sends "0" and "3".
     */
    fun getLectureAllComment(
        id: String,
        startNum: Int,
        querySize: Int,
        callback: SubscribCallback<LectureLeaveMsg>
    ): Disposable {
        val map = LinkedHashMap<String, String>()
        map["id"] = id
        map["startNum"] = startNum.toString()
        map["querySize"] = querySize.toString()
        return RetrofitManager.instance.creatApi(TeacherApi::class.java)
                .getLectureAllComment(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 讲师详情留言模块发表留言
     * @param lecturerId 讲师id
     * @param text 留言内容
     */
    fun leaveLectureMsg(lecturerId: String, text: String, callback: SubscribCallback<LessonComment>): Disposable {
        val map = LinkedHashMap<String, String>()
        map["lecturerId"] = lecturerId
        map["text"] = text
        return RetrofitManager.instance.creatApi(TeacherApi::class.java)
                .leaveLectureMsg(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 删除用户留言或评论
     * @param type 删除类型
     * @param commentId type=1时必填; comment 的id
     * @param replyId type=2时必填	; commentReply 的id
     */
    fun deleteLeaveMsg(type: String, commentId: String?, replyId: String?, callback: SubscribCallback<Any>): Disposable {
        val map = LinkedHashMap<String, String>()
        map["type"] = type
        // Only null omits an id; an empty string is still sent as the value, so callers must pass
        // null for the id that does not apply to the chosen type.
        if (commentId != null) map["commentId"] = commentId
        if (replyId != null) map["replyId"] = replyId
        return RetrofitManager.instance.creatApi(TeacherApi::class.java)
                .deleteLeaveMsg(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 给讲师留言的对应评论添加评论
     * @param lecturerId 讲师id
     * @param commentId 想要添加评论的对应留言的id
     * @param text 评论内容
     * @param replyUserId 回复对象用户id
     * @param replyId 回复对象的回复id
     */
    fun addLectureReply(
        lecturerId: String,
        commentId: String,
        text: String,
        replyUserId: String?,
        replyId: String?,
        callback: SubscribCallback<CommentReply>
    ): Disposable {
        val map = LinkedHashMap<String, String>()
        map["lecturerId"] = lecturerId
        map["commentId"] = commentId
        map["text"] = text
        // replyUserId and replyId are added only when non-null, so passing null for both sends
        // just lecturerId, commentId and text.
        if (replyUserId != null) map["replyUserId"] = replyUserId
        if (replyId != null) map["replyId"] = replyId
        return RetrofitManager.instance.creatApi(TeacherApi::class.java)
                .addLectureReply(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取讲师对应留言下的回复列表
     * 用于评论列表数据加载
     */
    fun queryOthersReply(id: String, startNum: Int, querySize: Int, callback: SubscribCallback<ListResponse<CommentReply>>): Disposable {
        val map = LinkedHashMap<String, String>()
        map["id"] = id
        map["startNum"] = startNum.toString()
        map["querySize"] = querySize.toString()
        return RetrofitManager.instance.creatApi(TeacherApi::class.java)
                .queryOthersReply(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取讲师对应推送消息列表数据
     * 用于请求数据获取
     */
    fun getLecturePushInfo(id: String, callback: SubscribCallback<LecturePushes>): Disposable {
        val map = LinkedHashMap<String, String>()
        map["id"] = id
        // startNum and querySize are fixed literals here, so every call requests the same first
        // window and the caller cannot page through more pushes.
        map["startNum"] = "0"
        map["querySize"] = "7"
        return RetrofitManager.instance.creatApi(TeacherApi::class.java)
                .getLecturePushInfo(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 点赞或取消点赞
     *
     * @param openFlag 1-点赞  0-取消点赞
     * @param commentId 想要点赞的留言的id（可以是外面的留言也可以是里面的回复）
     */
    fun goodsOrCancel(openFlag: String, commentId: String, callback: SubscribCallback<Any>): Disposable {
        val map = LinkedHashMap<String, String>()
        // The same commentId field is used whether the target is a top-level message or a reply
        // nested under one.
        map["openFlag"] = openFlag
        map["commentId"] = commentId
        return RetrofitManager.instance.creatApi(TeacherApi::class.java)
                .goodsOrCancel(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取喜欢的讲师的数据
     * @param startNum startNum
     */
    fun getTeacherLikeList(startNum: Int, callback: SubscribCallback<ListResponse<Lecturer>>): Disposable {
        val map = LinkedHashMap<String, String>()
        // Sends no lecturer or user id; only the paging fields go into the request.
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(TeacherApi::class.java)
                .getTeacherLikeList(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
}
