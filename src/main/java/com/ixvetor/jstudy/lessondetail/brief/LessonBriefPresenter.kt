/*
 * Loads what a lesson's brief page shows and sends the page's user actions through the course,
 * teacher and lesson models, passing results to the view. Each request's subscription goes to
 * addSubscrib, and callbacks reach the view through the nullable view, so results are dropped
 * whenever it is null. Lecturer data is a two-step chain: the teacher info call comes first, then
 * the follow-status call, and both are merged onto one Lecturer before display. Across calls the
 * presenter keeps a paging cursor for recommendations and a completion flag for the study-complete
 * report.
 */
package com.ixvetor.jstudy.lessondetail.brief

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.Constants
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.Lecturer
import com.ixvetor.jstudy.bean.study.LessonInfo
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.modle.CourseModle
import com.ixvetor.jstudy.modle.LessonModle
import com.ixvetor.jstudy.modle.TeacherModle

class LessonBriefPresenter : BasePresenter<LessonBriefContract.View>(), LessonBriefContract.Presenter {

    private val mCourseModle: CourseModle = CourseModle()
    /**
     * Created lazily by getLectureInfo or focusOrCancel; queryFocusStatus uses it without creating
     * it, so it relies on getLectureInfo having run first.
     */
    private var mTeacherModle: TeacherModle? = null
    /**
     * Created lazily on the first lessonGoodUp call.
     */
    private var mLessonModle: LessonModle? = null

    /**
     * Set only after a successful completion call; from then on completeStudy returns early.
     */
    private var mHasCompleteStudy = false


    /**
     * A null id returns without telling the view. A failed info call shows a null lecturer.
     */
    override fun getLectureInfo(lectureId: String?) {
        if (lectureId == null) {
            return
        }
        if (mTeacherModle == null) {
            mTeacherModle = TeacherModle()
        }

        addSubscrib(mTeacherModle?.getTeacherInfo(lectureId, object : SubscribCallback<Lecturer>() {
            override fun onSuccess(response: BaseResponse<Lecturer>, data: Lecturer?) {
                // The follow status is fetched before display so the lecturer's status field can
                // be filled in.
                queryFocusStatus(lectureId, data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.initLectureInfo(null)
            }
        }))
    }

    /**
     * If this call fails, initLectureInfo is not called at all.
     */
    private fun queryFocusStatus(lectureId: String, lecturer: Lecturer?) {
        addSubscrib(mTeacherModle?.getTeacherFollowStatus(lectureId, object : SubscribCallback<Map<String, Int>>() {
            override fun onSuccess(response: BaseResponse<Map<String, Int>>, data: Map<String, Int>?) {
                if (lecturer != null) {
                    // The Int status becomes its string form, e.g. 1 gives "1"; a missing key or
                    // null map sets status to null.
                    lecturer.status = data?.get("status")?.toString()
                }
                view?.initLectureInfo(lecturer)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }

        }))
    }

    override fun getPageLesson(courseId: String?) {
        if (courseId == null) {
            return
        }
        addSubscrib(mCourseModle.queryCourseList(courseId, object : SubscribCallback<ListResponse<LessonInfo>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<LessonInfo>>, data: ListResponse<LessonInfo>?) {
                // Passes null when the response data is null.
                view?.initPageLesson(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }
        }))
    }

    //免费课程开始数量
    private var mFreeCourseStartNum: Int = 0
    //免费课程游标
    private var mStartNum: Int = 0
    //免费课程总数量
    private var mFreeCourseTotalCount = 0

    override fun getLessonRecommend(lessonId: String?) {
        if (lessonId == null) {
            return
        }

        // The cursor restarts at 0 when the last page held fewer than 4 items, which includes the
        // first call, where the count is still 0. Otherwise it wraps only when it lands exactly on
        // the total. Example with total 8 and pages of 4: start 0 moves it to 4, start 4 moves it
        // to 8, and 8 equals the total, so the next request starts at 0.
        if (mFreeCourseStartNum < 4) {
            mStartNum = 0
        } else {
            if (mStartNum == mFreeCourseTotalCount) {
                mStartNum = 0
            }
        }

        addSubscrib(mCourseModle.getLessonRecommend(lessonId, mStartNum, object : SubscribCallback<ListResponse<Course>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<Course>>, data: ListResponse<Course>?) {
                // Null data gives a count of 0 and a total of 4, so the next call restarts at 0.
                mFreeCourseStartNum = data?.currCount ?: 0
                mFreeCourseTotalCount = data?.totalCount ?: 4

                // Advances the cursor past the items just received, e.g. 4 plus 4 gives 8.
                mStartNum += mFreeCourseStartNum

                view?.initLessonRecommend(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }

        }))
    }

    override fun getCourseComment(lessonId: String?, mark: String, startNum: Int) {
        if (lessonId == null) {
            return
        }
        addSubscrib(mCourseModle.getLessonCommentData(lessonId, mark, startNum, object : SubscribCallback<ListResponse<LessonComment>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<LessonComment>>, data: ListResponse<LessonComment>?) {

                // refreshComplete runs on both success and failure, so the refresh indicator
                // always ends.
                view?.refreshComplete()

                view?.initCommentData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
                // An error code of 0 shows no toast; a null or non-zero code shows the message.
                if (errorCode == null || errorCode != 0) {
                    ToastUtil.showToast(errorMsg)
                }
            }
        }))

    }

    /**
     * Both ids must be present; text and the reply target ids are forwarded unchecked.
     */
    override fun replyComment(lessonId: String?, commentId: String?, text: String, replyId: String?, replyUserId: String?) {
        if (lessonId == null) {
            ToastUtil.showToast("数据错误，请重试")
            return
        }
        if (commentId == null) {
            ToastUtil.showToast("数据错误，请重试")
            return
        }
        addSubscrib(mCourseModle.lessonCommentReply(lessonId, commentId, text, replyId, replyUserId, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // Hands the view the new id from the response, along with the text and replyId, so
                // it can insert the reply itself.
                view?.replyCommentSuccess(response.id, text, replyId)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * Nothing is checked here; the ids go to the model as given, and type is echoed back to the
     * view on success.
     */
    override fun deleteComment(type: String, commentId: String?, replyId: String?) {
        addSubscrib(mCourseModle.lessonCommentDelete(type, commentId, replyId, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.deleteCommentSuccess(type)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    override fun showOtherReply(commentId: String?, pageSize: Int) {
        if (commentId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        addSubscrib(mCourseModle.lessonOtherReply(commentId, 3, pageSize, object : SubscribCallback<ListResponse<CommentReply>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<CommentReply>>, data: ListResponse<CommentReply>?) {
                view?.showOtherReply(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    override fun focusOrCancel(lecturerId: String?, details: Lecturer) {
        if (lecturerId == null) {
            return
        }
        // A status of "0" sends action "1"; any other status, including null, sends "0".
        val action = if (details.status == "0") {
            "1"
        } else {
            "0"
        }
        if (mTeacherModle == null) {
            mTeacherModle = TeacherModle()
        }

        addSubscrib(mTeacherModle?.forcusOrCancel(lecturerId, action, object : SubscribCallback<Map<String, String>>() {
            override fun onSuccess(response: BaseResponse<Map<String, String>>, data: Map<String, String>?) {

                // The local copy is updated only after success. Action "0" sets status "0" and
                // adds one follower; action "1" sets "1" and removes one. Example: followCount
                // "12" with action "0" becomes "13".
                if (action == "0") {
                    details.status = "0"
                    // A non-numeric followCount throws here and the count stays unchanged, but
                    // status has already flipped.
                    try {
                        var count = details.followCount?.toInt() ?: 0
                        count++
                        details.followCount = count.toString()
                    } catch (e: Exception) {
                    }
                } else {
                    details.status = "1"
                    try {
                        var count = details.followCount?.toInt() ?: 0
                        count--
                        details.followCount = count.toString()
                    } catch (e: Exception) {
                    }
                }

                // details was changed in place, so a view holding the same Lecturer sees the new
                // values.
                view?.focusSuccess(action)

            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun completeStudy(lessonId: String?) {
        if (mHasCompleteStudy || lessonId == null) {
            //已经完成标记
            return
        }

        addSubscrib(mCourseModle.completeLessonStudy(lessonId, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                mHasCompleteStudy = true
                // Broadcasts an empty object on the "lesson_study_complete" channel so other
                // observers can react. Because the flag is set only on success, a failed call lets
                // the next completeStudy call try again.
                LiveEventBus.get().with("lesson_study_complete").post(Object())
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }
        }))
    }

    override fun lessonGoodUp(commentId: String?, isParse: String?) {
        if (commentId == null) {
            return
        }
        if (mLessonModle == null) {
            mLessonModle = LessonModle()
        }
        // The already-praised constant maps to "2"; anything else, including null, maps to "1".
        // The view receives the same flag on success.
        var openFlag = if (isParse == Constants.LESSON_COMMENT_PRAISEED) "2" else "1"
        addSubscrib(mLessonModle?.lessonGoodUp(commentId, openFlag, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.lessonGoodSuccess(openFlag)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }
        }))
    }
}
