/*
 * Issues four lesson-page requests through a lesson model and a circle model and registers each
 * returned subscription with addSubscrib. Results go back through the nullable view reference, so
 * nothing is delivered while no view is attached. Failures are ignored except when deleting, where
 * the error message is shown as a toast. A successful delete is broadcast on the
 * learn_share_delete event channel rather than sent to the view.
 */
package com.ixvetor.jstudy.lessondetail.learn

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.course.CourseShareCount
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.modle.CircleModle
import com.ixvetor.jstudy.modle.LessonModle

class LessonLearnPresenter : BasePresenter<LessonLearnContract.View>()
    , LessonLearnContract.Presenter {

    private val mLessonModle: LessonModle = LessonModle()
    private val mCircleModle: CircleModle = CircleModle()

    override fun getLessonIsScored(lessonId: String?) {
        // A null id skips the request, so initLessonIsScored is never called for it.
        if (lessonId == null) return
        addSubscrib(mLessonModle.getLesssonIsScored(lessonId, object :
            SubscribCallback<LessonComment>() {
            override fun onSuccess(response: BaseResponse<LessonComment>, data: LessonComment?) {
                // data may be null and is handed to the view unchanged.
                view?.initLessonIsScored(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }

        }))
    }

    override fun getDynamicList(courseId: String?, userId: String?){
        // Only courseId and userId come from the caller; the other positional arguments are fixed
        // literals passed straight to the circle model.
        addSubscrib(mCircleModle.getDynamicList("1", userId, 0,
                object : SubscribCallback<ListResponse<Dynamic>>() {
                    override fun onSuccess(
                        response: BaseResponse<ListResponse<Dynamic>>,
                        data: ListResponse<Dynamic>?
                    ) {
                        // Only the list part of the page reaches the view, and it is null when the
                        // body is absent.
                        view?.initLearnShareData(data?.list)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    }

                }, "6", 3, courseId))
    }

    override fun deleteDynamic(dynamic: Dynamic) {
        // A dynamic without a societyId cannot be addressed, so the method returns before building
        // any request.
        val id = dynamic.societyId ?: return
        addSubscrib(mCircleModle.deleteDynamic(id,
                object : SubscribCallback<Any>() {
                    override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                        // Any observer of this key receives the deleted id, not just this
                        // presenter's view.
                        LiveEventBus.get().with("learn_share_delete").post(dynamic.societyId)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        ToastUtil.showToast(errorMsg)
                    }

                }))
    }

    override fun getShareCount(courseId: String?) {
        // Unlike getLessonIsScored, this also rejects an empty id.
        if (courseId == null || courseId.isEmpty()) return
        addSubscrib(mLessonModle.getCourseShareCount(courseId, object : SubscribCallback<CourseShareCount>() {
            override fun onSuccess(response: BaseResponse<CourseShareCount>, data: CourseShareCount?) {
                // A missing body or pushCount falls back to 0, so the view gets a non-null count.
                view?.initShareCount(data?.pushCount ?: 0)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }

        }))
    }
}
