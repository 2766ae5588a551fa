/*
 * Drives a learn-bar lesson detail screen. Most override methods check their ids, send one model
 * request through addSubscrib, and pass the result to the view or show a toast. getLessonDetail
 * also starts the study clock: once the lesson loads it stores the course id, fetches the share
 * list and follow status, and reads today's study time, which starts a timer ticking once a second
 * after a 30-second delay. While mTimeSwitch is on, each tick adds one second to the stay and
 * learned counters, and these counters decide when to punch in, report stay time and claim a
 * score. A successful punch disposes the timer and nothing here rebuilds it, a successful report
 * rebuilds a live timer, and dettachView reports any unreported stay time before disposing it.
 */
package com.ixvetor.jstudy.learnbar.detail

import android.text.TextUtils
import android.util.Log

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.Constants
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.DialogSeqManager
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.ClockIn
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.learnbar.LBCollect
import com.ixvetor.jstudy.bean.study.LessonInfo
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.modle.CircleModle
import com.ixvetor.jstudy.modle.CourseModle
import com.ixvetor.jstudy.modle.LearnBarModle
import com.ixvetor.jstudy.modle.LessonModle
import com.ixvetor.jstudy.modle.ScoreObtainModle
import com.ixvetor.jstudy.modle.SystemModle

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class LBLessonDetailPresenter : BasePresenter<LBLessonDetailContract.View>(), LBLessonDetailContract.Presenter {
    private var mLearnModle: LearnBarModle = LearnBarModle()
    private var mCourseModle: CourseModle = CourseModle()
    /**
     * Built on the first getAppDownloadUrl call and reused after that.
     */
    private var mSystemModle: SystemModle? = null
    private var mCircleModle: CircleModle = CircleModle()
    private var mLessonModle: LessonModle = LessonModle()
    /**
     * Built on the first shareSuccess call; obtainScore uses mObtainScoreModle instead.
     */
    private var mScoreModle: ScoreObtainModle? = null
    private var mObtainScoreModle: ScoreObtainModle = ScoreObtainModle()
    /**
     * Handle of the study timer. It is null before the first timer is built, and briefly while a
     * successful report rebuilds it.
     */
    private var mSubscription: Disposable? = null
    private val mTotalTimePunch: Int = 1200//打卡总时间(20分钟,即1200秒)
    private var mLearnTime: Int = 0 //当前已打卡时间(当前已学习时间长度)
    private var mStayTime: Int = 0   //当前在该课程的停留时长 (当前学习时间)
    /**
     * Gates every tick: while false, the timer keeps running but no counter moves. Set by
     * timeSwitch from the view, and forced to true when today's study time arrives.
     */
    private var mTimeSwitch: Boolean = false
    /** Whether the punch for the current run from 1170 on was sent. */
    private var mPunchFired = false
    /** Whether a stay-time report is in flight. */
    private var mReporting = false
    private var mLessonInfo: LessonInfo? = null //课程信息
    /**
     * Taken from the loaded lesson; obtainScore does nothing while it is null.
     */
    private var mCourseId: String? = null
    /**
     * Stored before the detail request, so reportTime has an id even if that request fails.
     */
    private var mLessonId: String? = null

    override fun timeSwitch(open: Boolean) {
        mTimeSwitch = open
    }

    /**
     * 获取当前时间的学习时间
     */
    private fun getTodayStudyTime() {
        addSubscrib(mLessonModle.getTodayStudyTime(object : SubscribCallback<Int>() {
            override fun onSuccess(response: BaseResponse<Int>, data: Int?) {
                // A null body counts as zero learned seconds. Setting the switch here overrides an
                // earlier timeSwitch(false) from the view.
                mLearnTime = data ?: 0
                mTimeSwitch = true
                startTimeDown()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                // This is the only caller of startTimeDown, so after a failure no punch, report or
                // score claim runs for this screen.
                Log.e("getTodayStudyTime", "打卡失败$errorMsg")
            }

        }))
    }

    /**
     * 开启计时器并执行相应逻辑
     */
    private fun startTimeDown() {
        // The field is set back to null only when a report restarts the running timer; otherwise
        // a disposed Disposable stays and this never builds a second timer.
        if (mSubscription == null) {
            // The first tick comes 30 seconds after subscribing, then one per second. Each tick
            // counts as one second in both counters. Stream errors go to the empty handler below.
            mSubscription = Flowable.interval(30, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (mTimeSwitch) {
                            mStayTime += 1
                            mLearnTime += 1

                            // Fires once, on the first tick from mLearnTime 1170 on (1170 + 30 =
                            // 1200), also when the server already reported more; it fires again
                            // only after a resync sets mLearnTime back below 1170, or a minute
                            // after a failed punch.
                            if (mLearnTime + 30 < mTotalTimePunch) mPunchFired = false
                            // Example: the server reports 1100 for today. After 70 ticks
                            // mLearnTime is 1170, and 1170 + 30 = 1200, so the punch is sent about
                            // 100 seconds after the timer starts.
                            if (mLearnTime + 30 >= mTotalTimePunch && !mPunchFired) {   //当前已学习时间+(已停留时间) == 总打卡学习时间
                                mPunchFired = true
                                punchTime()
                            }

                            // True from mStayTime 570 onward (570 + 30 = 600). It then calls
                            // reportTime on each tick with no report in flight, until a successful
                            // report resets mStayTime to 0.
                            if (mStayTime + 30 >= 600) { //累计停留时间达到10分钟汇报学习时长
                                // At mStayTime 570 this reports 600 seconds, because reportTime
                                // sends mStayTime + 30.
                                reportTime(mLessonId)
                            }

                            // Matches at mStayTime 269, 569, 869 and so on (269 + 31 = 300). After
                            // a report at 570 succeeds, the count restarts and claims come at 269
                            // and 569 again. With mediaFrom "1" reports are skipped, so stay time
                            // keeps growing and a claim comes every 300 ticks.
                            if ((mStayTime + 31) % 300 == 0) {   //5分钟汇报一次积分
                                obtainScore()
                            }
                        }
                    }, {})
        }
    }

    /**
     * 学习吧课程学习打卡
     */
    private fun punchTime() {
        addSubscrib(mLessonModle.punchTime(object : SubscribCallback<ClockIn>() {
            override fun onSuccess(response: BaseResponse<ClockIn>, data: ClockIn?) {
                // "0" means the punch counted. The field stays non-null after dispose, so neither
                // startTimeDown nor a later successful report restarts the timer.
                if (data?.isSuccess == "0") {
                    // With no medal info, the dialog sequence is told to skip dialog 1 before
                    // punchSuccess runs.
                    if (response.medalInfo.isNullOrEmpty()) {
                        DialogSeqManager.getInstance().skipDialog(1)//跳过勋章弹窗逻辑
                    }

                    mSubscription?.dispose()
                    view?.punchSuccess()
                } else if (data?.isSuccess ?: "" == "1") {
                    mLearnTime = data!!.currentStudyTime
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                // Tried again a minute later, not on every tick.
                addSubscrib(Flowable.timer(60, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { mPunchFired = false })
                Log.e("punchTime", "打卡失败$errorMsg")
            }
        }))

    }

    override fun dettachView() {
        // Sends any stay time not yet reported before the timer is torn down. reportTime still
        // skips it while a report is in flight or when mediaFrom is "1".
        if (mStayTime > 0) {
            reportTime(mLessonId)
        }
        mSubscription?.dispose()
        super.dettachView()
    }

    /**
     * 上报学习时间
     * mediaFrom 1点播回放 2直播 3直播回放
     * sourceType 1课程 2学习吧
     * lecturerId 主播id (直播时Id需要传)
     */
    private fun reportTime(mLessonId: String?) {
        // mReporting keeps one request in flight while ticks keep calling. Views whose mediaFrom
        // is "1" never report, so their stay time is never reset.
        if (mLessonId == null || mReporting || view?.getMediaFrom() == "1") {
            return
        }
        mReporting = true
        // The parameter shadows the field of the same name. The duration sent is mStayTime + 30,
        // e.g. "600" when called from the tick at 570. The lecturer id may be null.
        addSubscrib(mLessonModle.lessonWatchHeart(mLessonId, (mStayTime + 30).toString(), "0", "2", mLessonInfo?.lecturerId, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // A successful report restarts a running timer and clears the stay time.
                mReporting = false
                // Only a live timer is rebuilt, which restarts the 30-second delay; one disposed
                // by a punch or by dettachView stays stopped. The field is nulled first because
                // startTimeDown builds nothing while it is set.
                if (mSubscription?.isDisposed == false) {
                    mSubscription?.dispose()
                    mSubscription = null
                    startTimeDown()
                }
                // Reset only on success; the next report again fires once mStayTime reaches 570.
                mStayTime = 0
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                // The stay time is kept, so the next tick at 570 or above sends the report again.
                mReporting = false
            }
        }))
    }

    /**
     * 学习行为得分接口
     */
    private fun obtainScore() {
        // No score is claimed until the lesson detail has set a course id.
        mCourseId ?: return
        // Score type "3" here, where shareSuccess uses "12". Both outcomes are ignored.
        mObtainScoreModle.getScore("3", mCourseId!!, object : SubscribCallback<String>() {
            override fun onSuccess(response: BaseResponse<String>, data: String?) {
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }

        })
    }

    override fun getLessonDetail(lessonId: String?, userId: String?) {
        if (lessonId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        mLessonId = lessonId
        addSubscrib(mLearnModle.getLearnBarDetail(lessonId, object : SubscribCallback<LessonInfo>() {
            override fun onSuccess(response: BaseResponse<LessonInfo>, data: LessonInfo?) {
                // The three follow-up loads run only for a non-null body, but the view is given
                // the body even when it is null.
                if (data != null) {
                    mLessonInfo = data
                    mCourseId = data.courseId
                    getDynamicList(mCourseId, userId)//数据加载完成后再加载分享圈子数据
                    getTodayStudyTime()
                    queryFollowStatus(data.userId)
                }
                view?.initLearnBarData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun getCourseComment(lessonId: String?, mark: String?, startNum: Int) {
        if (lessonId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        addSubscrib(mCourseModle.getLessonCommentData(lessonId, mark, startNum, object : SubscribCallback<ListResponse<LessonComment>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<LessonComment>>, data: ListResponse<LessonComment>?) {
                // refreshComplete runs on both paths, so the list's refresh state always ends.
                view?.refreshComplete()
                view?.initCommentData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
                if (errorCode != null && errorCode == 0) {
                    //错误码为0时不提示
                } else {
                    ToastUtil.showToast(errorMsg)
                }
            }
        }))
    }

    override fun publishComment(lessonId: String?, text: String?) {
        if (lessonId == null) {
            ToastUtil.showToast("数据错误，请重试")
            return
        }
        // isEmpty rejects both null and "", so text!! below cannot throw.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast("请输入您要评论的内容")
            return
        }

        // Hidden again on both success and failure.
        view?.showLoading()
        addSubscrib(mCourseModle.lessonPublishComment(lessonId, text!!, null, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()
                ToastUtil.showToast("评论成功")
                // The id from the response and the posted text are handed to the view.
                view?.publishCommentSuccess(response.id, text)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    override fun replyComment(lessonId: String?, commentId: String?, text: String, replyId: String?, replyUserId: String?) {
        // The return inside let leaves replyComment itself, so no request is sent when either id
        // is null.
        lessonId ?: let {
            ToastUtil.showToast("数据错误，请重试")
            return
        }
        commentId ?: let {
            ToastUtil.showToast("数据错误，请重试")
            return
        }

        addSubscrib(mCourseModle.lessonCommentReply(lessonId, commentId, text, replyId, replyUserId, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.replyCommentSuccess(response.id, text, replyId)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * 删除评论或回复
     */
    override fun deleteComment(type: String, commentId: String?, replyId: String?) {
        addSubscrib(mCourseModle.lessonCommentDelete(type, commentId, replyId, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // type is echoed back to the view unchanged.
                view?.deleteCommentSuccess(type)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * 加载评论的回复
     */
    override fun showOtherReply(commentId: String?, pageSize: Int) {
        if (commentId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        addSubscrib(mCourseModle.lessonOtherReply(commentId, 3, pageSize, object : SubscribCallback<ListResponse<CommentReply>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<CommentReply>>, data: ListResponse<CommentReply>?) {
                // Only the list goes to the view; it is null when the body is null.
                view?.showOtherReply(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun shareSuccess(courseId: String?) {
        // A null course id returns quietly, without the toast the other actions show.
        courseId ?: return //参数错误统一返回
        if (mScoreModle == null) {
            mScoreModle = ScoreObtainModle()
        }
        // Both outcomes are ignored, so the user sees no result of the score claim.
        addSubscrib(mScoreModle?.getScore("12", courseId, object : SubscribCallback<String>() {
            override fun onSuccess(response: BaseResponse<String>, data: String?) {
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }
        }))
    }

    /**
     * 课程点赞或取消点赞并处理点赞状态
     */
    override fun goodUp(goodStatus: Int, lessonId: String?) {
        if (lessonId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        // Maps the current state to the request: 0 sends "1", any other value sends "2".
        val status: String = if (goodStatus == 0) "1" else "2"
        addSubscrib(mCourseModle.lessonGoodup(status, lessonId, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.goodOrCancelSuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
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

                // A null body passes a null status to the view; a failure shows nothing.
                view?.initCollectStatus(data?.collStatus)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }

        }))
    }

    override fun collectLesson(collStatus: Int, lessonId: String?) {
        if (lessonId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        // 0 sends "1", any other value "0"; the fixed "2" goes with every call.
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

    /**
     * 查询当前用户是否关注过 发布人
     */
    private fun queryFollowStatus(userId: String?) {
        if (userId == null) {
            return
        }

        addSubscrib(mCircleModle.dynamicQueryFollowStatus(userId, object : SubscribCallback<Int>() {
            override fun onSuccess(response: BaseResponse<Int>, data: Int?) {
                view?.initFollowStatus(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }
        }))
    }


    /**
     * 关注取消关注用户
     */
    override fun followUser(followUserId: String?, mFollowStatus: Int) {
        if (followUserId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        // Same toggle rule as collectLesson: 0 sends "1", anything else "0".
        val mStatus = if (mFollowStatus == 0) "1" else "0"
        addSubscrib(mCircleModle.dynamicFollow(followUserId, mStatus, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // The view receives the status from before the toggle, not the one sent.
                view?.followUserSuccess(mFollowStatus)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * 获取App下载链接
     */
    override fun getAppDownloadUrl() {
        if (mSystemModle == null) {
            mSystemModle = SystemModle()
        }

        view?.showLoading()
        // A null body passes a null URL to the view; loading is hidden on both paths.
        addSubscrib(mSystemModle!!.getSystemParams("STUDY_BAR_SHARE_URL", object : SubscribCallback<SystemBean>() {
            override fun onSuccess(response: BaseResponse<SystemBean>, data: SystemBean?) {
                view?.hideLoading()
                view?.initAppDownloadUrl(data?.paramValue)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))

    }

    /**
     * 评论点赞或取消点赞
     * isParse 是否点赞 2未点赞 1已点赞
     */
    override fun lessonGoodUp(commentId: String?, isParse: String?) {
        if (commentId == null) return
        // When isParse equals the praised constant the request sends "2", otherwise, null
        // included, "1". The view gets the same flag on success.
        val openFlag = if (isParse == Constants.LESSON_COMMENT_PRAISEED) "2" else "1"
        addSubscrib(mLessonModle.lessonGoodUp(commentId, openFlag, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.lessonGoodSuccess(openFlag)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }
        }))
    }

    /**
     * 判断当前时候已经评分
     */
    override fun getLessonIsScored(lessonId: String?) {
        // A null lesson id returns without a toast.
        if (lessonId == null) return
        addSubscrib(mLessonModle.getLesssonIsScored(lessonId, object : SubscribCallback<LessonComment>() {
            override fun onSuccess(response: BaseResponse<LessonComment>, data: LessonComment?) {
                view?.initLessonIsScored(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }
        }))
    }

    override fun getDynamicList(courseId: String?, userId: String?) {
        // getLessonDetail calls this with the loaded course id, which may still be null. Only the
        // list reaches the view, and failures are silent.
        addSubscrib(mCircleModle.getDynamicList("1", userId, 0, object : SubscribCallback<ListResponse<Dynamic>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<Dynamic>>, data: ListResponse<Dynamic>?) {
                view?.initLearnShareData(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }

        }, "6", 3, courseId))
    }

    override fun deleteDynamic(dynamic: Dynamic?) {
        // Nothing is sent unless both the dynamic and its society id exist. Success does not
        // notify the view.
        dynamic?.societyId?.let {
            addSubscrib(mCircleModle.deleteDynamic(it, object : SubscribCallback<Any>() {
                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    ToastUtil.showToast(errorMsg)
                }
            }))
        }
    }
}
