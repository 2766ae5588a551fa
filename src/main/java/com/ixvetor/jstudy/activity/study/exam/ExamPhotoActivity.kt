/*
 * Takes an exam photo from a Camera1 preview in one of two modes chosen by the "photoFrom" extra.
 * With 0, the default, the confirm button first switches the screen to preview and then shoots.
 * With 1, an exam timer from "examTime" runs, a five-second countdown shoots on its own, the close
 * button is hidden, and back presses are ignored until a photo path is saved. The JPEG bytes are
 * written on an IO thread, and the path is then either sent to ExamActivity with the incoming
 * extras or returned as the "image" result. The timers and the save all run in mDispose, which
 * onDestroy clears after stopping the preview.
 */
package com.ixvetor.jstudy.activity.study.exam

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.hardware.Camera
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.core.util.FileUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.study.examinate.ExamActivity
import com.ixvetor.jstudy.util.MediaTimeUtil
import com.ixvetor.jstudy.util.camera.Camera1PreviewManager
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_exam_photo.*
import java.io.File
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.TimeUnit

class ExamPhotoActivity : BaseMvpActivity() {
    private val mWidth = 640
    private val mHeight = 480

    private val mCameraManager = Camera1PreviewManager()

    /**
     * Manual-mode step: 0 shows the intro note, and 1 shows the preview note with the "拍照" button.
     * 2 means a shot was taken, so further taps are ignored until a failed save sets it back to 1.
     */
    private var mStartPreView = 0
    private var mTakePhotoFrom: Int? = null
    /**
     * Set only after a save succeeds; in mode 1, back presses are ignored while it is empty.
     */
    private var mImagePath: String? = null
    /**
     * Created lazily by whichever comes first of the save or one of the two timers.
     */
    private var mDispose: CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exam_photo)
        mTakePhotoFrom = intent.getIntExtra("photoFrom", 0)
        // A missing or non-Long extra gives null, and startCutDownTime then shows no timer.
        val examTime = intent.getSerializableExtra("examTime") as? Long
        if (null == mTakePhotoFrom || mTakePhotoFrom != 1) {
            tv_exam_note1.visibility = View.INVISIBLE
        } else {
            iv_exam_close.visibility = View.INVISIBLE
            tv_exam_note.text = "5秒后自动拍照\n拍摄结果将直接影响考核成绩"
            tv_exam_note.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            startCutDownTime(examTime)
            //五秒倒计时
            btnCuntDown()
        }
        iv_exam_close.setOnClickListener {
            finish()
        }
        tv_exam_confirm.setOnClickListener {
            // Only mode 0 reacts to taps; in mode 1 the button shows the countdown digits instead.
            if (mTakePhotoFrom == null || mTakePhotoFrom != 0) return@setOnClickListener
            if (mStartPreView == 0) {
                mStartPreView = 1
                tv_exam_note1.visibility = View.VISIBLE
                tv_exam_note.visibility = View.INVISIBLE
                tv_exam_confirm.text = "拍照"
            } else if (mStartPreView == 1) {
                mStartPreView = 2
                takePic()
            }
        }

        ImageLoaderUtil.loadImage(this, R.drawable.icon_exam_photo_avatar, iv_exam_head)
    }

    private fun takePic() {
        // setSafeToTakePicture(true) runs before the save starts, so the manager is marked ready
        // again even if the save then fails.
        mCameraManager.takePic(Camera.PictureCallback { data, _ ->
            mCameraManager.setSafeToTakePicture(true)
            saveImage(data)
        })
    }

    private fun saveImage(data: ByteArray?) {
        if (data == null) {
            return
        }
        if (mDispose == null) {
            mDispose = CompositeDisposable()
        }
        showLoadingDialog()
        // observeOn(io) moves the map, and with it the file write, off the main thread; the path
        // comes back on the main thread for the UI and navigation.
        mDispose?.add(
            Flowable.just(data)
                .observeOn(Schedulers.io())
                .map { t: ByteArray ->
                    val imagePath = FileUtil.getImagePath(this)
                    val fileName = System.currentTimeMillis().toString() + ".jpeg"
                    FileUtil.saveFile(t, imagePath, fileName)
                    imagePath + File.separator + fileName
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t: String? ->
                    hideLoadingDialog()
                    mImagePath = t
                    val resultIntent = Intent()
                    // Mode 0 posts the path on "paper_image_path" and starts ExamActivity with the
                    // paper extras plus the photo as "photoImage1". Other modes return the path to
                    // the caller with RESULT_OK. Both branches then finish this screen.
                    if (null != mTakePhotoFrom && mTakePhotoFrom == 0) {
                        LiveEventBus.get().with("paper_image_path").post(t)
                        //试卷拍照跳回原来的答题页面
                        resultIntent.putExtra("paperId", intent.getStringExtra("paperId"))
                        resultIntent.putExtra("count", intent.getStringExtra("count"))
                        resultIntent.putExtra("photoImage1", t)
                        resultIntent.putExtra("isPicture", intent.getStringExtra("isPicture"))
                        resultIntent.putExtra("title", intent.getStringExtra("title"))
                        resultIntent.putExtra("examType", intent.getStringExtra("examType"))
                        resultIntent.putExtra("growsId", intent.getStringExtra("growsId"))
                        resultIntent.putExtra("isAnswer",intent.getStringExtra("isAnswer"))
                        resultIntent.putExtra("startTime", intent.getStringExtra("startTime"))
                        resultIntent.putParcelableArrayListExtra("growcourse",
                            intent.getParcelableArrayListExtra<Parcelable>("growcourse"))
                        resultIntent.setClass(this, ExamActivity::class.java)
                        startActivity(resultIntent)

                    } else {
                        resultIntent.putExtra("image", t)
                        setResult(Activity.RESULT_OK, resultIntent)
                    }
                    finish()
                }, { t: Throwable? ->
                    hideLoadingDialog()
                    t?.printStackTrace()
                    // The camera stops its preview after a shot, so it is started again for the retry.
                    startCameraPreview()
                    // Mode 1 reruns the five-second countdown; other modes go back to step 1, so
                    // the next confirm tap shoots again.
                    if (mTakePhotoFrom == 1) {
                        btnCuntDown()
                    } else {
                        mStartPreView = 1
                    }
                })
        )
    }

    override fun onBackPressed() {
        when {
            mTakePhotoFrom == null -> {
                super.onBackPressed()
            }
            mTakePhotoFrom != 1 -> {
                super.onBackPressed()
            }
            TextUtils.isEmpty(mImagePath) -> {
                // 自动拍照完成前不允许返回
            }
            else -> super.onBackPressed()
        }
    }

    private fun startCutDownTime(examTime: Long?) {
        if (null == examTime)
            return
        if (mDispose == null) {
            mDispose = CompositeDisposable()
        }
        val formatBuilder = StringBuilder()
        val formatter =
            Formatter(formatBuilder, Locale.getDefault())
        // intervalRange emits 0 through examTime - 2, the first value at once and then one per
        // second, and leftTime is converted to milliseconds. With examTime 60, it formats 60000 ms
        // first and 2000 ms last.
        mDispose?.add(
            Flowable.intervalRange(0, examTime - 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    val leftTime = (examTime - (it ?: 0L)) * 1000
                    val time = MediaTimeUtil.getStringForTime(
                        formatBuilder,
                        formatter,
                        leftTime
                    )
                    tv_photo_exam_time.text = time
                }
                .subscribe({

                }, { t: Throwable? ->
                    t?.printStackTrace()
                })
        )
    }

    /**
     * 五秒倒计时
     */
    private fun btnCuntDown() {
        if (mDispose == null) {
            mDispose = CompositeDisposable()
        }
        // Emits 0 to 4 once a second, starting at once, so the button reads 5, 4, 3, 2, 1.
        // Completion follows the last value, about four seconds in, and takes the picture.
        mDispose?.add(
            Flowable.intervalRange(0, 5, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    if (null != it) tv_exam_confirm.text = (5 - it).toString()
                }
                .doOnComplete {
                    takePic()
                }
                .subscribe({

                }, { t: Throwable? ->
                    t?.printStackTrace()
                })
        )
    }

    override fun onResume() {
        super.onResume()
        // The preview starts again on every resume and is stopped only in onDestroy.
        startCameraPreview()
    }

    private fun startCameraPreview() {
        mCameraManager.startPreview(atpv_exam, mWidth, mHeight)
    }

    override fun onDestroy() {
        mCameraManager.stopPreview()
        // clear disposes the timers and any save still running, so none of them touches views or
        // takes a shot after destruction.
        mDispose?.clear()
        super.onDestroy()
    }
}
