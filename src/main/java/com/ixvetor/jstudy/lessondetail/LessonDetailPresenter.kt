/*
 * Backs the lesson detail screen. It loads the lesson and then its text info, and passes results
 * to the contract view or to LiveEventBus. It also sends comments, likes, collects, exam answers,
 * danmu and share records through model objects. A one-second timer, started by the lesson-detail
 * success for lesson types 3 and 4 or by the view through startTimeDown, drives the shared
 * counters mStayTime, mScoreStayTime, mRealStayTime and mLearnTime while mTimeSwitch is on. Those
 * counters decide when a punch request, a score request and a time sync fire. reportTime sends
 * mStayTime and then clears it, while punchTime and getTodayStudyTime write server values back
 * into mLearnTime, which steers the next ticks.
 */
package com.ixvetor.jstudy.lessondetail

import android.text.TextUtils
import android.util.Log

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.DialogSeqManager
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.ClockIn
import com.ixvetor.jstudy.bean.LessonTextInfo
import com.ixvetor.jstudy.bean.exam.ExamAnswerInfo
import com.ixvetor.jstudy.bean.exam.ExamInfo
import com.ixvetor.jstudy.bean.exam.ExamResult
import com.ixvetor.jstudy.bean.study.LessonInfo
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.modle.CourseModle
import com.ixvetor.jstudy.modle.ExamModle
import com.ixvetor.jstudy.modle.LearnBarModle
import com.ixvetor.jstudy.modle.LessonModle
import com.ixvetor.jstudy.modle.ScoreObtainModle
import com.mm.http.MedalList

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * 课程详情Presenter
 */
class LessonDetailPresenter : BasePresenter<LessonDetailContract.View>(), LessonDetailContract.Presenter {

    /**
     * Assigned on each lesson-detail success. Its lessonType decides the counting branch in the
     * timer and the 30-second minimum in both report methods: 3 or 4 on one side, any other value
     * or null on the other.
     */
    private var mLessonInfo: LessonInfo? = null

    /**
     * Created on the first startTimeDown call and never cleared in this class, so later calls only
     * reset the counters and reuse the running timer.
     */
    private var mTimeDisposable: Disposable? = null
    //计时开关
    private var mTimeSwitch: Boolean = false
    //视频总长度
    private var mVideoTime: Long = 0
    //停留时间
    private var mStayTime: Int = 0
    //音频,视频积分计时
    private var mScoreStayTime: Int = 0
    //真正的观看时间
    private var mRealStayTime: Long = 0

    /**
     * Taken from the lesson detail; obtainScore sends nothing while it is null.
     */
    private var mCourseId: String? = null

    //今日已学习时长
    private var mLearnTime: Int = 0

    private val mLessonModle: LessonModle = LessonModle()

    private val mObtainScoreModle = ScoreObtainModle()

    /**
     * Built on first use by whichever comment, like, collect, danmu, completion or share method
     * runs first, then shared by them.
     */
    private var mCourseModle: CourseModle? = null

    private val mExamModle: ExamModle = ExamModle()

    /**
     * Threshold counted in timer ticks: 1200 one-second ticks of mLearnTime trigger the punch for
     * types 3 and 4 and the time sync.
     */
    private val mTotalTimePunch = 1200

    /** Whether the punch for the current run above [mTotalTimePunch] was sent. */
    private var mPunchFired = false

    /**
     * Kept apart from mObtainScoreModle; only shareSuccess uses it, creating it on its first call.
     */
    private var mScoreModle: ScoreObtainModle? = null

    private var mLearBarModle: LearnBarModle? = null

    /**
     * Last watch time for which danmu were requested. It starts at -1 so that the first multiple
     * of ten, including 0, is requested.
     */
    private var mLastWatchTime: Int = -1

    /**
     * Set only after a successful completion upload, after which completeStudy returns at once. A
     * failed upload leaves it false, so a later call tries again.
     */
    private var mHasUploadCompleteStudy = false

    /**
     * 请求课程详情
     */
    override fun getLessonInfo(lessonId: String?, packageId: String?, showDialog: Boolean) {
        // A null id shows an error toast and stops before any loading indicator appears.
        if (lessonId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        if (showDialog) {
            getView()?.showLoading()
        }
        addSubscrib(
                mLessonModle.getLessonDetail(lessonId,
                        packageId, object : SubscribCallback<LessonInfo>() {
                    // hideLoading runs on both outcomes, whether or not showDialog showed the
                    // loader.
                    override fun onSuccess(response: BaseResponse<LessonInfo>, data: LessonInfo?) {
                        getView()?.hideLoading()
                        mCourseId = data?.courseId

                        // Audio and video lessons switch timing on and start the timer with zero
                        // video time and zero watch length. startTimeDown runs before mLessonInfo
                        // is assigned, but the timer reads mLessonInfo only on its ticks, one
                        // second apart.
                        if (data?.lessonType == 3 || data?.lessonType == 4) {
                            mTimeSwitch = true
                            startTimeDown(0, 0)
                        }
                        mLessonInfo = data
                        getView()?.initData(data)
                        // Text info is requested only after the detail succeeds, and is broadcast
                        // on the "lesson_text_info" channel; a failure here is ignored and the
                        // shown detail stays.
                        addSubscrib(mLessonModle.getLessonTextInfo(lessonId, object : SubscribCallback<LessonTextInfo>() {
                            override fun onSuccess(response: BaseResponse<LessonTextInfo>, data: LessonTextInfo?) {
                                LiveEventBus.get().with("lesson_text_info").post(data)
                            }

                            override fun onFailure(errorMsg: String?, errorCode: Int?) {}
                        }))
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        getView()?.hideLoading()
                        ToastUtil.showToast(errorMsg)
                    }

                })
        )

    }


    /**
     * 发表评论
     */
    override fun publishComment(lessonId: String?, text: String?) {
        if (lessonId == null) {
            ToastUtil.showToast("数据错误，请重试")
            return
        }
        // isEmpty rejects both null and "", so text is non-null from here on, as the !! below
        // needs.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast("请输入您要评论的内容")
            return
        }
        if (mCourseModle == null) {
            mCourseModle = CourseModle()
        }
        getView()?.showLoading()
        addSubscrib(
                mCourseModle?.lessonPublishComment(lessonId, text!!, null, object : SubscribCallback<Any>() {
                    override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                        getView()?.hideLoading()
                        ToastUtil.showToast("评论成功")
                        // Hands the response id and the sent text to the view, so it can add the
                        // new comment without reloading.
                        getView()?.publishCommentSuccess(response.id, text)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        getView()?.hideLoading()
                        ToastUtil.showToast(errorMsg)
                    }

                })
        )
    }

    /**
     * 点赞课程
     */
    override fun goodUp(goodStatus: Int, lessonId: String?) {
        if (lessonId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        // goodStatus 0 sends "1" and any other value sends "2". The same flag goes back to the
        // view on success, telling it which way the toggle went.
        val flag = if (goodStatus == 0) {
            "1"
        } else {
            "2"
        }
        if (mCourseModle == null) {
            mCourseModle = CourseModle()
        }
        addSubscrib(
                mCourseModle?.lessonGoodup(flag, lessonId, object : SubscribCallback<Any>() {
                    override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                        getView()?.goodOrCancelSuccess(flag)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        ToastUtil.showToast(errorMsg)
                    }

                })
        )
    }

    /**
     * 收藏
     */
    override fun collectLesson(collStatus: Int, lessonId: String?, isSchool: Int?) {
        if (lessonId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        // collStatus 0 sends "0" and any other value sends "1"; the flag is echoed to
        // collectSuccess.
        val flag = if (collStatus == 0) {
            "0"
        } else {
            "1"
        }
        // isSchool 0 or 1 goes through CourseModle with type "2", and 2 goes through
        // LearnBarModle. Null or any other value sends nothing. Only the course route shows
        // failures as toasts.
        if ((isSchool != null && isSchool == 1) || (isSchool != null && isSchool == 0)) {
            if (mCourseModle == null) {
                mCourseModle = CourseModle()
            }
            addSubscrib(
                    mCourseModle?.lessonCollect("2", flag, lessonId, object : SubscribCallback<Any>() {
                        override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                            getView()?.collectSuccess(flag)
                        }

                        override fun onFailure(errorMsg: String?, errorCode: Int?) {
                            ToastUtil.showToast(errorMsg)
                        }

                    })
            )
        }

        if (isSchool != null && isSchool == 2) {
            if (mLearBarModle == null) {
                mLearBarModle = LearnBarModle()
            }
            addSubscrib(mLearBarModle?.larnbarCollect(lessonId, "2", flag, object : SubscribCallback<Any>() {
                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                    getView()?.collectSuccess(flag)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                }

            }))
        }

    }

    /**
     * 分享成功获取积分
     */
    override fun shareSuccess(courseId: String?) {
        // Null course ids are dropped silently. The score request with type "12" ignores both
        // outcomes.
        if (courseId == null) return
        if (mScoreModle == null) {
            mScoreModle = ScoreObtainModle()
        }
        addSubscrib(mScoreModle?.getScore("12", courseId, object : SubscribCallback<String>() {
            override fun onSuccess(response: BaseResponse<String>, data: String?) {

            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {}

        }))
    }

    /**
     * 计时开关
     */
    override fun timeSwitch(open: Boolean) {
        // Pauses or resumes counting. The timer keeps ticking either way, but a tick with the
        // switch off changes no counter.
        this.mTimeSwitch = open

    }

    /**
     * 开始计时:播放时间
     */
    override fun startTimeDown(videoTime: Long?, watchLength: Long?) {
        // Each call resets both stay counters and seeds mRealStayTime with the given watch length,
        // null counting as 0, even when the timer is already running.
        this.mVideoTime = videoTime ?: 0
        mStayTime = 0
        mScoreStayTime = 0
        this.mRealStayTime = watchLength ?: 0
        if (mTimeDisposable == null) {
            //间隔一秒回调一次
            mTimeDisposable = Flowable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // With the switch off the whole tick is skipped, so mLearnTime stops too.
                        if (mTimeSwitch) {
                            //音频,视频时间累加机制
                            if (mLessonInfo?.lessonType == 3
                                    || mLessonInfo?.lessonType == 4) {
                                // For types 3 and 4, mScoreStayTime grows without limit for score
                                // timing, while mStayTime stops at 600, which caps the stay value
                                // that reportTime sends.
                                mScoreStayTime += 1
                                //小于600秒,累加一秒时间
                                if (mStayTime < 600) {
                                    mStayTime += 1
                                }
                            } else {
                                // Other types count both stay time and real stay time, so
                                // getRealStayTime advances only for them.
                                mStayTime += 1
                                mRealStayTime += 1
                            }

                            // Today's learn time grows on each counted tick for any lesson type,
                            // starting from whatever getTodayStudyTime or a punch reply last
                            // stored.
                            mLearnTime += 1

                            //视频音频累计打卡发送打卡请求
                            if (mLessonInfo?.lessonType == 3 || mLessonInfo?.lessonType == 4) {
                                // Fires once, on the first tick where mLearnTime has reached
                                // 1200 (also when the server value is already above it). It can
                                // fire again only after mLearnTime is set back below 1200, or a
                                // minute after a failed punch.
                                if (mLearnTime < mTotalTimePunch) mPunchFired = false
                                // Example: mLearnTime goes from 1199 to 1200 with the flag clear,
                                // so the punch fires; the set flag then blocks 1201, 1202 and the
                                // ticks after.
                                if (mLearnTime >= mTotalTimePunch && !mPunchFired) {
                                    mPunchFired = true
                                    //打卡
                                    punchTime()
                                    // Returning here skips the score check for this tick. It only
                                    // matters on the tick the punch fires.
                                    return@subscribe
                                }
                            }

                            // Only an exact match runs this; a server value that jumps from below
                            // 1200 to above it skips the sync. For types 3 and 4 a fresh punch
                            // returns first, so this runs at 1200 only if the flag was still set
                            // from earlier.
                            if (mLearnTime == mTotalTimePunch) {
                                //同步后台时间
                                getView()?.reportCurrentTime()
                            }

                            //每900秒请求一次获得积分
                            val scoreTime = if (mLessonInfo?.lessonType == 3 || mLessonInfo?.lessonType == 4) mScoreStayTime else mStayTime
                            // The counter is already incremented for this tick, so the score
                            // request fires when it reaches 899, 1799 and so on. For other types
                            // reportTime resets mStayTime, which restarts this cycle.
                            if ((scoreTime + 1) % 900 == 0) {
                                obtainScore()
                            }
                        }

                    }, {

                    })
            addSubscrib(mTimeDisposable)
        }
    }


    /**
     * 获取积分
     */
    private fun obtainScore() {
        // Returns while there is no course id. The request uses score type "3" and ignores both
        // outcomes.
        mCourseId ?: return
        mObtainScoreModle.getScore("3", mCourseId!!, object : SubscribCallback<String>() {
            override fun onSuccess(response: BaseResponse<String>, data: String?) {

            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }

        })
    }


    /**
     * 上报时间
     */
    override fun reportTime(lessonId: String?, watchLength: Int, isSchool: Int?, lecturerId: String?) {
        if (lessonId == null) {
            return
        }
        // For types 3 and 4, fewer than 30 counted stay seconds send nothing. Other types send any
        // value, including 0.
        if (mLessonInfo?.lessonType == 4 || mLessonInfo?.lessonType == 3) {
            if (mStayTime < 30) {
                return
            }
        }
        //秒
        val stayTime = watchLength / 1000

        // Sends mStayTime as the stay, and the watch length converted from milliseconds by integer
        // division (45999 becomes 45). On success the stay counter restarts at 0 and a punch is
        // requested at once, whatever mLearnTime is.
        addSubscrib(
                mLessonModle.lessonWatchHeart(lessonId, mStayTime.toString(), stayTime.toString(), isSchool?.toString(), lecturerId,
                        object : SubscribCallback<Any>() {
                            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                                mStayTime = 0
                                punchTime()
                            }

                            override fun onFailure(errorMsg: String?, errorCode: Int?) {

                            }

                        })
        )
    }

    /**
     * PPT最后一页上报时间
     */
    fun reportPPTLastTime(lessonId: String?, watchLength: Int, isSchool: Int?, lecturerId: String?) {
        if (lessonId == null) {
            return
        }
        if (mLessonInfo?.lessonType == 4 || mLessonInfo?.lessonType == 3) {
            if (mStayTime < 30) {
                return
            }
        }
        //秒
        val stayTime = watchLength / 1000

        // Same checks and request as reportTime, but both outcomes are ignored: mStayTime keeps
        // its value and no punch follows.
        mLessonModle.lessonWatchHeart(lessonId, mStayTime.toString(), stayTime.toString(), isSchool?.toString(), lecturerId,
                object : SubscribCallback<Any>() {
                    override fun onSuccess(response: BaseResponse<Any>, data: Any?) {

                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {

                    }

                })
    }


    /**
     * 视频考试题目
     */
    override fun getVideoExam(lessonId: String?) {
        if (lessonId == null) {
            return
        }
        addSubscrib(
                mExamModle.getVideoExam(lessonId, object : SubscribCallback<List<ExamInfo>>() {
                    override fun onSuccess(response: BaseResponse<List<ExamInfo>>, data: List<ExamInfo>?) {
                        // Passes the list, which may be null, to the view; failures are silent.
                        getView()?.initVideoExam(data)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {

                    }

                })
        )
    }

    /**
     * 提交考试
     */
    override fun commitExamAnswer(answers: Map<String, List<ExamAnswerInfo>?>?) {
        // A null answer map shows a toast and stops before the loader appears.
        if (answers == null) {
            ToastUtil.showToast("数据错误,请重试!")
            return
        }
        getView()?.showLoading()
        addSubscrib(
                mExamModle.commitExam(answers, object : SubscribCallback<ExamResult>() {
                    override fun onSuccess(response: BaseResponse<ExamResult>, data: ExamResult?) {
                        getView()?.hideLoading()
                        ToastUtil.showToast("提交成功!")
                        getView()?.commitExaSuccess(data)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        getView()?.hideLoading()
                        ToastUtil.showToast(errorMsg)
                    }

                })
        )
    }

    /**
     * 打卡
     */
    override fun punchTime() {

        addSubscrib(
                mLessonModle.punchTime(object : SubscribCallback<ClockIn>() {
                    override fun onSuccess(response: BaseResponse<ClockIn>, data: ClockIn?) {
                        // "0" counts as a successful punch: the medal dialog is skipped when there
                        // are no medals, and then the view is told. "1" overwrites mLearnTime with
                        // the server's study time; a value below 1200 clears the punch flag on the
                        // next counted tick. Any other value, or null data, changes nothing.
                        if (data?.isSuccess == "0") {
                            // 没有勋章信息时跳过对应弹框
                            val medalList: List<MedalList?>? = response.medalInfo
                            if (medalList == null || medalList.isNullOrEmpty()) {
                                DialogSeqManager.getInstance().skipDialog(1)
                            }
                            // 通知打卡成功
                            getView()?.punchSuccess()
                        } else if (data?.isSuccess == "1") {
                            mLearnTime = data.currentStudyTime
                        }
                    }


                    // The reset matters only if the timer still sees type 3 or 4 and mLearnTime at
                    // or above 1200, so the retry comes from the first counted tick after the
                    // minute. The reset also runs when the failed punch came from reportTime.
                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        // Tried again a minute later, not on every tick.
                        addSubscrib(Flowable.timer(60, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe { mPunchFired = false })
                        Log.e("punchTime", "打卡失败" + errorMsg)
                    }

                })
        )
    }

    /**
     * 获取今日已学习时间
     */
    override fun getTodayStudyTime() {
        addSubscrib(
                mLessonModle.getTodayStudyTime(object : SubscribCallback<Int>() {
                    override fun onSuccess(response: BaseResponse<Int>, data: Int?) {
                        // A null reply stores 0. Any value below 1200 clears the punch flag on the
                        // next counted tick for types 3 and 4.
                        mLearnTime = data ?: 0
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        Log.e("getTodayStudyTime", "打卡失败" + errorMsg)
                    }
                })
        )
    }


    /**
     * 获取视频评论
     */
    override fun getVideoDanmuku(lessonId: String?, watchTime: Int) {
        if (lessonId == null) {
            return
        }
        //只在整十秒时请求
        if ((watchTime % 10) != 0) {
            return
        }
        if (mCourseModle == null) {
            mCourseModle = CourseModle()
        }
        // Only consecutive repeats are filtered: 30, 30 sends one request, while 30, 40, 30 sends
        // three.
        if (mLastWatchTime == watchTime) {
            return
        }
        mLastWatchTime = watchTime

        addSubscrib(
                mCourseModle?.getVideoDanmuku(lessonId, watchTime.toString(), object : SubscribCallback<List<LessonComment>>() {
                    override fun onSuccess(response: BaseResponse<List<LessonComment>>, data: List<LessonComment>?) {
                        deliverComment(data)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    }

                })
        )
    }

    /**
     * 逐条分发视频评论
     */
    private fun deliverComment(data: List<LessonComment>?) {

        // A null or empty list ends here with no emission.
        if (data.isNullOrEmpty()) {
            return
        }

        // Emits the comments one at a time, in list order, each passed to getDanmuSuccess on the
        // main thread; an error prints its stack trace.
        addSubscrib(
                Flowable.fromIterable(data)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            getView()?.getDanmuSuccess(it)
                        }, {
                            it.printStackTrace()
                        })
        )
    }


    /**
     * 发送弹幕
     */
    override fun sendDanmu(lessonId: String?, text: String?, watchTime: Int) {
        if (lessonId == null || text == null) {
            return
        }
        if (mCourseModle == null) {
            mCourseModle = CourseModle()
        }
        // Uses the same endpoint as publishComment, with the playback time in place of null. Blank
        // text is not rejected here, and both outcomes are ignored.
        addSubscrib(
                mCourseModle?.lessonPublishComment(lessonId, text, watchTime, object : SubscribCallback<Any>() {
                    override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    }

                })
        )
    }

    /**
     * For types 3 and 4 this keeps the watch length passed to startTimeDown, since only other
     * types increment it.
     */
    fun getRealStayTime(): Long {
        return mRealStayTime
    }

    /**
     * 标记课程学习已完成
     */
    override fun completeStudy(lessonId: String?) {
        if (mHasUploadCompleteStudy) return

        if (lessonId == null) {
            return
        }
        if (mCourseModle == null) {
            mCourseModle = CourseModle()
        }
        addSubscrib(
                mCourseModle?.completeLessonStudy(lessonId, object : SubscribCallback<Any>() {
                    override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                        mHasUploadCompleteStudy = true
                        // Posts a plain marker object on "lesson_study_complete" once the flag is
                        // set.
                        LiveEventBus.get().with("lesson_study_complete").post(Any())
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    }

                })
        )
    }

    /**
     * 记录分享次数
     */
    override fun recordShareCount(courseId: String?) {
        // A null course id sends nothing, and the share-count request ignores both outcomes.
        if (courseId == null) {
            return
        }
        if (mCourseModle == null) {
            mCourseModle = CourseModle()
        }
        addSubscrib(
                mCourseModle?.recordShareCount(courseId, object : SubscribCallback<Any>() {
                    override fun onSuccess(response: BaseResponse<Any>, data: Any?) {

                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    }

                })
        )
    }


    /**
     * 获取课程评分状态
     */
    override fun getLessonIsScored(lessonId: String?) {
        if (lessonId == null) {
            return
        }
        addSubscrib(
                mLessonModle.getLesssonIsScored(lessonId, object : SubscribCallback<LessonComment>() {
                    override fun onSuccess(response: BaseResponse<LessonComment>, data: LessonComment?) {
                        // Passes the returned score state to the view, which uses it to set the
                        // last indicator title; failures are silent.
                        getView()?.initIndicatorLastTitleName(data)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    }

                })

        )
    }

}
