/*
 * Presenter for a course detail screen. Each public method checks its arguments, starts one
 * request through a model object and sends the result to the attached view from callbacks. Every
 * returned subscription is passed to addSubscrib. Callbacks reach the view only through safe
 * calls, so a result that arrives while view is null is dropped. Collect and like results change
 * the passed-in bean before the view is told to redraw, so the view reads the same object again.
 * The course, teacher and circle models are built eagerly; the learn-bar, score and record models
 * are built on first use and then reused.
 */
package com.ixvetor.jstudy.activity.study.course

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.modle.CourseCheckModle
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.Lecturer
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.circle.DynamicLike
import com.ixvetor.jstudy.bean.course.CourseAppariseDetail
import com.ixvetor.jstudy.bean.study.CourseSimpleDetail
import com.ixvetor.jstudy.bean.study.LessonInfo
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.modle.CircleModle
import com.ixvetor.jstudy.modle.CourseModle
import com.ixvetor.jstudy.modle.LearnBarModle
import com.ixvetor.jstudy.modle.ScoreObtainModle
import com.ixvetor.jstudy.modle.TeacherModle
import com.mm.http.MedalList

class CourseDetailPresenter : BasePresenter<CourseDetailContract.View>(), CourseDetailContract.Presenter {

    /**
     * Serves course detail, lesson list, collecting when isSchool is 0 or 1, medal users,
     * comments, reply add and delete, and lesson completion.
     */
    private val mCourseMole = CourseModle()
    private val mLecturerModle = TeacherModle()
    private val mCircleModle = CircleModle()
    /**
     * Built only the first time collectCourse sees isSchool 2.
     */
    private var mLearBarModle: LearnBarModle? = null
    /**
     * Built on the first shareSuccess call with a non-null id.
     */
    private var mScoreModle: ScoreObtainModle? = null
    /**
     * Built on the first recordLessonTr call with a non-empty id.
     */
    private var mRecordModle: CourseCheckModle? = null

    override //或默认显示加载框
    /**
     * A null courseId shows a toast and returns before showLoading, so the indicator is never left
     * open. Both callbacks call hideLoading even when showLoading was false. packageId may be null
     * and is forwarded unchanged.
     */
    fun getCourseDetail(courseId: String?, packageId: String?, showLoading: Boolean) {
        if (courseId == null) {
            ToastUtil.showToast("数据错误,请重试!")
            return
        }

        if (showLoading) {
            view?.showLoading()
        }

        val subscrib = mCourseMole.getCourseDetail(courseId, packageId, object : SubscribCallback<CourseSimpleDetail>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

            override fun onSuccess(response: BaseResponse<CourseSimpleDetail>, data: CourseSimpleDetail?) {
                view?.hideLoading()
                view?.initCourseDetail(data)
            }
        })
        addSubscrib(subscrib)
    }

    override //获取老师信息
    fun getLectureInfo(lecturerId: String?) {
        if (lecturerId == null) {
            return
        }

        // Failure is ignored and the view is not called, so only a success reaches
        // initLectureInfo.
        val subscrib = mLecturerModle.getTeacherInfo(lecturerId, object : SubscribCallback<Lecturer>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }

            override fun onSuccess(response: BaseResponse<Lecturer>, data: Lecturer?) {
                view?.initLectureInfo(data)
            }
        })
        addSubscrib(subscrib)
    }

    override //课程目录
    fun getCourseList(courseId: String?) {
        if (courseId == null) {
            return
        }

        val subscrib = mCourseMole.queryCourseList(courseId, object : SubscribCallback<ListResponse<LessonInfo>>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }

            override fun onSuccess(response: BaseResponse<ListResponse<LessonInfo>>, data: ListResponse<LessonInfo>?) {
                // A null body gives a null list, which is still passed on to initCourseList.
                val lessonList = data?.list
                view?.initCourseList(lessonList)
            }
        })
        addSubscrib(subscrib)
    }

    override //分享列表
    fun getLearnShareList(courseId: String?, startNum: Int, querySize: Int) {
        // Unlike the other id checks, an empty string is rejected here too. refreshComplete runs
        // on every path, including this early return and both callbacks.
        if (courseId.isNullOrEmpty()) {
            view?.refreshComplete()
            return
        }

        // startNum is passed before the callback and querySize after it, both unchanged.
        val subscrib = mCircleModle.getLearnShareList("1", null, null, courseId, startNum, object : SubscribCallback<ListResponse<Dynamic>>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
            }

            override fun onSuccess(response: BaseResponse<ListResponse<Dynamic>>, data: ListResponse<Dynamic>?) {
                view?.refreshComplete()
                val shareList = data?.list
                // A missing totalCount becomes 0, so the view always gets a non-null count.
                val totalCount = data?.totalCount ?: 0
                view?.initLearnShareList(shareList, totalCount)
            }
        }, querySize)
        addSubscrib(subscrib)
    }

    override //收藏
    fun collectCourse(item: CourseSimpleDetail) {
        // Toggle: collStatus 0 requests "1", and any other value requests "0". For example,
        // collStatus 1 sends "0", and success then sets collStatus back to 0.
        val collState = if (item.collStatus == 0) "1" else "0"

        // isSchool 0 or 1 uses the course model and 2 uses the learn-bar model. Any other value
        // starts no request. The conditions are disjoint, so at most one request starts.
        if (item.isSchool == 1 || item.isSchool == 0) {
            val subscrib = mCourseMole.lessonCollect("1", collState, item.id, object : SubscribCallback<Any>() {
                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                }

                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                    // collStatus changes only after the server reports success, so a failed
                    // request leaves both the item and the view unchanged.
                    if (collState == "0") {
                        item.collStatus = 0
                    } else {
                        item.collStatus = 1
                    }
                    view?.initCollectStatus()
                }
            })
            addSubscrib(subscrib)
        }
        if (item.isSchool == 2) {
            if (mLearBarModle == null) {
                mLearBarModle = LearnBarModle()
            }
            // The argument order differs from lessonCollect: the item id comes first here.
            val subscrib = mLearBarModle?.larnbarCollect(item.id, "1", collState, object : SubscribCallback<Any>() {
                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                }

                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                    if (collState == "0") {
                        item.collStatus = 0
                    } else {
                        item.collStatus = 1
                    }
                    view?.initCollectStatus()
                }
            })
            addSubscrib(subscrib)
        }
    }

    override //领取该课程证书的用户列表
    fun getMedalUsersInfo(courseId: String?) {
        if (courseId == null) {
            return
        }
        // Failure is ignored; only a success reaches initGetMedalUserInfo.
        val subscrib = mCourseMole.getMedalInfoUsers(courseId, object : SubscribCallback<MedalList>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }

            override fun onSuccess(response: BaseResponse<MedalList>, data: MedalList?) {
                view?.initGetMedalUserInfo(data)
            }
        })
        addSubscrib(subscrib)
    }

    override //评论
    fun getCourseApprDetail(courseId: String?, startNum: Int) {
        if (courseId == null) {
            // A null id still ends the view's refresh state, as both callbacks do.
            view?.refreshComplete()
            return
        }
        val subscrib = mCourseMole.getCourseApprDetail(courseId, startNum, object : SubscribCallback<CourseAppariseDetail>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
                ToastUtil.showToast(errorMsg)
            }

            override fun onSuccess(response: BaseResponse<CourseAppariseDetail>, data: CourseAppariseDetail?) {
                view?.refreshComplete()
                view?.initCourseComment(data)
            }
        })
        addSubscrib(subscrib)
    }

    override //删除
    fun deleteRply(type: String, commentId: String?, replyId: String?) {
        // Success shows a fixed toast and then calls deleteReplySuc. Failure only shows the server
        // message.
        val subscrib = mCourseMole.deleteMsgOrAnswer(type, null, replyId, object : SubscribCallback<Any>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }

            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                ToastUtil.showToast("删除成功")
                view?.deleteReplySuc()
            }
        })
        addSubscrib(subscrib)
    }

    override //添加回复
    fun addAnswer(lessonId: String?, lecturerId: String?, commentId: String?, text: String?, replyUserId: String?, replyId: String?) {
        // Text is checked before the ids, so a blank reply with missing ids gets the empty-content
        // message. replyUserId and replyId may be null and are forwarded as they are.
        if (text.isNullOrEmpty()) {
            ToastUtil.showToast("请输入回复内容")
            return
        }

        if (lessonId == null || lecturerId == null || commentId == null) {
            ToastUtil.showToast("数据错误，请刷新后重试!")
            return
        }

        // The loading indicator appears only after both checks pass, and each callback hides it.
        view?.showLoading()
        val subscrib = mCourseMole.addReply(lessonId, lecturerId, commentId, text, replyUserId, replyId, object : SubscribCallback<CommentReply>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

            override fun onSuccess(response: BaseResponse<CommentReply>, data: CommentReply?) {
                view?.hideLoading()
                view?.addAnswerSuc(data)
            }
        })
        addSubscrib(subscrib)
    }

    override //添加分享成功的积分
    fun shareSuccess(courseId: String?) {
        if (courseId == null) return

        if (mScoreModle == null) {
            mScoreModle = ScoreObtainModle()
        }
        // Both outcomes are ignored and the view is never notified.
        val subscrib = mScoreModle?.getScore("12", courseId, object : SubscribCallback<String>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }

            override fun onSuccess(response: BaseResponse<String>, data: String?) {
            }
        })
        addSubscrib(subscrib)
    }

    override //完成课程学习
    fun completeStudy(lessonId: String?) {
        if (lessonId == null) return

        val subscrib = mCourseMole.completeLessonStudy(lessonId, object : SubscribCallback<Any>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }

            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // Posts an empty object on the "lesson_study_complete" channel, so LiveEventBus
                // observers of that key get only the signal, not the lesson id.
                LiveEventBus.get().with("lesson_study_complete").post(Any())
            }
        })
        addSubscrib(subscrib)
    }

    override //动态的分享
    fun dynamicShare(dynamic: Dynamic) {
        val societyId = dynamic.societyId

        if (societyId == null) {
            return
        }

        // Both callbacks are empty, so neither the view nor the dynamic is updated.
        val subscrib = mCircleModle.dynamicShare(societyId, object : SubscribCallback<Any>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }

            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {

            }
        })
        addSubscrib(subscrib)
    }

    override //删除动态
    fun deleteDynamic(dynamic: Dynamic) {
        // societyId serves as the id of the dynamic to delete.
        val dynamicId = dynamic.societyId

        if (dynamicId == null) {
            ToastUtil.showToast("数据错误,请重试!")
            return
        }

        val subscrib = mCircleModle.deleteDynamic(dynamicId, object : SubscribCallback<Any>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }

            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // The view gets back the same object that was passed in, not anything from the
                // response.
                view?.deleteDynamicSuccess(dynamic)
            }
        })
        addSubscrib(subscrib)
    }

    override //点赞（type 点赞0 取消点赞1）
    fun goodDynamic(dynamic: Dynamic) {
        val type = dynamic.praiseStatus
        val societyId = dynamic.societyId
        if (societyId == null) return
        // A praiseStatus of "0" marks a liked dynamic, so "0" sends "1" (unlike). Any other value,
        // null included, sends "0" (like). Success then writes the new state into praiseStatus.
        val goodType = if (type == "0") "1" else "0"
        val subscrib = mCircleModle.goodDynamic(goodType, societyId, object : SubscribCallback<DynamicLike>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }

            override fun onSuccess(response: BaseResponse<DynamicLike>, data: DynamicLike?) {
                val headUrl = data?.headUrl ?: ""
                // headUrls holds comma-separated head URLs. A null value gives a null list here.
                val heads = dynamic.headUrls?.split(",")
                if (goodType == "0") {
                    //如果是点赞
                    dynamic.praiseStatus = "0"
                    // Status, count and the animation flag change only on success, and the
                    // animation flag is set only when liking.
                    dynamic.praiseNum += 1
                    dynamic.doGoodAnimation = true

                    if (heads.isNullOrEmpty()) {
                        dynamic.headUrls = headUrl
                    } else if (!heads.contains(headUrl)) {
                        // Appends only when the URL is not already present. For example, "a,b"
                        // plus "c" gives "a,b,c", while "a,b" plus "b" stays unchanged.
                        dynamic.headUrls = "${dynamic.headUrls},$headUrl"
                    }
                } else {
                    //如果是取消点赞
                    dynamic.praiseStatus = "1"
                    dynamic.praiseNum -= 1

                    //如果列表中包含当前用户
                    if (!heads.isNullOrEmpty() && heads.contains(headUrl)) {
                        // Rebuilds the list without every copy of headUrl, then cuts the trailing
                        // comma. For example, removing "b" from "a,b,c" builds "a,c," and stores
                        // "a,c". Removing "b" from "b" leaves the builder empty, so headUrls
                        // becomes null.
                        val sb = StringBuilder()
                        heads.forEach {
                            if (it != headUrl) {
                                sb.append(it).append(",")
                            }
                        }

                        if (sb.isNotEmpty()) {
                            dynamic.headUrls = sb.substring(0, sb.length - 1)
                        } else {
                            dynamic.headUrls = null
                        }
                    }
                }

                // goodSuccess gets the same object, now changed in place.
                view?.goodSuccess(dynamic)
            }
        })
        addSubscrib(subscrib)
    }

    override //记录点击当前课程
    fun recordLessonTr(lessonId: String?) {
        // Null or empty ids are skipped. The request result is ignored in both callbacks, and the
        // second argument is always null.
        if (lessonId.isNullOrEmpty()) {
            return
        }

        if (mRecordModle == null) {
            mRecordModle = CourseCheckModle()
        }
        val subscrib = mRecordModle?.getLessonDetail(lessonId, null, object : SubscribCallback<Any>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }

            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
            }
        })
        addSubscrib(subscrib)
    }
}
