/*
 * Runs the rating actions for the score screen. Each action shows loading and registers its
 * request with addSubscrib. Both callbacks hide loading before showing a toast; success also
 * notifies the view. Submitting and changing a score go through a LessonModle that is created
 * lazily and reused; deleting goes through a CourseModle created with the presenter. After a
 * successful submit or change, a message is posted on the "learn_lesson_score_info" LiveEventBus
 * channel so observers of that channel can refresh.
 */
package com.ixvetor.jstudy.activity.score

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.modle.CourseModle
import com.ixvetor.jstudy.modle.LessonModle

class ScorePresenter: BasePresenter<ScoreContract.View>(), ScoreContract.Presenter {

    /**
     * 课程评分模块
     * */
    private var mLessonModle: LessonModle? = null

    /**
     * 获取课程模块
     * */
    private val mCourseModle = CourseModle()

    /**
     * commentId is passed on unchecked, even when it is null.
     */
    override fun deleteComment(commentId: String?) {
        getView()?.showLoading()
        addSubscrib(
            mCourseModle.deleteMsgOrAnswer("1", commentId, null, object: SubscribCallback<Any>() {

            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                getView()?.hideLoading()
                ToastUtil.showToast("删除成功!")
                getView()?.deleteSuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun commitScore(lessonId: String?, lecturerId: String?, courseId: String?, score: Int, scoreComment: String?, syncFlag: String, societyId: String?) {
            // Shared with changeScore; whichever runs first creates the model.
            if (null == mLessonModle) {
                mLessonModle = LessonModle()
            }
        getView()?.showLoading()
            addSubscrib(mLessonModle?.lessonScore(lessonId, lecturerId, courseId, score,
                scoreComment, syncFlag, societyId, object : SubscribCallback<Any>() {
                    override fun onSuccess(response: BaseResponse<Any>, data : Any?) {
                        getView()?.hideLoading()
                        ToastUtil.showCustomToast("已评分")

                        // Posts the server's data from the submit response, which may be null.
                        LiveEventBus.get().with("learn_lesson_score_info")
                            .post(data)
                        getView()?.commitSuccess()
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        getView()?.hideLoading()
                        ToastUtil.showToast(errorMsg)
                    }

                }))
    }

    /**
     * Same flow as commitScore, but the view is told through changeSuccess.
     */
    override fun changeScore(commentId: String, score: Int, content: String?, courseId: String?, syncFlag: String, societyId: String?) {
        if (null == mLessonModle) {
            mLessonModle = LessonModle()
        }
        getView()?.showLoading()
        addSubscrib(mLessonModle?.lessonScoreUpdate(commentId, score, content,
            courseId, syncFlag, societyId, object : SubscribCallback<Any>() {
                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                    getView()?.hideLoading()
                    ToastUtil.showCustomToast("修改成功")

                    // Posts a fresh empty object, so observers get a signal but no updated data.
                    LiveEventBus.get().with("learn_lesson_score_info")
                        .post(Any())
                    getView()?.changeSuccess()
                }

                // Failure calls no view method, so the screen stays open showing the server's
                // message.
                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    getView()?.hideLoading()
                    ToastUtil.showToast(errorMsg)
                }
            }))

    }
}
