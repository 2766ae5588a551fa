/*
 * Runs a timed, one-question-at-a-time exam on top of an MVP presenter that loads the paper and
 * submits the answers. Setup reads the intent extras and asks the presenter for the paper.
 * initExamInfo then starts the countdown, shows the first question and may flag one question for
 * an identity photo. Adapter callbacks (answerCallback, fillBlankCallback, playAudio, showVideo)
 * update the answer stored on the current ExamAnswerInfo and enable or disable the confirm button.
 * The countdown and any pending photo countdown share mDispose, so clearing it stops both. After
 * submission, a medal dialog may appear first, then either a growth-course dialog or the result
 * screen.
 */
package com.ixvetor.jstudy.activity.study.examinate

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.CommonMsgDialog
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.Constants
import com.ixvetor.core.dialog.MedalDialog
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.VideoDetailActivity
import com.ixvetor.jstudy.activity.study.exam.ExamPhotoActivity
import com.ixvetor.jstudy.activity.study.exam.ExamResultActivity
import com.ixvetor.jstudy.adapter.exam.ExamVideoAdapter
import com.ixvetor.jstudy.bean.exam.ExamAnswerInfo
import com.ixvetor.jstudy.bean.exam.ExamResult
import com.ixvetor.jstudy.bean.growth.GrowthIntr
import com.ixvetor.jstudy.dialog.ExamAnswerDialog
import com.ixvetor.jstudy.dialog.growth.GrowthIntrudeFinishDialog
import com.ixvetor.jstudy.dialog.growth.GrowthIntrudeSucDialog
import com.ixvetor.jstudy.util.MediaTimeUtil
import com.mm.http.MedalList

import gorden.rxbus2.RxBus
import gorden.rxbus2.Subscribe
import gorden.rxbus2.ThreadMode

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.security.SecureRandom
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_exam.*

class ExamActivity : MvpActvity<ExamPresenter>(), ExamContract.View, ExamVideoAdapter.AnswerToCallback {

    // Shared buffer and formatter, reused on every countdown tick by MediaTimeUtil instead of
    // being rebuilt each second.
    private var formatBuilder = StringBuilder()
    private var formatter = Formatter(formatBuilder, Locale.getDefault())

    // Holds both the exam countdown and the short pre-photo countdown; it is cleared when a growth
    // result dialog opens and in onDestroy.
    private var mDispose: CompositeDisposable? = CompositeDisposable()
    private var mPaperId: String? = null
    private var mExamType: String? = null
    private var mStartTime: String? = null
    private var mTitle: String? = null
    private var mIsAnswer: String? = null
    private var mGrowthCourse: ArrayList<GrowthIntr>? = null

    private var mExamData: List<ExamAnswerInfo>? = null
    private var mAdapter: ExamVideoAdapter? = null

    private var mAudioPlayer: MediaPlayer? = null
    private var mAudioUrl: String? = null

    private var mExamAnswerDialog: ExamAnswerDialog? = null
    private var mMedalDialog: MedalDialog? = null
    // Index of the question on screen; every adapter callback and the photo result read and write
    // the question at this index.
    private var mCurrentPosition = 0
    private var mGrowsId: String? = null
    private var mGrowthExamResultDialog: GrowthIntrudeFinishDialog? = null
    private var mPassBigIntrDialog: GrowthIntrudeSucDialog? = null
    // Remaining exam seconds, updated each tick and sent to the photo screen as "examTime".
    private var mCountTime: Long? = null
    // mImagePath1 comes from the intent, while mImagePath2 is the photo taken during the exam; a
    // non-null mImagePath2 means the in-exam photo step is done.
    private var mImagePath1: String? = null
    private var mImagePath2: String? = null
    private var mIsPicture: String? = null

    override fun createPresenter(): ExamPresenter? = ExamPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exam)
        RxBus.get().register(this)
        mPaperId = intent.getStringExtra("paperId")
        val count = intent.getStringExtra("count")
        mExamType = intent.getStringExtra("examType")
        mGrowsId = intent.getStringExtra("growsId")
        mIsAnswer = intent.getStringExtra("isAnswer")
        mStartTime = intent.getStringExtra("startTime")
        mTitle = intent.getStringExtra("title")
        mGrowthCourse = intent.getParcelableArrayListExtra("growcourse")
        mImagePath1 = intent.getStringExtra("photoImage1")
        mIsPicture = intent.getStringExtra("isPicture")

        // Only EXAM_TYPE_MOCK gets the mock title; any other value, including a missing one, gets
        // the official title.
        if (mExamType == Constants.EXAM_TYPE_MOCK) {
            tbv_exam.setTitleName("模拟考试")
        } else {
            tbv_exam.setTitleName("正式考试")
        }

        initView()
        presenter?.getDownloadUrl()
        // A missing examType is sent as EXAM_TYPE_OFFICIAL; the paper arrives later through
        // initExamInfo.
        presenter?.getExamPaper(mPaperId, count, mExamType ?: Constants.EXAM_TYPE_OFFICIAL)
    }

    private fun initView() {
        ImageLoaderUtil.loadImage(this, R.mipmap.icon_exam_logo, iv_exam_logo)
        enableDoNext(false)
        mAdapter = ExamVideoAdapter(this)
        mAdapter?.setAnswerToListener(this)
        rv_exam.adapter = mAdapter
        // Swiping is turned off, so the only way to change questions is the confirm button, which
        // checks the current answer first.
        rv_exam.isUserInputEnabled = false

        tv_exam_car.setOnClickListener {
            showExamAnswerDialog()
        }

        tv_exam_confirm_btn.setOnClickListener {
            // The current question must have a stored answer before the button does anything.
            if (checkHasNotChoose()) {
                ToastUtil.showToast("您还有未完成的试题")
            } else {
                if (mExamData != null) {
                    // On the last question the button opens the answer sheet, where the exam is
                    // submitted, instead of moving on.
                    if (mCurrentPosition == mExamData!!.size - 1) {
                        // 答题卡
                        showExamAnswerDialog()
                        return@setOnClickListener
                    }

                    // The upper bound is size - 2, so the index after the increment is always a
                    // valid position.
                    if (mCurrentPosition in 0..(mExamData!!.size - 2)) {
                        mCurrentPosition++
                        rv_exam.currentItem = mCurrentPosition
                        initTitleView(mCurrentPosition)
                        // The next question starts unanswered, so the button stays disabled until
                        // an adapter callback enables it.
                        enableDoNext(false)
                        // Audio is stopped only if it is playing; mAudioUrl is cleared so the next
                        // play request loads its clip fresh.
                        mAudioPlayer?.let {
                            if (it.isPlaying) {
                                it.stop()
                                mAudioUrl = null
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showExamAnswerDialog() {
        if (mExamAnswerDialog == null)
            mExamAnswerDialog = ExamAnswerDialog(this)

        // The listener is set again each time the dialog opens. It submits the current mExamData
        // together with both image paths.
        mExamAnswerDialog?.setSubmitListener(object : ExamAnswerDialog.ExamSubmitCallback {
            override fun examSubmitCallback() {
                if (!mExamData.isNullOrEmpty()) {
                    presenter?.submitExam(mPaperId, mExamType ?: Constants.EXAM_TYPE_OFFICIAL, mIsAnswer, mGrowsId, mExamData
                            ?: return, mIsPicture, mImagePath1, mImagePath2, this@ExamActivity)
                }
            }
        })
        mExamAnswerDialog?.let { if (!it.isShowing) it.show() }
        // Answers are passed after show() so the sheet reflects the latest state each time it
        // opens.
        mExamAnswerDialog?.setExamAnswers(mExamData)
    }

    // Called by the presenter after a successful submit. It refreshes paper info listeners, then
    // moves to the next step at once or after the medal dialog closes.
    override fun submitSuccess(medalInfo: List<MedalList>?, examResult: ExamResult?) {
        mExamAnswerDialog?.let { if (it.isShowing) it.dismiss() }
        examResult?.setIsAnswer(mIsAnswer)
        LiveEventBus.get().with("paper_info_refresh").post(Any())
        if (medalInfo.isNullOrEmpty()) {
            startNextStep(examResult)
            return
        }

        if (mMedalDialog == null) {
            mMedalDialog = MedalDialog(this)
        }
        mMedalDialog?.setMedalListData(medalInfo!!)
        // When there are medals, the next step runs only after the medal dialog is dismissed.
        mMedalDialog?.setOnDismissListener { startNextStep(examResult) }
        mMedalDialog?.let { if (!it.isShowing) it.show() }
    }

    private fun startNextStep(examResult: ExamResult?) {
        // A growth id means this exam belongs to a growth course, so a course dialog is shown
        // instead of ExamResultActivity.
        if (mGrowsId != null) {
            showGrowthExamResultDialog(examResult)
        } else {
            ExamResultActivity.startThisActivity(this, examResult, mTitle)
            finish()
        }
    }

    override fun initDownloadUrl(downloadUrl: String?) {
        gpsv_exam.initDownloadUrl(downloadUrl)
    }

    private fun showGrowthExamResultDialog(examResult: ExamResult?) {
        // resultType 0 or 1 is handled as a pass: the growth id is attached and the result is
        // posted to "growth_intr_suc".
        if (examResult != null && (examResult.resultType == 0 || examResult.resultType == 1)) {
            examResult.setGrowthId(mGrowsId)
            LiveEventBus.get().with("growth_intr_suc").post(examResult)
        }

        var bigIntrNotPass = false
        var bigIntrPosition = -1
        var passCount = 0
        if (mGrowthCourse != null) {
            // Finds the index of the last lesson whose growLessonType is "2"; it stays -1 if there
            // is none.
            for ((position, intr) in mGrowthCourse!!.withIndex()) {
                if (intr.growLessonType == "2") {
                    bigIntrPosition = position
                }
            }
            // Marks the lesson for this growth id as passed on a passing result, and counts passed
            // lessons after that update. bigIntrNotPass is set only when that lesson is the type
            // "2" lesson and was not passed before.
            for ((position, intr) in mGrowthCourse!!.withIndex()) {
                if (examResult != null && (examResult.resultType == 0 || examResult.resultType == 1) && intr.growthId == mGrowsId) {
                    if (bigIntrPosition == position && intr.isPass != "1") {
                        bigIntrNotPass = true
                    }
                    intr.isPass = "1"
                }
                if (intr.isPass == "1") {
                    passCount++
                }
            }
        }

        // The all-pass dialog shows only when this exam newly passed the type "2" lesson and the
        // passed count equals its index + 1. Example: four lessons with type "2" at index 3 and
        // the first three already passed; passing index 3 gives passCount 4 == 3 + 1.
        if (bigIntrPosition != -1 && bigIntrNotPass && passCount == bigIntrPosition + 1) {
            LiveEventBus.get().with("growth_pass_all").post(Any())
            if (mPassBigIntrDialog == null) {
                mPassBigIntrDialog = GrowthIntrudeSucDialog(this)
            }
            mPassBigIntrDialog?.setGrowthListener(object : GrowthIntrudeSucDialog.GrowthSucCallback {
                override fun growthCallback() {
                    finish()
                }

                override fun shareCourse() {
                    gpsv_exam.initViewData(mGrowthCourse)
                    presenter?.saveShareImage(gpsv_exam, this@ExamActivity)
                }
            })
            mPassBigIntrDialog?.let {
                if (!it.isShowing) {
                    it.show()
                    // Clearing mDispose stops the exam countdown, so the time-up dialog cannot
                    // appear over the result dialog.
                    mDispose?.clear()
                }
            }
            mPassBigIntrDialog?.initExamResultData(examResult, mGrowthCourse, mTitle)
            return
        }

        if (mGrowthExamResultDialog == null)
            mGrowthExamResultDialog = GrowthIntrudeFinishDialog(this)
        mGrowthExamResultDialog?.setGrowthListener(object : GrowthIntrudeFinishDialog.GrowthIntrudeCallback {
            override fun finishThisActivity() {
                finish()
            }
        })
        // Same as above: the countdown is stopped when the ordinary growth result dialog first
        // appears.
        mGrowthExamResultDialog?.let {
            if (!it.isShowing) {
                it.show()
                mDispose?.clear()
            }
        }
        mGrowthExamResultDialog?.initExamData(examResult, mGrowthCourse, mGrowsId, mTitle)
    }

    // Called by the presenter after saveShareImage; it passes the saved image path to the all-pass
    // dialog for sharing.
    override fun getMasterInfoSuccess(imagePath: String?) {
        mPassBigIntrDialog?.shareToSession(imagePath)
    }

    private fun enableDoNext(enable: Boolean) {
        if (enable) {
            tv_exam_confirm_btn.alpha = 1f
            tv_exam_confirm_btn.isEnabled = true
        } else {
            tv_exam_confirm_btn.alpha = 0.6f
            tv_exam_confirm_btn.isEnabled = false
        }
    }

    // Called by the presenter with the paper. When isPicture is "0", one question in the second
    // half of the paper is flagged for a photo before timing starts.
    override fun initExamInfo(data: List<ExamAnswerInfo>?) {
        if (mIsPicture == "0") {
            if (!data.isNullOrEmpty()) {
                // Picks an index from size / 2 up to size - 1. Example: size 10 gives 5 +
                // nextInt(5), so 5 to 9. Size 1 gives 0, because nextInt is skipped when size / 2
                // is 0.
                var middle = data.size / 2 + (if (data.size / 2 > 0) SecureRandom().nextInt(data.size / 2) else 0)
                // Clamps the index, so the chosen position always stays inside the list.
                if (middle > data.size - 1) middle = data.size - 1
                if (middle in 0..(data.size - 1)) {
                    data[middle].isNeedPhoto = true
                }
            }
        }

        // mExamData must be set before initTitleView(0), which returns early on null or empty
        // data.
        mExamData = data
        // The timer and the photo countdown that initTitleView(0) may schedule share mDispose.
        startInterval(mStartTime)
        initTitleView(0)
        mAdapter?.refreshData(data)
    }

    /**
     * 检查是否有考试未完成
     */
    private fun checkHasNotChoose(): Boolean {
        return if (mExamData != null && mCurrentPosition in 0..(mExamData!!.size - 1)) {
            // A question counts as unfinished while its stored answer is null; an out-of-range
            // index or missing data also counts as unfinished.
            mExamData!![mCurrentPosition].getmMyAnswer() == null
        } else true
    }

    // isPlaying true with the loaded URL resumes playback; with any other URL it loads and plays
    // the new clip. isPlaying false pauses the same clip or stops a different one.
    override fun playAudio(audioUrl: String?, isPlaying: Boolean) {
        if (mAudioPlayer == null)
            mAudioPlayer = MediaPlayer()

        if (isPlaying) {
            // A different or absent URL falls through to the loading code below.
            if (mAudioUrl != null && mAudioUrl == audioUrl) {
                mAudioPlayer?.start()
                return
            }
        } else if (mAudioPlayer!!.isPlaying) {
            if (mAudioUrl != null && mAudioUrl == audioUrl) {
                mAudioPlayer?.pause()
            } else {
                mAudioPlayer?.stop()
                mAudioUrl = null
            }
            return
        } else {
            // Still preparing, or the clip has finished: the request stops it.
            mAudioPlayer?.reset()
            mAudioUrl = null
            return
        }

        // Only reached when a new clip must be loaded.
        if (audioUrl.isNullOrEmpty()) {
            ToastUtil.showCustomToast("播放地址出错!")
            return
        }
        mAudioUrl = audioUrl

        // reset() returns the player to the idle state that setDataSource requires. If that fails,
        // the player is replaced with a fresh one and the source is tried once more.
        try {
            mAudioPlayer?.reset()
            mAudioPlayer?.setDataSource(audioUrl)
        } catch (e: Exception) {
            mAudioPlayer?.release()
            mAudioPlayer = null
            mAudioPlayer = MediaPlayer()
            try {
                mAudioPlayer?.setDataSource(audioUrl)
            } catch (e2: Exception) {
                mAudioUrl = null
                ToastUtil.showCustomToast("播放地址出错!")
                return
            }
        }

        // Playback starts only after asynchronous preparation completes, so the UI thread is not
        // blocked.
        mAudioPlayer?.setOnPreparedListener {
            it.start()
        }

        mAudioPlayer?.prepareAsync()
    }

    override fun onPause() {
        super.onPause()
        mAudioPlayer?.let {
            if (it.isPlaying) {
                it.pause()
            }
        }
    }

    // Stops any clip before opening the video screen. On Lollipop and later, shareView animates
    // into the shared element named "videoCover".
    override fun showVideo(videoUrl: String?, shareView: View) {
        mAudioPlayer?.stop()
        mAudioUrl = null
        val videoIntent = Intent(this, VideoDetailActivity::class.java)
        videoIntent.putExtra("url", videoUrl)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(videoIntent, ActivityOptions.makeSceneTransitionAnimation(this, shareView, "videoCover").toBundle())
        } else {
            startActivity(videoIntent)
        }
    }

    /**
     * 填空题回调
     */
    override fun fillBlankCallback(blank: String?, hasFillAll: Boolean) {
        // Enables the button only when every blank is filled and no photo is still pending for
        // this question.
        if (mExamData.isNullOrEmpty())
            return

        if (mCurrentPosition < 0 && mCurrentPosition >= mExamData!!.size)
            return

        val examAnswerInfo = mExamData!![mCurrentPosition]
        if (hasFillAll) {
            if (examAnswerInfo.isNeedPhoto && mImagePath2 == null) {
                enableDoNext(false)
            } else {
                enableDoNext(true)
            }
        } else {
            enableDoNext(false)
        }
    }

    /**
     * 答题回调
     */
    override fun answerCallback() {
        // 选项回调form ExamVideoAdapter
        if (mExamData.isNullOrEmpty())
            return

        if (mCurrentPosition < 0 && mCurrentPosition >= mExamData!!.size)
            return

        // Rebuilds the stored answer from the selected options according to the question's
        // examType, then sets the button state from the result.
        val examAnswerInfo = mExamData!![mCurrentPosition]
        val answerInfoArray = examAnswerInfo.initAnswerInfo()

        // Type "1": the first selected option is kept; the loop stores null for unselected ones
        // and stops at the first selection, so no selection ends as null.
        if (examAnswerInfo.examType == "1") {
            for (answer in answerInfoArray) {
                if (answer.isSelected) {
                    examAnswerInfo.setmMyAnswer(answer.option)
                    break
                } else {
                    examAnswerInfo.setmMyAnswer(null)
                }
            }
        }

        // Type "3": option "A" is stored as "0" and any other selected option as "1".
        if (examAnswerInfo.examType == "3") {
            for (answer in answerInfoArray) {
                if (answer.isSelected) {
                    examAnswerInfo.setmMyAnswer(if (answer.option == "A") "0" else "1")
                    break
                } else {
                    examAnswerInfo.setmMyAnswer(null)
                }
            }
        }

        // Type "2": selected options are joined with commas and the trailing comma is removed.
        // Example: A and C give "A,C," (length 4), which becomes "A,C".
        if (examAnswerInfo.examType == "2") {
            val stringBuilder = StringBuilder()
            for (answer in answerInfoArray) {
                if (answer.isSelected) {
                    stringBuilder.append(answer.option).append(",")
                }
            }

            if (stringBuilder.length > 2) {
                examAnswerInfo.setmMyAnswer(stringBuilder.substring(0, stringBuilder.length - 1))
            } else {
                examAnswerInfo.setmMyAnswer(null)
            }
        }

        // An answer enables the button unless this question still needs the in-exam photo.
        if (examAnswerInfo.getmMyAnswer() != null) {
            if (!examAnswerInfo.isNeedPhoto || mImagePath2 != null) {
                enableDoNext(true)
            } else {
                enableDoNext(false)
            }
        } else {
            enableDoNext(false)
        }
    }


    /**
     * 题目状态title
     */
    private fun initTitleView(currentPosition: Int) {
        if (mExamData.isNullOrEmpty())
            return

        if (currentPosition !in 0..(mExamData!!.size - 1))
            return

        val examAnswerInfo = mExamData!![currentPosition]

        tv_exam_type.text = examAnswerInfo.getExamTypeString()
        // Shows a 1-based position, for example "3/10" for index 2 of ten questions.
        tv_exam_progress.text = "${currentPosition + 1}/${mExamData!!.size}"

        // While a photo is pending, the button shows a notice and the photo countdown starts. This
        // runs only when the question is shown, and mImagePath2 stops it from repeating after one
        // photo.
        if (examAnswerInfo.isNeedPhoto && mImagePath2 == null) {
            val spanString = SpannableString("请注意周边环境!5秒后开始身份验证")
            // Enlarges the single character at index 8 to 25 dp.
            spanString.setSpan(AbsoluteSizeSpan(25, true), 8, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_exam_confirm_btn.text = spanString
            readyGotoTakPhoto()
        } else {
            tv_exam_confirm_btn.text = "确定"
        }
    }

    /**
     * 短暂倒计时后跳入拍照界面
     */
    private fun readyGotoTakPhoto() {
        // intervalRange(0, 2, 0, 1s) ticks at 0s and 1s, so the photo screen opens after about
        // one second.
        mDispose?.add(
                Flowable.intervalRange(0, 2, 0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete {
                            // Request code 1003 must match the check in onActivityResult; the
                            // remaining exam seconds are passed along.
                            val photoIntent = Intent(this, ExamPhotoActivity::class.java)
                            photoIntent.putExtra("photoFrom", 1)
                            photoIntent.putExtra("examTime", mCountTime)
                            startActivityForResult(photoIntent, 1003)
                        }
                        .subscribe(
                                {},
                                { e -> e?.printStackTrace() }
                        )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The photo is accepted only with RESULT_OK and a non-empty image on a question flagged
        // for a photo.
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            val image = data?.getStringExtra("image")
            if (mExamData.isNullOrEmpty())
                return

            if (mCurrentPosition !in 0..(mExamData!!.size - 1))
                return

            val examAnswerInfo = mExamData!![mCurrentPosition]

            if (examAnswerInfo.isNeedPhoto && !image.isNullOrEmpty()) {
                examAnswerInfo.setPhotoPath(image)
                // Setting mImagePath2 marks the photo step done for the whole exam; answerCallback
                // then re-checks whether the button can be enabled.
                mImagePath2 = image

                tv_exam_confirm_btn.text = "确定"
                answerCallback()
            }
        }
    }

    // startTime is in minutes. A null, non-numeric, zero or negative value means no countdown
    // runs.
    private fun startInterval(startTime: String?) {
        if (startTime == null) return
        var time = try {
            startTime.toLong() * 60
        } catch (e: Exception) {
            0L
        }

        if (time <= 0) return
        // Emits t = 0 to time - 2, one per second, showing time - t seconds. Example: "2" gives
        // 120, so the display runs from 120 down to 2 before completion shows the time-up dialog.
        mDispose?.add(Flowable.intervalRange(0, time - 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { t ->
                    mCountTime = time - (t ?: 0L)
                    val reduceTime = (time - (t ?: 0L)) * 1000
                    val stringForTime = MediaTimeUtil.getStringForTime(formatBuilder, formatter, reduceTime)
                    tv_exam_time.text = stringForTime
                    // Text turns red once the remaining time drops below 60000 ms, that is at 59
                    // seconds or less.
                    if (reduceTime < 60 * 1000) {
                        tv_exam_time.setTextColor(Color.RED)
                    }
                }
                .doOnComplete {
                    showCompleteDialog()
                }
                .subscribe(
                        {},
                        { e -> e?.printStackTrace() }
                )
        )
    }

    /**
     * 时间到，考试结束
     */
    private fun showCompleteDialog() {
        // Non-cancellable, and both buttons simply finish the activity, so a timed-out exam is
        // never submitted.
        val dialog = CommonMsgDialog(this)
        dialog.setCancelable(false)
        dialog.setMsgContent("时间到，本次考试成绩无效")
        dialog.setConfirmText("退出考试")
        dialog.setCancelText("重新考试")
        dialog.setMsgListener(object : CommonMsgDialog.MsgDialogCallback {
            override fun onPositiveClick() {
                finish()
            }
        })
        dialog.setCancelListener(object : CommonMsgDialog.MsgDialogNagetiveCallback {
            override fun onCancelCallback() {
                finish()
            }
        })
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    // Delivered on the main thread through the RxBus registration made in onCreate.
    @Subscribe(code = Constants.PROMOTION_BACK, threadMode = ThreadMode.MAIN)
    fun promotionBack() {
        finish()
    }

    // Clears timers and the course list, unregisters from RxBus, and releases the audio player
    // before the activity is destroyed.
    override fun onDestroy() {
        mDispose?.clear()
        mGrowthCourse?.clear()
        RxBus.get().unRegister(this)
        mAudioPlayer?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.release()
        }
        super.onDestroy()
    }
}
