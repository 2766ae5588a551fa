/*
 * Plays one lesson's video or audio through a Tencent VOD player and builds the lesson page around
 * it: publisher info, likes, favourites, comments, sharing and in-lesson quizzes. onCreate reads
 * the intent extras, binds the player and listeners, then asks the presenter for the lesson
 * detail, today's study time, the video exam and the favourite status. Each answer comes back
 * through an LBVideoContract.View callback, which stores it in a field and refreshes views. Player
 * progress events drive the seek bar, the time labels and a lookup from formatted time to quiz
 * questions that pauses playback until they are answered. While quizzes are pending, seeking is
 * refused, and every pause reports the watched position to the presenter.
 */
package com.ixvetor.jstudy.learnbar.video

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.amap.api.location.AMapLocationListener
import com.bumptech.glide.Glide
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.util.DialogSeqManager
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.util.PermissionUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.core.widget.ExpandableTextView
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.VideoDetailActivity
import com.ixvetor.jstudy.activity.punch.PunchActivity
import com.ixvetor.jstudy.activity.punch.PunchDialog
import com.ixvetor.jstudy.activity.study.exam.paperinfo.PaperInfoActivity
import com.ixvetor.jstudy.bean.exam.ExamAnswerInfo
import com.ixvetor.jstudy.bean.exam.ExamInfo
import com.ixvetor.jstudy.bean.exam.ExamResult
import com.ixvetor.jstudy.bean.learnbar.LBCollect
import com.ixvetor.jstudy.bean.study.LessonInfo
import com.ixvetor.jstudy.dialog.ExamExitDialog
import com.ixvetor.jstudy.dialog.ExamResultDialog
import com.ixvetor.jstudy.dialog.ExamUnfinishDialog
import com.ixvetor.jstudy.dialog.ExamVideoDialog
import com.ixvetor.jstudy.dialog.ShareCourseDialog
import com.ixvetor.jstudy.dialog.learnbar.LBCommentDialog
import com.ixvetor.jstudy.dialog.learnbar.LBMetarilDialog
import com.ixvetor.jstudy.util.LocationUtil
import com.ixvetor.jstudy.util.MediaTimeUtil
import com.ixvetor.jstudy.view.LBExamBtnView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView

import java.util.Formatter
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.Executors

import pl.droidsonroids.gif.GifDrawable

/**
 * Acts as its own player listener, seek bar listener and quiz dialog callback, so every playback,
 * seek and quiz event is routed back into the fields below.
 */
class LBVideoActivity : MvpActvity<LBVideoPresenter>(), LBVideoContract.View, ITXVodPlayListener,
        SeekBar.OnSeekBarChangeListener, ExamVideoDialog.ExamVideoCallback {

    private var mLessonId: String? = null
    private var mLessonInfo: LessonInfo? = null
    private var mPlayer: TXVodPlayer? = null
    private var mLoadingDrawable: GifDrawable? = null
    /**
     * True while the description, publisher row and comment bar are shown; false while the page
     * shows only the title and player controls.
     */
    private var mShowComment = true
    /**
     * True only while the lesson's examType is "2" and quizzes are neither passed nor exited;
     * gates both quiz pop-ups and the back-press warning.
     */
    private var mShowExamDialog = true
    private var mExamDialog: ExamVideoDialog? = null
    private var mExamResultDialog: ExamResultDialog? = null
    private var mAppDownloadUrl: String? = null
    private var mAudioPlayer: MediaPlayer? = null
    private var mCollectData: LBCollect? = null
    /**
     * 0 means favourited and any other value means not; stays null until initCollectStatus runs,
     * and the favourite button ignores taps until then.
     */
    private var mCollectStatus: Int? = null
    /**
     * Raw exam list kept beside mExamInfo so the quiz dialog also receives the full unflattened
     * data.
     */
    private var mRealExamData: List<ExamInfo>? = null
    private var mMeaterilDialog: LBMetarilDialog? = null
    private var mExamExitDialog: ExamExitDialog? = null
    //音频封面旋转动画
    private var mRotateAnimate: ObjectAnimator? = null
    //媒体类型，1代表视频，2代表音频
    companion object {
        /**
         * Private setters let other classes read these values, for example as the "type" extra,
         * without being able to change them.
         */
        var MEDIA_TYPE_VIDEO = 1
            private set
        var MEDIA_TYPE_AUDIO = 2
            private set
    }

    private var mMediaType = MEDIA_TYPE_VIDEO
    /**
     * "1" hides the publisher row and suppresses time reports; null enables the tap-to-toggle
     * layout and the title share button.
     */
    private var mMediafrom: String? = null
    //格式化播放时间用
    private val formatBuilder = StringBuilder()
    /**
     * The builder and formatter are reused on every progress event rather than allocated per
     * update; they are only touched on the UI thread.
     */
    private val formatter = Formatter(formatBuilder, Locale.getDefault())
    private var mTitle: String? = null

    override fun createPresenter(): LBVideoPresenter? {
        return LBVideoPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lb_video)
        //保持屏幕常亮
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setScreenShotByOther()

        // Missing extras leave the id null and fall back to video.
        mLessonId = intent.getStringExtra("id")
        mMediaType = intent.getIntExtra("type", MEDIA_TYPE_VIDEO)
        mMediafrom = intent.getStringExtra("mediafrom")

        // With mediafrom "1" the page starts in player-only mode and the publisher row is hidden
        // before any data loads.
        if(mMediafrom == "1") {
            mShowComment = false
            findViewById<CircleImageView>(R.id.civ_lb_detail).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_lb_detail_username).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_lb_detail_area).visibility = View.INVISIBLE
            findViewById<RoundBgTextView>(R.id.tv_lb_detail_focus).visibility = View.INVISIBLE
        }
        // Audio lessons get a decorative background plus the skip buttons and time labels that
        // video lessons never show.
        if(mMediaType == MEDIA_TYPE_VIDEO) {
            findViewById<TXCloudVideoView>(R.id.pv_lb_player).setBackgroundColor(Color.BLACK)
        } else {
            findViewById<TXCloudVideoView>(R.id.pv_lb_player).setBackgroundResource(R.drawable.sp_lesson_media_bg)
            findViewById<TextView>(R.id.tv_back15).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_speed15).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_media_time_progress).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_media_time_total).visibility = View.VISIBLE
        }

        // The player renders into the same view whose background was just set and reports events
        // to onPlayEvent and onNetStatus on this activity.
        mPlayer = TXVodPlayer(this)
        mPlayer?.setPlayerView(findViewById<TXCloudVideoView>(R.id.pv_lb_player))
        mPlayer?.setVodListener(this)
        mPlayer?.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION)

        findViewById<SeekBar>(R.id.dtb_lb_video).setOnSeekBarChangeListener(this)
        registClickListener()
        // These four requests are independent and their answers can arrive in any order, which is
        // why the click handlers and callbacks check mLessonInfo and mCollectStatus for null.
        getPresenter()?.getLessonDetail(mLessonId)
        getPresenter()?.getTodayStudyTime()
        getPresenter()?.getVideoExam(mLessonId)
        getPresenter()?.getCollectStatus(mLessonId)
    }

    private fun registClickListener() {
        // Runs before the lesson is loaded, so the exam button is first drawn with null paths and
        // an isCheck of 1.
        showCommentOrPlay()
        findViewById<LBExamBtnView>(R.id.lbv_exam).setExamListener(object : LBExamBtnView.ExamBtnCallback {
            override fun goExam() {
                mLessonId?.let {
                    // The "1" passed here is an opaque flag forwarded to PaperInfoActivity.
                    PaperInfoActivity.nav(it, mLessonInfo?.title, this@LBVideoActivity, "1")
                }
            }

            override fun goDesi() {
                if (mLessonInfo == null) {
                    return
                }
                if (mMeaterilDialog == null) {
                    // Built once with the pptPath known at the first tap and reused on later taps.
                    mMeaterilDialog = LBMetarilDialog(mLessonInfo?.pptPath, this@LBVideoActivity)
                }
                if(!mMeaterilDialog!!.isShowing) {
                    mMeaterilDialog?.show()
                }
            }
        })
        findViewById<ImageView>(R.id.iv_lesson_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<ConstraintLayout>(R.id.cl_detail_root_view).setOnClickListener {
            // Tapping the page toggles the layout only for videos opened with no mediafrom extra.
            if(mMediaType == MEDIA_TYPE_VIDEO && mMediafrom == null) {
                mShowComment = !mShowComment
                showCommentOrPlay()
            }
        }
        findViewById<ImageView>(R.id.iv_exo_play).setOnClickListener {
            // Play/pause taps are ignored until PLAY_EVT_PLAY_BEGIN has set mIsMediaReadyPlay.
            if(mIsMediaReadyPlay) {
                if(isPlaying()) {
                    pauseMedia()
                } else {
                    playMedia()
                }
            }
        }
        if(mMediaType == MEDIA_TYPE_AUDIO) {
            findViewById<ImageView>(R.id.iv_lb_audio_controller).setOnClickListener {
                if(mIsMediaReadyPlay) {
                    if(isPlaying()) {
                        pauseMedia()
                    } else {
                        playMedia()
                    }
                }
            }
        }
        findViewById<TextView>(R.id.tv_back15).setOnClickListener {
            if(mIsMediaReadyPlay && mPlayer != null) {
                // Seek bar progress is in milliseconds and seek takes whole seconds; for example
                // progress 20500 gives 20 - 15 = 5, and progress 9000 gives -6, clamped to 0.
                var time = findViewById<SeekBar>(R.id.dtb_lb_video).progress / 1000 - 15
                if(time < 0) {
                    time = 0
                }
                mPlayer?.seek(time)
            }
        }
        findViewById<TextView>(R.id.tv_speed15).setOnClickListener {
            if(mIsMediaReadyPlay && mPlayer != null) {
                // Works in milliseconds, then converts: with progress 100000 and max 110000,
                // 115000 is clamped to 110000 and the player seeks to 110.
                var time = findViewById<SeekBar>(R.id.dtb_lb_video).progress + 15 * 1000
                if(time > findViewById<SeekBar>(R.id.dtb_lb_video).max) {
                    time = findViewById<SeekBar>(R.id.dtb_lb_video).max
                }
                mPlayer?.seek(time / 1000)
            }
        }
        //点赞、取消点赞
        findViewById<TextView>(R.id.tv_lb_detail_good).setOnClickListener {
            if(mLessonInfo == null) {
                return@setOnClickListener
            }
            // The current isPraise value is sent so the presenter knows whether this tap likes or
            // unlikes; goodOrCancelSuccess then flips the local state.
            getPresenter()?.goodUp(mLessonInfo?.isPraise ?: 0, mLessonId)
        }
        //收藏、取消收藏
        findViewById<TextView>(R.id.tv_lb_detail_collect).setOnClickListener {
            if(mLessonInfo == null || mCollectStatus == null) {
                return@setOnClickListener
            }
            // mCollectStatus is the current state (0 favourited); collectOrCancelSuccess flips it
            // when the request succeeds.
            getPresenter()?.collectLesson(mCollectStatus!!, mLessonId)
        }
        //评论
        findViewById<TextView>(R.id.tv_lb_detail_comment).setOnClickListener {
            showCommentDialog()
        }
        //填写评论内容
        findViewById<RoundBgTextView>(R.id.rtv_say_something).setOnClickListener {
            showCommentDialog()
        }
        //分享
        findViewById<ImageView>(R.id.tv_lb_detail_share).setOnClickListener {
            shareCourse()
        }
        findViewById<ImageView>(R.id.iv_lb_detail_title_share).setOnClickListener {
            shareCourse()
        }
        findViewById<RoundBgTextView>(R.id.tv_lb_detail_focus).setOnClickListener {
            if(mLessonInfo == null) {
                return@setOnClickListener
            }
            // Sends the current follow status; followUserSuccess inverts it afterwards.
            getPresenter()?.followUser(mLessonInfo?.userId, mFollowStatus)
        }
    }

    private fun shareCourse() {
        // The download URL is fetched lazily on the first share tap, and initAppDownloadUrl then
        // opens the dialog, so the first tap costs a round trip.
        if(TextUtils.isEmpty(mAppDownloadUrl)) {
            getPresenter()?.getAppDownloadUrl()
        } else {
            showShareDialog()
        }
    }

    override fun initAppDownloadUrl(downloadUrl: String?) {
        // Stored even when empty, so the next share tap requests it again.
        mAppDownloadUrl = downloadUrl
        if(TextUtils.isEmpty(downloadUrl)) {
            ToastUtil.showToast("分享出错，请重试!")
        } else {
            showShareDialog()
        }
    }

    override fun initLearnBarData(data: LessonInfo?) {
        if(data == null) {
            return
        }
        mLessonInfo = data
        // Quiz pop-ups are enabled only for examType "2"; any other value leaves them off for the
        // whole visit.
        mShowExamDialog = if(mLessonInfo?.examType == "2") {
            true
        } else {
            false
        }
        // Playback starts before initView, which may then seek to the saved watch position.
        mPlayer?.startPlay(data.lessonPath)
        initView(data)
    }

    private var mFollowStatus = 0
    override fun initFollowStatus(status: Int?) {
        // A null status is treated as 1, which initFollowBtn draws as not followed.
        mFollowStatus = status ?: 1
        initFollowBtn(mFollowStatus)
    }

    override fun followUserSuccess(status: Int) {
        // Status 0 means followed, so a success flips it: 0 becomes 1 and anything else becomes 0.
        if(status == 0) {
            mFollowStatus = 1
        } else {
            mFollowStatus = 0
        }
        initFollowBtn(mFollowStatus)
    }

    @SuppressLint("SetTextI18n")
    private fun initFollowBtn(followType: Int) {
        //已关注
        if(followType == 0) {
            findViewById<RoundBgTextView>(R.id.tv_lb_detail_focus).text = "已关注"
            findViewById<RoundBgTextView>(R.id.tv_lb_detail_focus).setTextColor(Color.parseColor("#30B871"))
            findViewById<RoundBgTextView>(R.id.tv_lb_detail_focus).setFullStatus(Color.WHITE)
        } else {
            findViewById<RoundBgTextView>(R.id.tv_lb_detail_focus).text = "关注"
            findViewById<RoundBgTextView>(R.id.tv_lb_detail_focus).setTextColor(Color.WHITE)
            findViewById<RoundBgTextView>(R.id.tv_lb_detail_focus).setStrikeStatus(Color.WHITE)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView(data: LessonInfo) {
        mTitle = data.title
        // In player-only mode for video the title is written here, because showCommentOrPlay ran
        // before the title was known.
        if(mMediafrom == "1" && mMediaType == MEDIA_TYPE_VIDEO) {
            findViewById<TextView>(R.id.tv_lb_detail_title).text = mTitle
        }
        //用户信息
        if(TextUtils.isEmpty(data.showName)) {
            ImageLoaderUtil.loadLittleAvatar(this, data.headUrl, findViewById(R.id.civ_lb_detail))
            findViewById<TextView>(R.id.tv_lb_detail_username).text = data.userName
        } else {
            ImageLoaderUtil.loadLittleAvatar(this, data.showHead, findViewById(R.id.civ_lb_detail))
            findViewById<TextView>(R.id.tv_lb_detail_username).text = data.showName
        }
        //科目信息
        findViewById<TextView>(R.id.tv_lb_detail_area).text = data.typeName

        // If the GIF cannot be decoded, the exception is swallowed and mLoadingDrawable stays
        // null; later stop and recycle calls are null-safe.
        try {
            mLoadingDrawable = GifDrawable(resources, R.drawable.gif_media_loading)
            findViewById<ImageView>(R.id.pb_lb_video).setImageDrawable(mLoadingDrawable)
        } catch (e: Exception) {
        }

        //发布者本人查看时补充定位信息
        val uid: String? = AppSetting.inst.userId
        // Location is looked up only when the viewer is the publisher, and the result replaces the
        // subject label.
        if(data.userId == uid) {
            getLocation(data.typeName)
        }

        // Only audio lessons show a cover; a failed or missing cover falls back to the default
        // icon.
        if(mMediaType == MEDIA_TYPE_AUDIO) {
            Glide.with(this)
                    .load(data.cover)
                    .placeholder(R.mipmap.icon_audio_cover_def)
                    .error(R.mipmap.icon_audio_cover_def)
                    .into(findViewById(R.id.civ_lb_cover))
        }

        //描述
        findViewById<ExpandableTextView>(R.id.tv_lb_detail_desc).text = data.synopsis

        //练习
        if(data.examType != "2") {
            // Lessons without mandatory quizzes may be dragged freely and resume from watchLength,
            // which is passed as whole seconds like the other seek calls.
            mEnableDrag = true
            mPlayer?.seek(data.watchLength.toInt())
        }
        findViewById<LBExamBtnView>(R.id.lbv_exam).initView(data.pptPath, data.isCheck,
                data.examType, mShowComment, mMediafrom)

        //初始点赞
        initGoodStatus(data)

        //评论数
        if(data.commenCount == 0) {
            findViewById<TextView>(R.id.tv_lb_detail_comment).text = "评论"
        } else {
            findViewById<TextView>(R.id.tv_lb_detail_comment).text = NumberUtil.formatNumber(data.commenCount)
        }
    }

    private var mLocationUtil: LocationUtil? = null
    /**
     * Only checks the location permissions and never requests them; if either check fails, the
     * label keeps the plain subject.
     */
    private fun getLocation(zone: String?) {
        val pu = PermissionUtil()
        if(pu.checkPermission(this,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))) {
            if(mLocationUtil == null) {
                // The listener is created once and captures the zone from the first call; later
                // calls only restart location.
                mLocationUtil = LocationUtil(this, AMapLocationListener { location ->
                    if(location != null) {
                        if (location.errorCode == 0) {
                            if(location.province != null) {
                                // For example, a zone of "Maths" and a resolved province become
                                // "Maths·" followed by the province; errors or a null province
                                // leave the label untouched.
                                findViewById<TextView>(R.id.tv_lb_detail_area).text = (zone + "·" + location.province)
                            }
                        }
                    }
                })
            }
            mLocationUtil?.startLocation()
        }
    }

    override fun initCollectStatus(collect: LBCollect?) {
        mCollectData = collect
        // A null result counts as not favourited (1); the count label falls back to 0 while
        // mCollectData is null.
        mCollectStatus = collect?.collStatus ?: 1
        initCollStatus()
    }

    override fun onBackPressed() {
        // Playback is paused first so the position is reported even if the activity then exits.
        pauseMedia()
        var needExit = false
        // needExit becomes true when quizzes are active and any question in any time slot has no
        // answer; return@map only skips to the next question.
        mExamInfo?.map {
            it.value?.map { examAnswerInfo ->
                if (mShowExamDialog) {
                    if(examAnswerInfo.getmMyAnswer() == null) {
                        needExit = true
                        return@map
                    }
                }
            }
        }
        if(needExit) {
            if(mExamExitDialog == null) {
                mExamExitDialog = ExamExitDialog(this)
            }
            // The listener is reattached on each press; cancelling resumes playback and confirming
            // finishes without the default back handling.
            mExamExitDialog?.setExamExitListener(object : ExamExitDialog.ExamExitCallback {
                override fun cancelExit() {
                    playMedia()
                }

                override fun examExit() {
                    finish()
                }
            })
            if (!mExamExitDialog!!.isShowing) {
                mExamExitDialog?.show()
                pauseMedia()
            }
        } else {
            super.onBackPressed()
        }
    }

    private var mUnFinishDialog: ExamUnfinishDialog? = null
    /**
     * Keys are formatted playback times and values are the questions shown at that time; insertion
     * order follows the exam list.
     */
    private var mExamInfo: MutableMap<String,List<ExamAnswerInfo>?>? = null

    /**
     * Last formatted time already handled, so repeated progress events within the same displayed
     * second open the dialog at most once.
     */
    private var mExamCurrentTime: String? = null

    private fun showExamDialog(time: String) {
        //防止同一秒内多次进入导致重复弹出
        if(mExamCurrentTime == time) {
            return
        }
        if(!mShowExamDialog) {
            return
        }
        if(isFinishing) {
            return
        }

        // The lookup needs an exact string match between the exam's examTime and the formatted
        // current time.
        val data = mExamInfo?.get(time)
        if(data != null) {
            if(mExamDialog == null) {
                mExamDialog = ExamVideoDialog(this)
            }
            mExamDialog?.setExamListener(this)
            // An already visible dialog is not reshown or re-paused, but its content is still
            // replaced below.
            if(!mExamDialog!!.isShowing) {
                mExamDialog?.show()
                pauseMedia()
            }

            mExamDialog?.setExamInfo(data, mExamTotal, mRealExamData, time)
        }
        // Recorded even when no question exists at this time, so later events in the same second
        // return early.
        mExamCurrentTime = time
    }

    override fun examVideoCallback() {
        // Sends the whole answer map, not only the current slot; commitExaSuccess or the View
        // contract handles the reply.
        getPresenter()?.commitExamAnswer(mExamInfo)
    }

    override fun continueLearn() {
        // Playback stays paused while the unfinished-quiz dialog is open, so dismissing the quiz
        // cannot resume it early.
        if(mUnFinishDialog != null) {
            if(mUnFinishDialog!!.isShowing) {
                return
            }
        }
        playMedia()
    }

    //暂停考试中播放的音频
    private fun pauseExamAudio() {
        mAudioPlayer?.let {
            if(it.isPlaying) {
                it.pause()
            }
        }
    }

    //音频url
    private var mAudioUrl: String? = null
    /**
     * With isPlaying true, the same URL resumes and a new URL is prepared from scratch. With
     * isPlaying false, a playing clip is paused if it is this URL and stopped otherwise, while a
     * clip still preparing loses its auto-start listener.
     */
    override fun playAudio(audioUrl: String?, isPlaying: Boolean) {
        if(mAudioPlayer == null) {
            mAudioPlayer = MediaPlayer()
        }
        if (isPlaying) {
            //判断之前是否已开始了播放
            if (mAudioUrl != null && mAudioUrl == audioUrl) {
                mAudioPlayer!!.start()
                return
            }
        } else {
            //判断当前播放的是否是当前选中item的cover
            if (mAudioPlayer!!.isPlaying) {
                //如果是当前cover则暂停播放
                if (mAudioUrl != null && mAudioUrl == audioUrl) {
                    mAudioPlayer!!.pause()
                } else {
                    //不是当前cover，则停止播放
                    mAudioPlayer!!.stop()
                    mAudioUrl = null
                }
            } else {
                // Still preparing: it stays paused once prepared.
                mAudioPlayer!!.setOnPreparedListener(null)
            }
            return
        }

        // Set before the empty check, so an empty URL is still remembered as the current one.
        mAudioUrl = audioUrl

        if(TextUtils.isEmpty(audioUrl)) {
            ToastUtil.showCustomToast("播放地址出错!")
            return
        }

        try {
            // reset returns a reused player to the idle state that setDataSource requires; if that
            // fails, a fresh player is created and tried once more.
            mAudioPlayer?.reset()
            mAudioPlayer?.setDataSource(audioUrl)
        } catch (e: Exception) {
            mAudioPlayer?.release()
            mAudioPlayer = null
            mAudioPlayer = MediaPlayer()
            mAudioPlayer?.setDataSource(audioUrl)
        }
        // Playback begins only once asynchronous preparation finishes.
        mAudioPlayer?.setOnPreparedListener {
            it.start()
        }
        mAudioPlayer?.prepareAsync()
    }

    override fun stopPlayAudio() {
        if(mAudioPlayer != null) {
            // Only a playing clip is stopped and forgotten; a paused clip keeps its URL and can be
            // resumed.
            if(mAudioPlayer!!.isPlaying) {
                mAudioPlayer!!.stop()
                mAudioUrl = null
            }
        }
    }

    override fun showVideo(videoUrl: String?, shareView: View) {
        // Any quiz audio is stopped before handing the screen to the full video page.
        stopPlayAudio()

        val intent = Intent(this, VideoDetailActivity::class.java)
        intent.putExtra("url", videoUrl)
        // The shared-element transition on the "videoCover" name is only used where scene
        // transitions exist, Lollipop and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent,
                    ActivityOptions.makeSceneTransitionAnimation(this, shareView, "videoCover")
                            .toBundle())
        } else {
            startActivity(intent)
        }
    }

    override fun commitExaSuccess(data: ExamResult?) {
        // The quiz dialog is closed and the result dialog shown; playback resumes when the result
        // dialog is dismissed.
        if(mExamDialog != null) {
            if(mExamDialog!!.isShowing) {
                mExamDialog?.dismiss()
            }
        }
        if(mExamResultDialog == null) {
            mExamResultDialog = ExamResultDialog(this)
        }
        if(!mExamResultDialog!!.isShowing) {
            mExamResultDialog?.show()
        }

        mExamResultDialog?.initExamData(data)
        mExamResultDialog?.setOnDismissListener {
            playMedia()
        }
        // Result types 0 and 1 end the quiz: pop-ups stop, examType becomes "1", dragging is
        // allowed and the exam button is redrawn with isCheck 0.
        if(data?.resultType == 0 || data?.resultType == 1) {
            mShowExamDialog = false
            mLessonInfo?.examType = "1"
            mEnableDrag = true
            findViewById<LBExamBtnView>(R.id.lbv_exam).initView(mLessonInfo?.pptPath, 0,
                    mLessonInfo?.examType, mShowComment, mMediafrom)
        }
    }

    override fun exitExam() {
        if(mExamDialog != null) {
            if(mExamDialog!!.isShowing) {
                mExamDialog?.dismiss()
            }
        }
        // Leaving the quiz disables further pop-ups and unlocks seeking but does not resume
        // playback.
        mShowExamDialog = false
        mEnableDrag = true
    }

    private var mPunchDialog: PunchDialog? = null
    /**
     * The punch dialog is built once; each success pauses playback and queues it in
     * DialogSeqManager at level 2 rather than showing it directly.
     */
    override fun punchSuccess() {
        if(mPunchDialog == null) {
            mPunchDialog = PunchDialog(this)
            mPunchDialog?.setPunchListener(object : PunchDialog.PunchCallback {
                override fun punchCallback() {
                    startActivity(PunchActivity::class.java)
                }
            })
        }
        pauseMedia()
        mPunchDialog?.setLevel(2)
        DialogSeqManager.getInstance().addDialog(mPunchDialog)
    }

    private var mExamTotal = 0
    override fun initVideoExam(exams: List<ExamInfo>?) {
        mRealExamData = exams
        // The map is cleared rather than replaced, so a reload drops old time slots before new
        // ones are added.
        if(mExamInfo == null) {
            mExamInfo = LinkedHashMap()
        } else {
            mExamInfo?.clear()
        }
        mExamTotal = 0
        // Each exam adds its time slot and its question count to mExamTotal; for example lists of
        // 3 and 2 questions give a total of 5. A repeated examTime overwrites the earlier slot but
        // both sizes are counted.
        exams?.map { mExamInfo?.put(it.examTime, it.vidoExamListRespVoList);mExamTotal += (it.vidoExamListRespVoList?.size?:0)}
    }

    private fun showShareDialog() {
        if(TextUtils.isEmpty(mAppDownloadUrl)) {
            return
        }
        if(mShareDialog == null) {
            mShareDialog = ShareCourseDialog()
        }

        // The share link is the download URL with the course id, unit id and user id appended as
        // query parameters; any null part becomes the text "null".
        val shareUrl: String = mAppDownloadUrl + "?courseId=" +
                mLessonInfo?.courseId +
                "&unitId=" + AppSetting.inst.unitId +
                "&userId=" + AppSetting.inst.userId

        mShareDialog?.setShareListener(object : ShareCourseDialog.ShareCallback {
            @SuppressLint("StringFormatMatches")
            override fun shareType(type: Int) {
                // Session and timeline shares set the same title, text and link. Other types go
                // straight to donwLoadCover.
                if (type == SendMessageToWX.Req.WXSceneSession) {
                    mShareDialog?.setWxShareTitle("${mLessonInfo?.title ?: ""} | 云帆学堂推荐")
                    mShareDialog?.setWxShareDesc("@${mLessonInfo?.userName ?: ""}在云帆学堂发布了一门超赞的课程，快点来看!")
                    mShareDialog?.setWxShareUrl(shareUrl)
                }
                if(type == SendMessageToWX.Req.WXSceneTimeline) {
                    mShareDialog?.setWxShareTitle("${mLessonInfo?.title ?: ""} | 云帆学堂推荐")
                    mShareDialog?.setWxShareDesc("@${mLessonInfo?.userName ?: ""}在云帆学堂发布了一门超赞的课程，快点来看!")
                    mShareDialog?.setWxShareUrl(shareUrl)
                }
                donwLoadCover(type)
            }
        })

        // A DialogFragment has a null dialog while not shown, so this avoids adding a second copy.
        if(mShareDialog?.dialog == null) {
            mShareDialog?.show(supportFragmentManager, "shareDialog")
        }
    }

    private var mCommentDialog: LBCommentDialog? = null
    private fun showCommentDialog() {
        if(mCommentDialog == null) {
            // Created once with the comment count known at that time and reused afterwards.
            mCommentDialog = LBCommentDialog(this, mLessonId, mLessonInfo?.commenCount?:0)
        }
        if(!mCommentDialog!!.isShowing) {
            mCommentDialog?.show()
        }
    }

    private fun donwLoadCover(type: Int) {
       // A missing cover aborts the share with an error toast before any loading dialog appears.
       if(mLessonInfo?.cover == null) {
           ToastUtil.showToast("分享失败，请重试!")
           return
       }
        showLoadingDialog()
        // The blocking Glide get must not run on the UI thread, so it runs on a one-off executor;
        // shutdown lets the queued task finish and then ends the thread.
        val threadService = Executors.newSingleThreadExecutor()
        threadService.submit(Runnable {
            val futureTarget = Glide.with(this)
                    .load(mLessonInfo?.cover)
                    .downloadOnly(500, 500)
            try {
                val cacheFile = futureTarget.get()
                var thumbBmp: Bitmap? = null
                if(cacheFile.exists()) {
                    val bitmap = BitmapFactory.decodeFile(cacheFile.absolutePath)
                    if (bitmap != null) {
                        // The 500x500 download is scaled to a 100x100 thumbnail, and the full
                        // bitmap is recycled only when scaling produced a different object.
                        thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true)
                        if (thumbBmp !== bitmap) bitmap.recycle()
                    }
                }
                // Dialog and presenter calls are posted back to the UI thread; a missing file
                // still shares, with a null thumbnail.
                runOnUiThread {
                    hideLoadingDialog()
                    mShareDialog?.shareToSesion(type, thumbBmp)
                    // shareSuccess is reported as soon as the share call is handed to the dialog.
                    getPresenter()?.shareSuccess(mLessonInfo?.courseId)
                }
            } catch (e: java.lang.Exception) {
                runOnUiThread {
                    hideLoadingDialog()
                    ToastUtil.showToast("分享失败，请重试!")
                }
            }
        })
        threadService.shutdown()
    }

    private var mShareDialog: ShareCourseDialog? = null
    override fun goodOrCancelSuccess() {
        // Flips the local like state after the server confirms: 0 becomes 1 with the count plus
        // one, otherwise 1 becomes 0 with the count minus one.
        if(mLessonInfo != null && mLessonInfo!!.isPraise == 0) {
            mLessonInfo!!.isPraise = 1
            mLessonInfo!!.praiseCount = mLessonInfo!!.praiseCount + 1
            initGoodStatus(mLessonInfo!!)
        } else {
            mLessonInfo?.let {
                it.isPraise = 0
                it.praiseCount = it.praiseCount - 1
                initGoodStatus(it)
            }
        }
    }

    private fun initGoodStatus(data: LessonInfo) {
        // A zero count shows the plain label instead of a number.
        if(data.praiseCount == 0){
            findViewById<TextView>(R.id.tv_lb_detail_good).text = "点赞"
        } else {
            findViewById<TextView>(R.id.tv_lb_detail_good).text = NumberUtil.formatNumber(data.praiseCount)
        }

        if(data.isPraise == 0) {
            // Compound drawables need explicit bounds, so each icon is sized to its intrinsic
            // minimum before being attached.
            val drawable = resources.getDrawable(R.mipmap.icon_lb_good_white)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TextView>(R.id.tv_lb_detail_good).setCompoundDrawables(drawable, null, null, null)
        } else {
            val drawable = resources.getDrawable(R.mipmap.icon_lb_good_green)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TextView>(R.id.tv_lb_detail_good).setCompoundDrawables(drawable, null, null, null)
        }
    }

    override fun collectOrCancelSuccess() {
        // Any status other than 1, null included, counts as favourited, so a success un-favourites
        // it: status 1 and count minus one. From 1 it becomes 0 with count plus one.
        if(mCollectStatus == null || mCollectStatus != 1) {
            mCollectStatus = 1
            mCollectData?.let {
                it.collectNum = it.collectNum - 1
                initCollStatus()
            }
        } else {
            mCollectStatus = 0
            mCollectData?.let {
                it.collectNum = it.collectNum + 1
                initCollStatus()
            }
        }
    }

    private fun initCollStatus() {
        val num = mCollectData?.collectNum?:0
        if(num == 0) {
            findViewById<TextView>(R.id.tv_lb_detail_collect).text = "收藏"
        } else {
            findViewById<TextView>(R.id.tv_lb_detail_collect).text = NumberUtil.formatNumber(num)
        }
        // Calls the no-argument private overload that only sets the icon, not the View callback of
        // the same name.
        initCollectStatus()
    }

    private fun initCollectStatus() {
        // Only status 0 gets the green icon; null and 1 get the white one.
        if(mCollectStatus == null || mCollectStatus != 0) {
            val drawable = resources.getDrawable(R.mipmap.icon_lb_collect_white)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TextView>(R.id.tv_lb_detail_collect).setCompoundDrawables(drawable, null, null, null)
        } else {
            val drawable = resources.getDrawable(R.mipmap.icon_lb_collect_green)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TextView>(R.id.tv_lb_detail_collect).setCompoundDrawables(drawable, null, null, null)
        }
    }

    //展示评论和播放器
    private fun showCommentOrPlay() {
        // The exam button is redrawn on every toggle because its appearance depends on
        // mShowComment and mMediafrom.
        findViewById<LBExamBtnView>(R.id.lbv_exam).initView(mLessonInfo?.pptPath, mLessonInfo?.isCheck?:1,
                mLessonInfo?.examType, mShowComment, mMediafrom)
        if(mShowComment) {
            findViewById<ExpandableTextView>(R.id.tv_lb_detail_desc).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_lb_detail_comment).visibility = View.VISIBLE
            findViewById<CircleImageView>(R.id.civ_lb_detail).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_lb_detail_username).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_lb_detail_area).visibility = View.VISIBLE
            findViewById<RoundBgTextView>(R.id.tv_lb_detail_focus).visibility = View.VISIBLE

            // Comment mode clears the title and hides the title share button and the player
            // controls.
            findViewById<TextView>(R.id.tv_lb_detail_title).text = ""
            findViewById<ImageView>(R.id.iv_lb_detail_title_share).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_lb_detail_controller).visibility = View.GONE
        } else {
            findViewById<ExpandableTextView>(R.id.tv_lb_detail_desc).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_lb_detail_comment).visibility = View.GONE
            findViewById<CircleImageView>(R.id.civ_lb_detail).visibility = View.GONE
            findViewById<TextView>(R.id.tv_lb_detail_username).visibility = View.GONE
            findViewById<TextView>(R.id.tv_lb_detail_area).visibility = View.GONE
            findViewById<RoundBgTextView>(R.id.tv_lb_detail_focus).visibility = View.GONE

            findViewById<TextView>(R.id.tv_lb_detail_title).text = mTitle
            // Player-only mode shows the title share button and the controls only when there is no
            // mediafrom extra; audio with a mediafrom extra hides the controls.
            if(mMediafrom == null) {
                findViewById<ImageView>(R.id.iv_lb_detail_title_share).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_lb_detail_controller).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_lb_detail_title_share).visibility = View.GONE
                if(mMediaType == MEDIA_TYPE_AUDIO) {
                    findViewById<ConstraintLayout>(R.id.cl_lb_detail_controller).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Set by the first PLAY_EVT_PLAY_BEGIN and never cleared; play, skip and seek actions are
     * ignored until then.
     */
    private var mIsMediaReadyPlay = false
    override fun onPlayEvent(txVodPlayer: TXVodPlayer?, event: Int, param: Bundle?) {
        if(event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            //视频缓冲进度
            val bufferProgress = param?.getInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS)?:0
            // Buffered, played and total times are all in milliseconds, so the seek bar's max,
            // progress and secondaryProgress share one scale.
            findViewById<SeekBar>(R.id.dtb_lb_video).secondaryProgress = bufferProgress
            //视频播放进度
            val progress = param?.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS)?:0
            findViewById<SeekBar>(R.id.dtb_lb_video).progress = progress
            //视频总时长
            val duration = param?.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS)?:0
            findViewById<SeekBar>(R.id.dtb_lb_video).max = duration

            val currentTime = MediaTimeUtil.getStringForTime(formatBuilder, formatter, progress.toLong())
            val totalTime = MediaTimeUtil.getStringForTime(formatBuilder, formatter, duration.toLong())

            if(mMediaType == MEDIA_TYPE_VIDEO) {
                findViewById<TextView>(R.id.tv_position).text = currentTime
                findViewById<TextView>(R.id.tv_duration).text = totalTime
            } else {
                findViewById<TextView>(R.id.tv_media_time_progress).text = currentTime
                findViewById<TextView>(R.id.tv_media_time_total).text = totalTime
            }

            // The formatted time doubles as the quiz key, so quizzes are matched on whatever
            // resolution that string has.
            showExamDialog(currentTime)
        } else if(event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            mIsMediaReadyPlay = true
            if(mMediaType == MEDIA_TYPE_VIDEO) {
                findViewById<ImageView>(R.id.iv_exo_play).setImageResource(R.mipmap.icon_lb_exo_pause)
            } else {
                findViewById<ImageView>(R.id.iv_lb_audio_controller).setImageResource(R.mipmap.icon_pause)
            }
            // onStartPlay hides the loader and starts the presenter timers and the audio cover
            // spin.
            onStartPlay()
        } else if(event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // At the end the presenter's timer is switched off and, unless mediafrom is "1", the
            // final progress is reported with the lesson's id field.
            getPresenter()?.timeSwitch(false)
            if(mMediafrom == "1") {
                return
            }
            getPresenter()?.reportTime(mLessonInfo?.id, findViewById<SeekBar>(R.id.dtb_lb_video).progress.toLong(),
                    mLessonInfo?.lecturerId)
        } else if(event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            // A network disconnect only stops the presenter's timer; playback state and icons are
            // left as they are.
            getPresenter()?.timeSwitch(false)
        } else if(event == TXLiveConstants.PLAY_WARNING_RECONNECT) {
            findViewById<ImageView>(R.id.pb_lb_video).visibility = View.GONE
        }
    }

    override fun onNetStatus(txVodPlayer: TXVodPlayer?, param: Bundle?) {

    }

    /**
     * False while mandatory quizzes are pending; set true for non-quiz lessons, on a passing
     * result and on quiz exit.
     */
    private var mEnableDrag = false
    override fun onProgressChanged(seekbar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekbar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekbar: SeekBar?) {
        // Drags before playback has begun are ignored, and the bar is reset by the next progress
        // event.
        if(!mIsMediaReadyPlay) {
            return
        }
        if(mEnableDrag) {
            // Progress is in milliseconds and seek takes seconds, so 65400 seeks to 65.
            mPlayer?.seek((seekbar?.progress ?: 0) / 1000)
        } else {
            // When dragging is locked the player does not seek and the bar snaps back on the next
            // progress update; the dialog explains why.
            if(mUnFinishDialog == null) {
                mUnFinishDialog = ExamUnfinishDialog(this)
            }
            if(!mUnFinishDialog!!.isShowing) {
                mUnFinishDialog?.show()
            }
            // Dismissing resumes playback unless a quiz dialog is open, which keeps the quiz's
            // pause in place.
            mUnFinishDialog?.setOnDismissListener {
                if(mExamDialog != null && mExamDialog!!.isShowing) {
                    //什么都不做
                } else {
                    playMedia()
                }
            }
        }
    }

    private fun onStartPlay() {
        findViewById<ImageView>(R.id.pb_lb_video).visibility = View.GONE

        mLoadingDrawable?.stop()

        // Switches the presenter's timer on and starts its countdown; pauses switch it off again
        // in onPauseMedia.
        getPresenter()?.timeSwitch(true)
        getPresenter()?.startTimeDown()
        if(mMediaType == MEDIA_TYPE_AUDIO) {
            getRotateAnimate()?.start()
        }
    }

    private fun onPauseMedia(progress: Long) {
        getPresenter()?.timeSwitch(false)
        // With mediafrom "1" the timer is stopped but no position is reported.
        if(mMediafrom == "1") {
            return
        }
        getPresenter()?.reportTime(mLessonId, progress, mLessonInfo?.lecturerId)
    }

    /**
     * Does nothing if already playing, which makes it safe to call from several dismiss listeners.
     */
    private fun playMedia() {
        if(!this.isPlaying()) {
            mPlayer?.resume()
            if(mMediaType == MEDIA_TYPE_VIDEO) {
                findViewById<ImageView>(R.id.iv_exo_play).setImageResource(R.mipmap.icon_lb_exo_pause)
            } else {
                findViewById<ImageView>(R.id.iv_lb_audio_controller).setImageResource(R.mipmap.icon_pause)
                if(mRotateAnimate != null) {
                    if(mRotateAnimate!!.isPaused) {
                        mRotateAnimate?.resume()
                    }
                }
            }
            // Resuming switches the presenter's timer back on without restarting the countdown.
            getPresenter()?.timeSwitch(true)
        }
    }

    private fun pauseMedia() {
        // Does nothing if already paused, so repeated calls such as onPause after onBackPressed
        // report the time only once.
        if(this.isPlaying()) {
            mPlayer?.pause()
            if(mMediaType == MEDIA_TYPE_VIDEO) {
                findViewById<ImageView>(R.id.iv_exo_play).setImageResource(R.mipmap.icon_lb_exo_play)
            } else {
                findViewById<ImageView>(R.id.iv_lb_audio_controller).setImageResource(R.mipmap.icon_audio_play)
                if(mRotateAnimate != null) {
                    if(mRotateAnimate!!.isRunning) {
                        mRotateAnimate?.pause()
                    }
                }
            }
            // The reported position is the seek bar's millisecond progress.
            onPauseMedia(findViewById<SeekBar>(R.id.dtb_lb_video).progress.toLong())
        }
    }

    private fun isPlaying():  Boolean{
        if(mPlayer != null) {
            if(mPlayer!!.isPlaying) {
                return true
            }
        }
        return false
    }

    /**
     * Leaving the screen pauses both the lesson and any quiz audio clip and reports the position.
     */
    override fun onPause() {
        super.onPause()
        pauseMedia()
        pauseExamAudio()
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun reportCurrentTime() {
        // The presenter asks for a report through this callback, which works by pausing.
        pauseMedia()
    }

    private fun getRotateAnimate(): ObjectAnimator? {
        if(mRotateAnimate == null) {
            mRotateAnimate = ObjectAnimator.ofFloat(findViewById<CircleImageView>(R.id.civ_lb_cover),
                    "rotation", (0f), (360f))
            // One full turn every 15 seconds at constant speed, repeating until cancelled in
            // onDestroy.
            mRotateAnimate?.duration = (15 * 1000).toLong()
            mRotateAnimate?.interpolator = LinearInterpolator()
            mRotateAnimate?.repeatCount = Animation.INFINITE
        }
        return mRotateAnimate
    }

    override fun onDestroy() {
        // The player is stopped and its view destroyed before the animation, the GIF and the audio
        // player are released.
        mPlayer?.stopPlay(true)
        findViewById<TXCloudVideoView>(R.id.pv_lb_player)?.onDestroy()
        mRotateAnimate?.cancel()
        mLoadingDrawable?.stop()
        mLoadingDrawable?.recycle()
        if(mAudioPlayer != null) {
            if(mAudioPlayer!!.isPlaying) {
                mAudioPlayer?.stop()
            }
            mAudioPlayer?.release()
        }
        super.onDestroy()
        // Location is stopped and destroyed after super.onDestroy; both calls are null-safe when
        // location never started.
        mLocationUtil?.stopLocation()
        mLocationUtil?.destoryLocation()
    }
}
