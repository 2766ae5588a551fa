/*
 * Presenter for the lesson video screen that turns view actions into network calls through several
 * model objects. It passes results back to the attached view, or shows a toast on failure. One
 * one-second timer, started once, feeds two counters while the switch is on. Every 300 unreported
 * seconds it requests a score award. When today's time reaches the punch threshold it asks the
 * view to report, which leads to a watch heartbeat and then a punch-in request. That request can
 * reset today's counter from the server. getLessonDetail must succeed before timer score awards
 * can be sent, since it supplies the course id.
 */
package com.ixvetor.jstudy.learnbar.video

import android.util.Log
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.DialogSeqManager
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.ClockIn
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.bean.exam.ExamAnswerInfo
import com.ixvetor.jstudy.bean.exam.ExamInfo
import com.ixvetor.jstudy.bean.exam.ExamResult
import com.ixvetor.jstudy.bean.learnbar.LBCollect
import com.ixvetor.jstudy.bean.study.LessonInfo
import com.ixvetor.jstudy.modle.CircleModle
import com.ixvetor.jstudy.modle.CourseModle
import com.ixvetor.jstudy.modle.ExamModle
import com.ixvetor.jstudy.modle.LearnBarModle
import com.ixvetor.jstudy.modle.LessonModle
import com.ixvetor.jstudy.modle.ScoreObtainModle
import com.ixvetor.jstudy.modle.SystemModle
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * Holds two counters fed by one 1-second timer. mStayTime counts seconds not yet reported by a
 * successful heartbeat. mLearnTime counts today's learning time and drives the punch threshold.
 */
class LBVideoPresenter : BasePresenter<LBVideoContract.View>(), LBVideoContract.Presenter {

    private val mLearnModle: LearnBarModle
    private val mCircleModle: CircleModle
    private val mExamModle: ExamModle
    private val mLessonModle: LessonModle
    private val mObtainScoreModle: ScoreObtainModle
    /**
     * Created lazily on the first goodUp call.
     */
    private var mCourseModle: CourseModle? = null
    /**
     * Created lazily on the first shareSuccess call. It is separate from mObtainScoreModle, which
     * the timer uses.
     */
    private var mScoreModle: ScoreObtainModle? = null
    /**
     * Stays null until getLessonDetail succeeds with non-null data. While it is null, obtainScore
     * returns without a request.
     */
    private var mCourseId: String? = null
    //是否计时
    private var mTimeSwitch = false
    //计时
    private var mTimeDisposable: Disposable? = null
    //累计时长
    private var mStayTime = 0
    //第一次打卡时长
    private val mTotalTimePunch = 1200
    //当天时长（用于业务处理的计时）
    private var mLearnTime = 0
    /**
     * Created lazily by getAppDownloadUrl.
     */
    private var mSystemModle : SystemModle?=null
    init {
        mLearnModle = LearnBarModle()
        mCircleModle = CircleModle()
        mExamModle = ExamModle()
        mLessonModle = LessonModle()
        mObtainScoreModle = ScoreObtainModle()
    }

    override fun timeSwitch(open: Boolean) {
        mTimeSwitch = open
    }

    override fun startTimeDown() {
        if (mTimeDisposable == null) {
            // The null check keeps repeated calls from starting a second timer. Ticks are observed
            // on the main thread, so both counters change there.
            mTimeDisposable = Flowable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Long> {
                        override fun accept(t: Long?) {
                            if(mTimeSwitch){
                                mStayTime++
                                mLearnTime++
                                if(mLearnTime==mTotalTimePunch){
                                    // The equality test fires once per climb past the threshold.
                                    // If punchTime or getTodayStudyTime sets mLearnTime to 1201 or
                                    // more, this branch cannot fire until the counter is set below
                                    // 1200 again.
                                    view?.reportCurrentTime()
                                }
                                // Fires when mStayTime is 299, 599, 899 and so on. Because a
                                // successful heartbeat removes the reported seconds from mStayTime,
                                // the 5-minute cadence restarts after each report.
                                if((mStayTime+1)%300==0){//每5分钟调用一次接口
                                    obtainScore()
                                }
                            }
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(t: Throwable?) {
                        }
                    })
            // Registered with the base presenter's subscription tracking, like every request
            // below.
            addSubscrib(mTimeDisposable)
        }
    }

    private fun obtainScore(){
        // Elvis return drops the award silently until a lesson detail has set the course id.
        val courseId = mCourseId?:return
        // The "3" type here differs from the "12" used by shareSuccess. Both success and failure
        // are ignored.
        addSubscrib(mObtainScoreModle.getScore("3",courseId,  object : SubscribCallback<String>() {
            override fun onSuccess(response: BaseResponse<String>, data: String?) {
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }

        }))
    }

    override fun reportTime(lessonId: String?, watchLength: Long, lecturerId: String?) {
        if (lessonId == null) return
        // watchLength arrives in milliseconds. For example, 65500 becomes 65 seconds by integer
        // division.
        val watchSeconds = watchLength / 1000
        // Snapshot of the count being sent. Seconds that tick during the request are kept. For
        // example, if 300 are sent and 4 more tick before success, mStayTime ends at 304 - 300 =
        // 4, not 0.
        val mSent = mStayTime
        addSubscrib(mLessonModle.lessonWatchHeart(lessonId, mStayTime.toString(), watchSeconds.toString(),
                "2",lecturerId, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                mStayTime -= mSent
                //打卡，获取当天观看时长
                punchTime()
            }

            // On failure mStayTime is left intact, so the unsent seconds go out with the next
            // report.
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }
        }))
    }

    override fun getLessonDetail(lessonId: String?) {
        if(lessonId==null){
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        addSubscrib(mLearnModle.getLearnBarDetail(lessonId, object : SubscribCallback<LessonInfo>() {
            override fun onSuccess(response: BaseResponse<LessonInfo>, data: LessonInfo?) {
                if(data!=null){
                    // The course id is cached here for both timer score awards. The lesson's
                    // userId then triggers a follow status lookup.
                    mCourseId = data.courseId
                    queryFollowStatus(data.userId)
                }
                // The view is told even when data is null, so it must handle a missing lesson.
                view?.initLearnBarData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun shareSuccess(courseId: String?) {
        if(courseId==null) return
        if (mScoreModle == null) {
            mScoreModle = ScoreObtainModle()
        }
        // If courseId is null, nothing is sent. The result of the share award is ignored.
        addSubscrib(mScoreModle?.getScore("12", courseId, object : SubscribCallback<String>() {
            override fun onSuccess(response: BaseResponse<String>, data: String?) {
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }
        }))
    }

    override fun getCollectStatus(lessonId: String?) {
        if (lessonId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        addSubscrib(mLearnModle.getLearnBarCollectStatus(lessonId, object : SubscribCallback<LBCollect>() {
            override fun onSuccess(response: BaseResponse<LBCollect>, data: LBCollect?) {
                view?.initCollectStatus(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }

        }))
    }

    override fun goodUp(goodStatus: Int, lessonId: String?) {
        if (lessonId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        if (mCourseModle == null) {
            mCourseModle = CourseModle()
        }
        // Maps the current state to the request code: goodStatus 0 sends "1", and any other value
        // sends "2".
        val status = if (goodStatus == 0) "1" else "2"
        addSubscrib(mCourseModle?.lessonGoodup( status, lessonId, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.goodOrCancelSuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun collectLesson(collStatus: Int, lessonId: String?) {
        if (lessonId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        // Here 0 sends "1" and any other value sends "0". The "2" passed to the request is a fixed
        // argument.
        val status = if (collStatus == 0) "1" else "0"
        addSubscrib(mLearnModle.larnbarCollect(lessonId, "2", status, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.collectOrCancelSuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    private fun queryFollowStatus(userId:String?) {
        if(userId==null) return
        // Called only from getLessonDetail's success, with the lesson's userId. Failure leaves the
        // view's follow state unset.
        addSubscrib(mCircleModle.dynamicQueryFollowStatus(userId, object : SubscribCallback<Int>() {
            override fun onSuccess(response: BaseResponse<Int>, data: Int?) {
                view?.initFollowStatus(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }

        }))
    }

    override fun followUser(followUserId: String?,mFollowStatus:Int) {
        if (followUserId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        // Same mapping as collectLesson: 0 sends "1", anything else sends "0".
        val status = if (mFollowStatus == 0) "1" else "0"
        addSubscrib(mCircleModle.dynamicFollow(followUserId, status, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // The view receives the status as it was before the toggle, not the value sent.
                view?.followUserSuccess(mFollowStatus)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun getVideoExam(lessonId: String?) {
        if(lessonId==null) return
        addSubscrib(mExamModle.getVideoExam(lessonId, object : SubscribCallback<List<ExamInfo>>() {
            override fun onSuccess(response: BaseResponse<List<ExamInfo>>, data: List<ExamInfo>?) {
                view?.initVideoExam(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }
        }))
    }

    override fun commitExamAnswer(answers: Map<String, List<ExamAnswerInfo>?>?) {
        if(answers==null){
            ToastUtil.showToast("数据错误,请重试!")
            return
        }
        // Loading is shown before the request and hidden on both success and failure.
        view?.showLoading()
        addSubscrib(mExamModle.commitExam(answers, object : SubscribCallback<ExamResult>() {
            override fun onSuccess(response: BaseResponse<ExamResult>, data: ExamResult?) {
                view?.hideLoading()
                ToastUtil.showToast("提交成功!")
                view?.commitExaSuccess(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    //第一次打卡
    override fun punchTime() {
        // Triggered after each successful watch heartbeat. Null data or an isSuccess value other
        // than "0" or "1" changes nothing.
        addSubscrib(mLessonModle.punchTime(object:SubscribCallback<ClockIn>(){
            override fun onSuccess(response: BaseResponse<ClockIn>, data: ClockIn?) {

                if(data?.isSuccess=="0"){//第一次打卡成功
                    // With no medal info in the response, dialog sequence step 1 is skipped on the
                    // shared DialogSeqManager before the view is notified.
                    if(response.medalInfo.isNullOrEmpty()){
                        DialogSeqManager.getInstance().skipDialog(1)
                    }
                    view?.punchSuccess()
                }else if(data?.isSuccess=="1"){
                    // Replaces the local counter with the server's study time. The timer's
                    // threshold check then runs against that value.
                    mLearnTime = data.currentStudyTime
                }

            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                Log.e("punchTime","打卡失败" + errorMsg)
            }

        }))
    }

    override fun getTodayStudyTime() {
        addSubscrib(mLessonModle.getTodayStudyTime(object : SubscribCallback<Int>(){
            override fun onSuccess(response: BaseResponse<Int>, data: Int?) {
                // A null result resets today's counter to 0, so the threshold can be reached again
                // after 1200 more counted seconds.
                mLearnTime = data?:0
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                Log.e("getTodayStudyTime","打卡失败" + errorMsg)
            }
        }))
    }

    override fun getAppDownloadUrl() {
        if(mSystemModle==null){
            mSystemModle = SystemModle()
        }
        view?.showLoading()
        // The non-null assertion holds because the field was just assigned above if it was null.
        addSubscrib(mSystemModle!!.getSystemParams("STUDY_BAR_SHARE_URL",object :SubscribCallback<SystemBean>(){
            override fun onSuccess(response: BaseResponse<SystemBean>, data: SystemBean?) {
                view?.hideLoading()
                // Passes the parameter value on, which may be null if data is missing.
                view?.initAppDownloadUrl(data?.paramValue)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
