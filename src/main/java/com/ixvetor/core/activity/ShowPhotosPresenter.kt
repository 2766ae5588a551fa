/*
 * Carries out the photo viewer's two requests: marking a lesson complete through CourseCheckModle,
 * and saving one image into the image download folder through OkhttpManager. A successful
 * completion is announced on the lesson_study_complete event channel. The download keeps its Call
 * in mCall so that dettachView can cancel it.
 */
package com.ixvetor.core.activity

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.http.download.FileCallback
import com.ixvetor.core.http.download.OkhttpManager
import com.ixvetor.core.modle.CourseCheckModle
import com.ixvetor.core.util.FileUtil
import com.ixvetor.core.util.ToastUtil

import okhttp3.Call

import java.io.File

class ShowPhotosPresenter : BasePresenter<ShowPhotosContract.View>(), ShowPhotosContract.Presenter {
    private var mCall: Call? = null
    private var mCourseModle: CourseCheckModle? = null
    override fun completeStudy(lessonId: String?) {
        // A null lesson id does nothing. The model is created once and reused.
        if(lessonId == null){
            return
        }
        if(mCourseModle == null){
            mCourseModle = CourseCheckModle()
        }
        addSubscrib(mCourseModle?.completeLessonStudy(lessonId, object : SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // Posts an empty payload, so listeners on this key learn only that a lesson was
                // completed. Failures are ignored.
                LiveEventBus.get().with("lesson_study_complete").post(Any())
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }

        }))
    }


    override fun startDownload(context: Context, imageUrl: String?) {
        if (imageUrl == null) {
            ToastUtil.showToast("下载失败,请重试!")
            return
        }
        // Names the file after the current time in milliseconds, so later downloads of the same
        // URL get new names.
        val fileName = "${System.currentTimeMillis()}.jpg"
        // The loading indicator shown here is hidden again in both onSuccess and onFailure.
        view?.showLoading()
        mCall = OkhttpManager.getInstance().get(
            imageUrl,
            object : FileCallback(
                FileUtil.getImageDownloadPath(context), fileName
            ) {
                override fun onSuccess(file: File?) {
                    ToastUtil.showToast("下载成功")
                    view?.hideLoading()
                    file?.let {
                        // The media-scan broadcast lets gallery apps index the saved file.
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        intent.data = Uri.fromFile(it)
                        context.sendBroadcast(intent)
                    }
                }

                override fun onFailure(errorMsg: String?, errorCode: Int) {
                    view?.hideLoading()
                    ToastUtil.showToast(errorMsg)
                }

                override fun onProgress(current: Long, total: Long) {
                }

            }
        )
    }

    /**
     * Cancels any download still in flight when the view detaches.
     */
    override fun dettachView() {
        super.dettachView()
        mCall?.cancel()
    }
}
