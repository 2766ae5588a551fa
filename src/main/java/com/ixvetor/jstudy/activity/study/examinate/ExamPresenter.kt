/*
 * Drives the exam screen. getExamPaper fetches a paper and keeps its startTime, and doExamData
 * flattens the paper's four question lists on an io thread into one list for the view. The public
 * submitExam either commits at once or, when isPicture is "0", first uploads up to two images and
 * passes the returned path to the private submitExam. mStartTime links the two flows: the commit
 * reads it and falls back to the current date if no paper has loaded. saveShareImage renders a
 * view to a PNG file, getDownloadUrl reads one system parameter, and each request is registered
 * through addSubscrib.
 */
package com.ixvetor.jstudy.activity.study.examinate

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.http.SubscribWithNotNotifyCallback
import com.ixvetor.core.modle.UploadFileModle
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.FileUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.bean.exam.ExamAnswerInfo
import com.ixvetor.jstudy.bean.exam.ExamResult
import com.ixvetor.jstudy.modle.ExamModle
import com.ixvetor.jstudy.modle.SystemModle
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class ExamPresenter : BasePresenter<ExamContract.View>(), ExamContract.Presenter {
    private val mExamModle = ExamModle()
    /**
     * Created on the first image upload and reused for later uploads.
     */
    private var mFileModle: UploadFileModle? = null
    /**
     * Set only when getExamPaper succeeds with data; until then the commit sends
     * DateUtil.getNowDate() instead.
     */
    private var mStartTime: String? = null
    private var mSystemModle = SystemModle()

    override fun getExamPaper(paperId: String?, count: String?, type: String) {
        // A null paperId or count stops here with a toast, and no request or loading indicator is
        // started.
        if (paperId == null || count == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        view?.showLoading()
        addSubscrib(
            mExamModle.getExamPaper(
                paperId,
                count,
                type,
                object : SubscribCallback<ExamResult>() {
                    override fun onSuccess(response: BaseResponse<ExamResult>, data: ExamResult?) {
                        view?.hideLoading()
                        // If the response has no data, the loading indicator is hidden but the
                        // view gets no questions and mStartTime keeps its old value.
                        data?.let { data ->
                            mStartTime = data.startTime
                            doExamData(data)
                        }
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.hideLoading()
                        ToastUtil.showToast(errorMsg)
                    }
                })
        )
    }

    /**
     * Builds the list in a fixed order: blank, single choice, multiple choice, judge. examType is
     * set on the same objects that are added, so the lists inside data are changed too. For
     * example, 2 blank and 3 judge questions give 5 items, the first two tagged "4" and the last
     * three "3". A null or empty list adds nothing, so a paper with no questions gives the view an
     * empty list.
     */
    private fun doExamData(data: ExamResult) {
        addSubscrib(Flowable.just(data)
            .observeOn(Schedulers.io())
            .map {
                // Tag each question with its type code: 4 blank, 1 single choice, 2 multiple choice, 3 judge
                val list = mutableListOf<ExamAnswerInfo>()
                data.blankList?.apply {
                    if (isNotEmpty()) {
                        data.blankList.forEach {
                            it.examType = "4"
                        }
                        data.blankList.let { list.addAll(it) }
                    }
                }
                data.schooseList?.apply {
                    if (isNotEmpty()) {
                        data.schooseList.forEach {
                            it.examType = "1"
                        }
                        data.schooseList.let { list.addAll(it) }
                    }
                }
                data.mchooseList?.apply {
                    if (isNotEmpty()) {
                        data.mchooseList.forEach {
                            it.examType = "2"
                        }
                        data.mchooseList.let { list.addAll(it) }
                    }
                }
                data.judgeList?.apply {
                    if (isNotEmpty()) {
                        data.judgeList.forEach {
                            it.examType = "3"
                        }
                        data.judgeList.let { list.addAll(it) }
                    }
                }
                return@map list
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view?.initExamInfo(it)
            }, {
                // A failure is only printed; the view is not told.
                it?.printStackTrace()
            }))
    }

    override fun submitExam(
        paperId: String?,
        type: String,
        isAnswer: String?,
        growsId: String?,
        answerInfo: List<ExamAnswerInfo>,
        isPicture: String?,
        imagePath1: String?,
        imagePath2: String?,
        context: Context
    ) {
        if (paperId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        // Only the exact value "0" takes the upload path; null or any other value commits with no
        // image URL.
        if (isPicture == "0") {
            submitImagePhoto(
                paperId,
                type,
                isAnswer,
                growsId,
                answerInfo,
                imagePath1,
                imagePath2,
                context
            )
        } else {
            // Resolves to the private six-argument overload, not back to this method.
            submitExam(paperId, type, isAnswer, growsId, answerInfo, null)
        }
    }

    private fun submitImagePhoto(
        paperId: String,
        type: String,
        isAnswer: String?,
        growsId: String?,
        answerInfo: List<ExamAnswerInfo>,
        imagePath1: String?,
        imagePath2: String?,
        context: Context
    ) {
        val filePaths = mutableListOf<String>()
        // Null or empty paths are skipped. For example, imagePath1 "" and imagePath2 "/a.jpg" give
        // filePaths ["/a.jpg"].
        if (!TextUtils.isEmpty(imagePath1)) {
            filePaths.add(imagePath1!!)
        }
        if (!TextUtils.isEmpty(imagePath2)) {
            filePaths.add(imagePath2!!)
        }
        // With no usable path the answers are committed with a null headUrl, the same as the
        // non-picture case.
        if (filePaths.isNullOrEmpty()) {
            submitExam(paperId, type, isAnswer, growsId, answerInfo, null)
        } else {
            if (mFileModle == null) {
                mFileModle = UploadFileModle()
            }
            // Hidden again in the upload callback, just before the commit shows its own loading
            // indicator.
            view?.showLoading()
            addSubscrib(
                mFileModle?.uploadFile(
                    filePaths,
                    context,
                    object : SubscribCallback<Map<String, String>>() {
                        override fun onSuccess(
                            response: BaseResponse<Map<String, String>>,
                            data: Map<String, String>?
                        ) {
                            view?.hideLoading()
                            // Only the "path" entry is read, whether one or two files were sent.
                            // If it is missing the commit still goes ahead with a null headUrl; if
                            // the upload fails, nothing is committed.
                            val headUrl = data?.get("path")
                            submitExam(
                                paperId,
                                type,
                                isAnswer,
                                growsId,
                                answerInfo,
                                headUrl
                            )
                        }

                        override fun onFailure(errorMsg: String?, errorCode: Int?) {
                            view?.hideLoading()
                            ToastUtil.showToast(errorMsg)
                        }
                    })
            )
        }
    }

    /**
     * Does the actual commit for both flows; a null isAnswer is sent as "1".
     */
    private fun submitExam(
        paperId: String,
        type: String,
        isAnswer: String?,
        growsId: String?,
        answerInfo: List<ExamAnswerInfo>,
        headUrl: String?
    ) {
        view?.showLoading()
        addSubscrib(
            mExamModle.commitExam(
                paperId,
                type,
                isAnswer ?: "1",
                mStartTime ?: DateUtil.getNowDate(),
                growsId,
                answerInfo,
                headUrl,
                object : SubscribWithNotNotifyCallback<ExamResult>() {
                    override fun onSuccess(
                        response: BaseResponse<ExamResult>,
                        data: ExamResult?
                    ) {
                        view?.hideLoading()
                        // The event on "lesson_study_complete" is posted before the view is told,
                        // and it carries a plain Any with no data.
                        LiveEventBus.get().with("lesson_study_complete").post(Any())
                        // The medal list comes from the response wrapper, while the result comes
                        // from its data.
                        view?.submitSuccess(response.medalInfo, data)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.hideLoading()
                        ToastUtil.showToast(errorMsg)
                    }
                })
        )
    }

    fun saveShareImage(shareView: View, context: Context) {
        view?.showLoading()
        // The view is made visible on the calling thread before its drawing cache is built.
        shareView.visibility = View.VISIBLE
        addSubscrib(Flowable.just(shareView)
            // The main thread runs this after the layout pass that the visibility change asked
            // for, so the cache is drawn from the laid-out view; only the file is written on io.
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.isDrawingCacheEnabled = true
                it.buildDrawingCache()
                it.drawingCache
            }
            .observeOn(Schedulers.io())
            .map { bitmap ->
                val imageName = System.currentTimeMillis().toString() + ".png"
                // The same millisecond-based name is used to save the bitmap and to build the
                // returned path, so the path reported to the view points at the file just written.
                FileUtil.saveBitmap(context, bitmap, imageName)
                return@map FileUtil.getImagePath(context) + File.separator + imageName
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view?.hideLoading()
                // On success and on error the cache is released and the view hidden again; an
                // error is also told to the user.
                shareView.isDrawingCacheEnabled = false
                shareView.destroyDrawingCache()
                shareView.visibility = View.GONE
                view?.getMasterInfoSuccess(it)
            }, {
                view?.hideLoading()
                shareView.isDrawingCacheEnabled = false
                shareView.destroyDrawingCache()
                shareView.visibility = View.GONE
                ToastUtil.showToast("分享图片生成失败")
                it?.printStackTrace()
            }))
    }

    /**
     * No loading indicator is shown; the view receives paramValue, or null if the response has no
     * data.
     */
    override fun getDownloadUrl() {
        addSubscrib(
            mSystemModle.getSystemParams("ZHIYUN_DOWNLOAD_URL", object :
                SubscribCallback<SystemBean>() {
                override fun onSuccess(response: BaseResponse<SystemBean>, data: SystemBean?) {
                    view?.initDownloadUrl(data?.paramValue)
                }

                // A failure is ignored, so initDownloadUrl is not called and no toast is shown.
                override fun onFailure(errorMsg: String?, errorCode: Int?) {}
            })
        )
    }
}
