/*
 * Decides which screen opens when a course is chosen. It loads the course's lesson list and, when
 * there is exactly one lesson, checks that lesson's type and the course's pay state before routing
 * to a web page, lesson detail or course detail. startCheckCourse stores the context, creates the
 * model lazily and shows a loading dialog; every path after the dialog appears hides it before or
 * right after navigating. Failures, or lists with zero or several lessons, fall back to course
 * detail. An instance keeps its context, dialog and model between calls.
 */
package com.ixvetor.core.util

import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.CommonLoadingDialog
import com.ixvetor.core.bean.CourseCheckBean
import com.ixvetor.core.bean.CourseCheckLessonBean
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.modle.CourseCheckModle

class CheckCourseUtil {

    /**
     * This is replaced on every startCheckCourse call, and showLoadingDialog needs it to build the
     * dialog.
     */
    private var mContext:Context ? = null
    private var mLoadingDialog: CommonLoadingDialog ? = null
    private var mCourseModle :CourseCheckModle ? = null

    /**
     * 开始验证课程
     */
   fun startCheckCourse(context: Context, courseId:String?, packageId:String? = null){
        mContext = context
        if (courseId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        if (mCourseModle == null){
            mCourseModle = CourseCheckModle()
        }
        showLoadingDialog()
        mCourseModle!!.queryCourseList(courseId,object :SubscribCallback<ListResponse<CourseCheckLessonBean>>(){
            override fun onSuccess(response: BaseResponse<ListResponse<CourseCheckLessonBean>>,data: ListResponse<CourseCheckLessonBean>?) {
                // The list must be non-empty and hold at most one item, so only a single lesson
                // reaches checkIsCharge. For example, a course with two lessons goes straight to
                // course detail.
                if (data != null && data.list != null && !data.list.isNullOrEmpty() && data.list.size <= 1){
                    checkIsCharge(courseId,data.list[0],packageId)
                }else{
                    hideLoadingDialog()
                    startGotoCourseDetail(courseId,packageId)
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                hideLoadingDialog()
                startGotoCourseDetail(courseId,packageId)
            }

        })
    }
    /**
     * 验证是否收费
     */
    private fun checkIsCharge(courseId:String,lessonInfo:CourseCheckLessonBean, packageId:String?){
        if (mCourseModle == null) {
            hideLoadingDialog()
            return
        }
        //跳转webview
        if (lessonInfo.lessonType == "5") {
            // Type "5" lessons skip the detail request: the dialog closes, the web route opens
            // with the lesson's path and title, and recordLinkTr then reports the lesson.
            hideLoadingDialog()
            ARouter.getInstance()
                .build("/lb/web")
                .withString("url",lessonInfo.lessonPath)
                .withString("title",lessonInfo.title)
                .navigation()
            recordLinkTr(lessonInfo.id, packageId)
            return
        }
        mCourseModle!!.getCourseDetail(courseId,packageId,object :SubscribCallback<CourseCheckBean>(){
            override fun onSuccess(response: BaseResponse<CourseCheckBean>,data: CourseCheckBean?) {
                hideLoadingDialog()
                // A payFlag of 0, or otherwise a toView of "2", opens lesson detail. Null data, or
                // any other payFlag combined with any other toView, opens course detail.
                if (data?.payFlag != null && data.payFlag == 0) {
                    startGotoLessonDetail(lessonInfo.id, packageId)
                }else{
                    if (data?.toView == "2") {
                        startGotoLessonDetail(lessonInfo.id, packageId)
                    }else{
                        startGotoCourseDetail(courseId, packageId)
                    }
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                hideLoadingDialog()
                startGotoCourseDetail(courseId,packageId)
            }

        })
    }


    private fun startGotoCourseDetail(courseId:String?,packageId :String?){
        ARouter.getInstance().build("/app/courseDetail")
            .withString("courseId", courseId)
            .withString("packageId", packageId)
            .navigation()
    }
    /**
     * 跳转课节详情
     */
    private fun startGotoLessonDetail(lessonId:String?,packageId :String?){
        // An event is posted on lesson_detail_finish before navigating, so subscribers to that key
        // can react before the new lesson screen opens.
        LiveEventBus.get().with("lesson_detail_finish").post(Any())
        ARouter.getInstance().build("/app/lessonDetail")
            .withString("lessonId",lessonId)
            .withString("packageId", packageId)
            .navigation()
    }

    private fun recordLinkTr(lessonId: String?, packageId: String?) {
        // Without a lesson id nothing is reported. The two requests below run independently, and
        // both their results and their failures are ignored.
        if (lessonId == null) {
            return
        }
        mCourseModle?.getLessonDetail(lessonId,packageId,object :SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {}

            override fun onFailure(errorMsg: String?, errorCode: Int?) {}

        })
        mCourseModle?.completeLessonStudy(lessonId,object:SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {}

        })
    }

    private fun showLoadingDialog(){
        // Without a stored context no dialog is shown. The dialog is built once per instance and
        // reused, and show is skipped when it is already showing.
        val context = mContext ?: return
        if (mLoadingDialog == null) {
            mLoadingDialog = CommonLoadingDialog(context)
        }
        if (!mLoadingDialog!!.isShowing){
            mLoadingDialog!!.show()
        }
    }

    private fun hideLoadingDialog(){
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing){
            mLoadingDialog!!.dismiss()
        }
    }
}
