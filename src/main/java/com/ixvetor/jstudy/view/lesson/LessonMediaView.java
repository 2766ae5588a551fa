/*
 * Plays one lesson through a TXVodPlayer drawn into a TXCloudVideoView, with scrolling comments
 * layered on top by a DanmakuView. Player events arrive in onPlayEvent, which moves the seek bar
 * and time labels, hides the loading GIF and reports to the host through PlayerCallback. Clicks
 * arrive in onClick, which pauses or resumes, skips 15 seconds, switches screen mode, opens or
 * closes comments, or rotates the picture. Which controls are visible depends on two pieces of
 * shared state: mMediaType (audio or video) and the screen-mode tag on mScreenHandle. Handler
 * message 100 hides the controls after five seconds. The host calls initDanmuku before addDanmaku,
 * initView to start playback, changeMediaUi to pick a layout, and onDestroy to release everything.
 */
package com.ixvetor.jstudy.view.lesson;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.ixvetor.core.util.DisplayUtil;
import com.ixvetor.jstudy.R;
import com.ixvetor.jstudy.bean.study.LessonInfo;
import com.ixvetor.jstudy.bean.study.comment.LessonComment;
import com.ixvetor.jstudy.util.MediaTimeUtil;
import com.ixvetor.jstudy.view.DanmuSwitchView;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The view is its own player listener, click listener, seek-bar listener and comment-settings
 * callback, so every event lands on this one instance.
 */
public class LessonMediaView extends LinearLayout implements ITXVodPlayListener,View.OnClickListener, SeekBar.OnSeekBarChangeListener,DanmukuSettingView.DanmuSettingCallback {

    /**
     * Delay in milliseconds before message 100 hides the controls.
     */
    private final int mUiGoneDelayTime = 5000;
    private DanmakuView mDanmukuView;
    private DanmakuContext mContext;
    private BaseDanmakuParser mParser;
    private TXCloudVideoView mCloudView;
    private ImageView mControllerView;
    private ImageView mRationBtn;

    private ImageView mBlurBg;
    private ImageView mScreenHandle;
    private ImageView mLoadingView;
    private ImageView mCoverView;
    private ImageView mIvLandPlayView;
    private ImageView mIvLandDanmuSettingView;
    private TextView mIvLandShowCommentView;

    private DanmukuSettingView mSettingView;
    private DanmuSwitchView mDanmuSwitchView;
    private TextView mSpeed15s;
    private TextView mPre15s;
    private TextView mProgressTotal;
    private TextView mProgressCurrent;
    private TextView mTvLandProgressView;
    private SeekBar mSeekBar;

    private GifDrawable mLoadingDrawable;
    private TXVodPlayer mPlayer;
    private PlayerCallback mCallback;
    private ObjectAnimator mRotateAnimate;
    /**
     * Set to true on PLAY_EVT_PLAY_BEGIN or PLAY_WARNING_RECONNECT. Until then, seeking, the
     * 15-second skips and getSeekBarProgress do nothing.
     */
    private boolean mIsMediaReadyPlay = false; 
    /**
     * Resume position in seconds. It is applied at the first play-begin event and then reset to 0.
     */
    private long mLastWatchLength ;
    /**
     * When false, a finished drag on the seek bar does not move the player. The host is told
     * through onDragSeekBar instead.
     */
    private boolean mEnableDrag = true;
    private LessonInfo mLessonInfo;
    /**
     * RGB parts of the comment text colour. Each comment combines them with the alpha chosen in
     * the settings panel.
     */
    private int mDanmuTextR;
    private int mDanmuTextG;
    private int mDanmuTextB;
    /**
     * mMediaType starts at 0, which matches neither constant until changeMediaUi runs. Branches
     * that test for MEDIA_VIDEO therefore treat the unset state like audio.
     */
    private final int MEDIA_VIDEO = 1;
    private final int MEDIA_AUDIO = 2;
    /**
     * These strings are stored as the tag of mScreenHandle and compared by reference. The tag must
     * be one of these two objects, as setScreenHandleToLandScape and setScreenHandleToPortrait
     * ensure.
     */
    private final String SCREEN_SCREEN_HALF = "1";
    private final String SCREEN_SCREEN_FULL = "2";
    private int mMediaType;
    //视频画面是否旋转了90度
    private boolean mIsVideoLandScape = false;


    public LessonMediaView(Context context) {
        this(context, null);
    }


    public LessonMediaView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The other constructors delegate here. bindView must run before the animator is built,
     * because the animator targets mCoverView.
     */
    public LessonMediaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPlayer = new TXVodPlayer(context);
        LayoutInflater.from(context).inflate(R.layout.widget_lesson_media_view,this);
        bindView(context);
        //封面旋转动画
        mRotateAnimate = ObjectAnimator.ofFloat(mCoverView, "rotation", 0f, 360f);
        // One full turn takes 15 seconds at constant speed and repeats forever, until it is paused
        // or cancelled.
        mRotateAnimate.setDuration(15000);
        mRotateAnimate.setInterpolator(new LinearInterpolator());
        mRotateAnimate.setRepeatCount(ValueAnimator.INFINITE);

        mPlayer.setPlayerView(mCloudView);
        mPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        mPlayer.setVodListener(this);
        mControllerView.setImageResource(R.mipmap.icon_audio_play);
        mIvLandPlayView.setImageResource(R.mipmap.icon_lb_exo_play);
        // Puts the layout in portrait state: 39dp seek-bar margin, half-screen tag, landscape bar
        // hidden. mMediaType is still 0 here, so the centre controller is left as inflated.
        setScreenHandleToPortrait();
    }

    /**
     * Looks up every child of the inflated layout and routes its clicks to onClick.
     */
    private void bindView(Context context) {
        mCloudView = findViewById(R.id.txv_media);
        mBlurBg = findViewById(R.id.iv_media_blur_bg);
        mRationBtn = findViewById(R.id.iv_change_ration);
        mCoverView = findViewById(R.id.civ_media_cover);
        mSeekBar = findViewById(R.id.seek_media);
        mProgressCurrent = findViewById(R.id.tv_media_current);
        mProgressTotal = findViewById(R.id.tv_media_total);
        mPre15s = findViewById(R.id.tv_media_sp_1);
        mSpeed15s = findViewById(R.id.tv_media_sp_2);
        mControllerView = findViewById(R.id.iv_controller_view);
        mLoadingView = findViewById(R.id.progress_loading);
        mScreenHandle = findViewById(R.id.iv_video_screen);
        mDanmukuView = findViewById(R.id.danmu_media);
        mDanmuSwitchView = findViewById(R.id.dsv_land_danmu_switch);
        mTvLandProgressView =findViewById(R.id.tv_land_progress);
        mIvLandPlayView = findViewById(R.id.iv_land_play_status);
        mIvLandDanmuSettingView = findViewById(R.id.iv_danmu_attr_set);
        mIvLandShowCommentView= findViewById(R.id.rgv_land_comment);
        mSettingView = findViewById(R.id.danmuku_setting);

        mCloudView.setOnClickListener(this);
        mRationBtn.setOnClickListener(this);

        mControllerView.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        mPre15s.setOnClickListener(this);
        mSpeed15s.setOnClickListener(this);
        mScreenHandle.setOnClickListener(this);
        mIvLandPlayView.setOnClickListener(this);
        mDanmuSwitchView.setOnClickListener(this);
        mIvLandDanmuSettingView.setOnClickListener(this);

        mIvLandShowCommentView.setOnClickListener(this);
        mSettingView.setDanmuSetListener(this);
        // Every instance starts in half-screen mode. isFullScreenMode relies on this tag being set
        // before any click.
        mScreenHandle.setTag(SCREEN_SCREEN_HALF);

        // If the GIF cannot be decoded, the exception is printed and mLoadingDrawable stays null.
        try {
            mLoadingDrawable = new GifDrawable(context.getResources(), R.drawable.gif_media_loading);
            mLoadingView.setImageDrawable(mLoadingDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Color.WHITE splits into 255, 255, 255.
        mDanmuTextR = Color.red(Color.WHITE);
        mDanmuTextG = Color.green(Color.WHITE);
        mDanmuTextB = Color.blue(Color.WHITE);
    }

    /**
     * The rotate button shows only in full screen. It is INVISIBLE rather than GONE, so it still
     * takes up layout space.
     */
    private void showOrHideRotationBtn() {
        if(isFullScreenMode()){
            mRationBtn.setVisibility(VISIBLE);
        }else{
            mRationBtn.setVisibility(INVISIBLE);
        }
    }

    public boolean isFullScreenMode() {
        return mScreenHandle.getTag() == SCREEN_SCREEN_FULL;
    }

    /**
     * The parser returns an empty Danmakus, so the view starts with no comments. Every comment
     * arrives later through addDanmaku.
     */
    private BaseDanmakuParser getDefaultDanmakuParser() {
       return new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        };
    }

    /**
     * Maps comment type to its maximum line count. initDanmuku seeds it with 8, and addDanmaku
     * overwrites that entry from the settings panel before each comment.
     */
    private  HashMap<Integer, Integer> maxLInesPair = new HashMap<>(16);
    /**
     * Builds the comment context and prepares the view. addDanmaku dereferences mContext, which
     * only this method sets, so it must run first.
     */
    public void initDanmuku(){
        //控制最多显示的行数
        maxLInesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 8);
        mContext = DanmakuContext.create();
        mParser = getDefaultDanmakuParser();
        mContext
                //描边类型，这里为描边
                .setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3)
                //是否允许重复添加
                .setDuplicateMergingEnabled(false)
                //滚动弹幕速度
                .setScrollSpeedFactor(1f)
                //缩放弹幕字体大小
                .setScaleTextSize(1.2f)
                //最大行数
                .setMaximumLines(maxLInesPair)
                //设置弹幕不重叠显示
                .preventOverlapping(null);
        // The context is built even when the view is missing. In that case prepare is skipped and
        // no comments are drawn.
        if (mDanmukuView != null) {
            mDanmukuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                // Drawing starts only once preparation finishes, not at the end of initDanmuku.
                @Override
                public void prepared() {
                    mDanmukuView.start();
                }
            });
            mDanmukuView.enableDanmakuDrawingCache(false);
            mDanmukuView.prepare(mParser, mContext);
        }
    }

    /**
     * Playback starts only when the lesson path is non-empty. An empty path leaves the view
     * waiting, with mIsMediaReadyPlay still false. The cover loads through the application
     * context, with the default icon as placeholder and on error.
     */
    public void initView(LessonInfo lessonInfo) {
        mLessonInfo = lessonInfo;
        String lessonPath = mLessonInfo.getLessonPath();
        if(!TextUtils.isEmpty(lessonPath)){
            mPlayer.startPlay(lessonPath);
        }
        Glide.with(getContext().getApplicationContext()).load(lessonInfo.getCover()).placeholder(R.mipmap.icon_audio_cover_def).error(R.mipmap.icon_audio_cover_def).into(mCoverView);
    }

    /**
     * Takes seconds, not milliseconds. It takes effect only if called before the player sends
     * PLAY_EVT_PLAY_BEGIN.
     */
    public void setMediaProgress(long progress){
        mLastWatchLength = progress;
    }
    public void setDragable(boolean dragable){
        this.mEnableDrag = dragable;
    }
    /**
     * Returns the position in milliseconds. Before play has begun it returns null, so callers can
     * tell "no position yet" apart from 0.
     */
    public Integer getSeekBarProgress() {
        if(mIsMediaReadyPlay){
           return mSeekBar.getProgress();
        }
        return null;
    }
    /**
     * The layout is switched before mMediaType is updated.
     */
    public void changeMediaUi(int mediaType) {
        if(mediaType == MEDIA_AUDIO){
            setUiAudioMode();
            mMediaType = MEDIA_AUDIO;
            if(mPlayer!=null && mPlayer.isPlaying()){
                // The cover rotation starts if it never ran and resumes if it was paused. If it is
                // already turning, it is left alone.
                if(!mRotateAnimate.isRunning() || mRotateAnimate.isPaused()){
                    if(!mRotateAnimate.isRunning()){
                        mRotateAnimate.start();
                    }else{
                        mRotateAnimate.resume();
                    }
                }
            }
            // setUiAudioMode has just made the rotate button GONE. In full screen this call shows
            // it again.
            showOrHideRotationBtn();
        }else{
            setUiVideoMode();
            mMediaType = MEDIA_VIDEO;
            if(mRotateAnimate.isRunning()){
                mRotateAnimate.pause();
            }
            // Overrides the VISIBLE set inside setUiVideoMode, so video leaves the rotate button
            // hidden until full screen or a controls toggle shows it.
            mRationBtn.setVisibility(INVISIBLE);
        }
    }

    /**
     * The seek bar's visibility stands in for "controls currently shown". The full-screen button
     * appears only when they are.
     */
    private void setUiVideoMode() {
        mBlurBg.setVisibility(GONE);
        mCoverView.setVisibility(GONE);
        mPre15s.setVisibility(GONE);
        mSpeed15s.setVisibility(GONE);
        if(mSeekBar.getVisibility() == VISIBLE){
            mScreenHandle.setVisibility(VISIBLE);
        }
        mRationBtn.setVisibility(VISIBLE);
    }

    private void setUiAudioMode() {
        mBlurBg.setVisibility(VISIBLE);
        mCoverView.setVisibility(VISIBLE);
        // The skip buttons follow the seek bar, so they appear only while the other controls are
        // visible.
        if(mSeekBar.getVisibility() == VISIBLE){
            mPre15s.setVisibility(VISIBLE);
            mSpeed15s.setVisibility(VISIBLE);
        }else{
            mPre15s.setVisibility(GONE);
            mSpeed15s.setVisibility(GONE);
        }

        mScreenHandle.setVisibility(GONE);
        mRationBtn.setVisibility(GONE);
    }
    /**
     * Video in full screen swaps the centre play button for the landscape bottom bar. Any type
     * other than video, including the unset 0, takes the audio branch, which also toggles the skip
     * buttons.
     */
    private void setPortatControllUiState(boolean show){
        if(mMediaType == MEDIA_VIDEO){
            mProgressCurrent.setVisibility(show?VISIBLE:View.GONE);
            mProgressTotal.setVisibility(show?VISIBLE:View.GONE);
            mSeekBar.setVisibility(show?VISIBLE:View.GONE);
            mScreenHandle.setVisibility(show?VISIBLE:View.GONE);
            if(isFullScreenMode()){
                showBottomDanmuSettingView(show);
                mRationBtn.setVisibility(show?VISIBLE:INVISIBLE);
            }else{
                mControllerView.setVisibility(show?VISIBLE:View.GONE);
                mRationBtn.setVisibility(INVISIBLE);
            }
        }else{
            mProgressCurrent.setVisibility(show?VISIBLE:View.GONE);
            mProgressTotal.setVisibility(show?VISIBLE:View.GONE);
            mSeekBar.setVisibility(show?VISIBLE:View.GONE);
            mControllerView.setVisibility(show?VISIBLE:View.GONE);
            mPre15s.setVisibility(show?VISIBLE:View.GONE);
            mSpeed15s.setVisibility(show?VISIBLE:View.GONE);
            mRationBtn.setVisibility(INVISIBLE);
        }

    }

    /**
     * Does nothing unless the player is playing. The callback receives the seek-bar progress in
     * milliseconds.
     */
    public void pauseMedia() {
        if(mPlayer!=null && mPlayer.isPlaying()){
            mPlayer.pause();
            onUiNotPlayStatus();
            // Comments are paused only for video in full screen, which matches where resumMedia
            // resumes them.
            if(mMediaType == MEDIA_VIDEO && isFullScreenMode()){
                mDanmukuView.pause();
            }
            if(mMediaType  == MEDIA_AUDIO){
                if(mRotateAnimate.isRunning()){
                    mRotateAnimate.pause();
                }
            }
            if(mCallback!=null){
                mCallback.onPausePlay(mSeekBar.getProgress());
            }

        }
    }

    /**
     * Shared by pause, end-of-play and disconnect. It cancels the pending auto-hide so the
     * controls stay visible, and sets the play icon for whichever mode is active.
     */
    private void onUiNotPlayStatus() {
        mHandler.removeMessages(100);
        setPortatControllUiState(true);
        if(mScreenHandle.getTag() == SCREEN_SCREEN_HALF){
            mControllerView.setImageResource(R.mipmap.icon_audio_play);
        }else{
            mIvLandPlayView.setImageResource(R.mipmap.icon_lb_exo_play);
        }
        if(mMediaType == MEDIA_AUDIO){
            if(mRotateAnimate.isRunning()){
                mRotateAnimate.pause();
            }
        }
    }

    /**
     * Calls resume without checking whether playback is already running. It re-arms the
     * five-second auto-hide.
     */
    public void resumMedia() {
        if(mPlayer!=null){
            mPlayer.resume();
            mHandler.sendEmptyMessageDelayed(100,mUiGoneDelayTime);
            if(mScreenHandle.getTag() == SCREEN_SCREEN_HALF){
                mControllerView.setImageResource(R.mipmap.icon_pause);
            }else{
                mIvLandPlayView.setImageResource(R.mipmap.icon_lb_exo_pause);
            }

            if(mMediaType  == MEDIA_AUDIO){
                if(mRotateAnimate.isPaused()){
                    mRotateAnimate.resume();
                }
            }

            if(mMediaType == MEDIA_VIDEO && isFullScreenMode()){
                mDanmukuView.resume();
            }

            if(mCallback!=null){
                mCallback.onResumePlay();
            }

        }
    }

    /**
     * Gives the same result as isPlaying.
     */
    public boolean getMediaPlayerStatus() {
        return mPlayer!=null && mPlayer.isPlaying();
    }

    @Override
    public void onPlayEvent(final TXVodPlayer player, int i, Bundle bundle) {
        if(i == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS){
            // All three bundle values are in milliseconds. Because the bar's max is the total
            // length, progress, buffered length and max all share one unit.
            int playDurationMs = bundle.getInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS);
            mSeekBar.setSecondaryProgress(playDurationMs);
            int progressMs = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
            mSeekBar.setProgress(progressMs);
            int totalMs = bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS);
            mSeekBar.setMax(totalMs);

            // Both labels are built with the shared formatBuilder and formatter, not new objects
            // for each event.
            String currentTime = MediaTimeUtil.getStringForTime(formatBuilder, formatter, progressMs);
            String durtionTime = MediaTimeUtil.getStringForTime(formatBuilder, formatter, totalMs);
            mProgressCurrent.setText(currentTime);
            mProgressTotal.setText(durtionTime);
            mTvLandProgressView.setText(currentTime+"/"+durtionTime);
            if(mCallback!=null){
                // Integer division turns milliseconds into whole seconds. For example, 65999 ms
                // reports as 65.
                mCallback.onPlayingCallback(currentTime,progressMs/1000,totalMs/1000);
            }

        }else if(i == TXLiveConstants.PLAY_EVT_PLAY_BEGIN){
            if(mLastWatchLength >0){
                // mLastWatchLength is in seconds and the bar is in milliseconds, so 90 becomes
                // 90000. The player is moved to the same position once.
                mSeekBar.setProgress((int) mLastWatchLength*1000);
                mPlayer.seek((int) mLastWatchLength);
                mLastWatchLength = 0;
            }
            // From here on, seek-bar drags, skips and getSeekBarProgress act on the player.
            mIsMediaReadyPlay = true;
            mLoadingDrawable.stop();
            mLoadingView.setVisibility(View.GONE);
            mControllerView.setImageResource(R.mipmap.icon_pause);
            mIvLandPlayView.setImageResource(R.mipmap.icon_lb_exo_pause);
            // Starts the auto-hide cycle, so the controls disappear five seconds after play
            // begins.
            mHandler.sendEmptyMessageDelayed(100,mUiGoneDelayTime);
            if(mMediaType  == MEDIA_AUDIO){
                mRotateAnimate.start();
            }
            if(mCallback!=null){
                mCallback.onStartPlay();
            }
        }else if(i == TXLiveConstants.PLAY_EVT_PLAY_END){
            onUiNotPlayStatus();
            if(mCallback!=null){
                mCallback.onEndPlay(mSeekBar.getProgress());
            }
        }else if(i == TXLiveConstants.PLAY_ERR_NET_DISCONNECT){
            onUiNotPlayStatus();
            if(mCallback!=null){
                mCallback.onErrorPlay();
            }
        }else if(i == TXLiveConstants.PLAY_WARNING_RECONNECT){
            mIsMediaReadyPlay = true;
            mLoadingDrawable.stop();
            mLoadingView.setVisibility(View.GONE);
            mControllerView.setImageResource(R.mipmap.icon_pause);
            mIvLandPlayView.setImageResource(R.mipmap.icon_lb_exo_pause);
            mHandler.sendEmptyMessageDelayed(100,mUiGoneDelayTime);
            if(mMediaType  == MEDIA_AUDIO){
                mRotateAnimate.start();
            }
            if(mCallback!=null){
                mCallback.onStartPlay();
            }

        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle bundle) {
        Log.e("ddd","....");
    }

    @Override
    public void onClick(View view) {
        // While playing, a tap toggles the controls and restarts the five-second timer. While
        // paused, a tap only shows them, since nothing would hide them again.
        if(view.getId() == R.id.txv_media){
            if(mPlayer.isPlaying()){
                mHandler.removeMessages(100);
                if(mSeekBar.getVisibility() == GONE){
                    setPortatControllUiState(true);
                }else{
                    setPortatControllUiState(false);
                }

                mHandler.sendEmptyMessageDelayed(100,mUiGoneDelayTime);
            }else{
                if(mSeekBar.getVisibility() == GONE){
                    setPortatControllUiState(true);
                }
            }
        }else if(view.getId() == R.id.iv_controller_view){
            if(mPlayer!=null && mPlayer.isPlaying()){
                pauseMedia();
            }else{
                resumMedia();
            }
        }else if(view.getId() == R.id.tv_media_sp_1){
            if(mIsMediaReadyPlay && mPlayer!=null && mSeekBar!=null){
                int current = mSeekBar.getProgress()/1000;
                current-=15;
                if(current<0){
                    current = 0;
                }
                mPlayer.seek(current);
            }

        }else if(view.getId() == R.id.tv_media_sp_2){
            if(mIsMediaReadyPlay && mPlayer!=null && mSeekBar!=null){
                int current = mSeekBar.getProgress();
                current+=15000;
                if(current > mSeekBar.getMax()){
                    current = mSeekBar.getMax();
                }
                mPlayer.seek(current/1000);
            }
        }else if(view.getId() == R.id.iv_video_screen){
            if(mMediaType != MEDIA_VIDEO){
                return;
            }
            boolean isFull = false;
            if(mScreenHandle.getTag() == SCREEN_SCREEN_HALF){
                setScreenHandleToLandScape();
                isFull = true;
            }else{
                closeDanmu();
                setScreenHandleToPortrait();
            }
            showOrHideRotationBtn();
            if(mCallback!=null){
                mCallback.onScreenHandle(isFull);
            }
        }else if(view.getId() == R.id.dsv_land_danmu_switch){
            if(mDanmuSwitchView.isOpen()){
                closeDanmu();
            }else{
                mDanmuSwitchView.switchDanmu(true);
            }
        }else if(view.getId() == R.id.iv_land_play_status){
            if(mPlayer!=null && mPlayer.isPlaying()){
                pauseMedia();
            }else{
                resumMedia();
            }
        }else if(view.getId() == R.id.iv_danmu_attr_set){
            if(mSettingView!=null){
                if(mSettingView.getVisibility() == GONE){
                    mSettingView.setVisibility(VISIBLE);
                }
            }
        }else if(view.getId() == R.id.rgv_land_comment){
            if(mCallback!=null){
                mCallback.onDanmuSend(mSeekBar.getProgress()/1000);
            }
        }else if(view.getId() == R.id.iv_change_ration){
            if(mIsVideoLandScape){
                //变成正常的
                mRationBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_video_turn_right));
                mPlayer.setRenderRotation(0);
            }else{
                mRationBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_video_turn_left));
                mPlayer.setRenderRotation(90);
            }
            mIsVideoLandScape =!mIsVideoLandScape;
        }
    }

    public boolean isPlaying(){
        return mPlayer!=null && mPlayer.isPlaying() ;
    }
    public boolean isDanmukuOpen(){
       return mDanmuSwitchView.isOpen();
    }

    @Override
    public void closeDanmu() {
        mDanmuSwitchView.switchDanmu(false);
        mDanmukuView.clearDanmakusOnScreen();
    }

    /**
     * The seek bar moves up to 52dp to make room for the landscape bottom bar. Video hides the
     * centre play button because that bar has its own.
     */
    public void setScreenHandleToLandScape(){
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mSeekBar.getLayoutParams();
        layoutParams.bottomMargin = (int) DisplayUtil.dp2px(getContext(),52);
        mSeekBar.setLayoutParams(layoutParams);

        mScreenHandle.setTag(SCREEN_SCREEN_FULL);
        mScreenHandle.setImageResource(R.mipmap.custom_shrink);
        if(mMediaType == MEDIA_VIDEO ){
            mControllerView.setVisibility(View.GONE);
        }else{
            mControllerView.setVisibility(VISIBLE);
        }
        showBottomDanmuSettingView(true);
    }
    /**
     * Restores the 39dp seek-bar margin, closes an open settings panel and hides the landscape
     * bar.
     */
    public void setScreenHandleToPortrait(){
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mSeekBar.getLayoutParams();
        layoutParams.bottomMargin = (int) DisplayUtil.dp2px(getContext(),39);
        mSeekBar.setLayoutParams(layoutParams);
        mScreenHandle.setTag(SCREEN_SCREEN_HALF);
        mScreenHandle.setImageResource(R.mipmap.custom_enlarge);

        if(mSettingView.getVisibility() == VISIBLE){
            mSettingView.setVisibility(GONE);
        }

        if(mMediaType == MEDIA_VIDEO){
            mControllerView.setVisibility(VISIBLE);
        }
         showBottomDanmuSettingView(false);
    }

    private void showBottomDanmuSettingView(boolean isShow) {
        mIvLandPlayView.setVisibility(isShow?VISIBLE:GONE);
        mTvLandProgressView.setVisibility(isShow?VISIBLE:GONE);
        mDanmuSwitchView.setVisibility(isShow?VISIBLE:GONE);
        mIvLandDanmuSettingView.setVisibility(isShow?VISIBLE:GONE);
        mIvLandShowCommentView.setVisibility(isShow?VISIBLE:GONE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(mIsMediaReadyPlay){
            if(mEnableDrag){
                mPlayer.seek(seekBar.getProgress()/1000);
            }else{
                if(mCallback!=null){
                    mCallback.onDragSeekBar();
                }
            }
        }
    }

    /**
     * The comment is dropped when the data is null or the switch is closed. Line count and speed
     * are read from the settings panel on every call, so changes apply to the next comment.
     * Duration is speed × 10000 ms, so 1.0 gives 10 seconds. Each comment is scheduled 1200 ms
     * ahead of the view's current time. Text size is the chosen size × (density − 0.6); for
     * example, 14 at density 3.0 gives 33.6. whoAddType becomes the comment's priority.
     */
    public void addDanmaku(LessonComment danmuData, byte whoAddType) {
        if(danmuData!=null && mDanmuSwitchView.isOpen()){
            BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            if (danmaku != null && mDanmukuView != null) {
                maxLInesPair.put(BaseDanmaku.TYPE_SCROLL_RL, mSettingView.getMAeare());
                mContext.setMaximumLines(maxLInesPair);
                //滚动弹幕速度
                mContext.setScrollSpeedFactor(mSettingView.getMSpeed());
                danmaku.text = danmuData.getText();
                danmaku.padding = 5;
                danmaku.priority = whoAddType;
                danmaku.isLive = false;
                danmaku.duration.setValue((long) (mSettingView.getMSpeed()*10000));
                danmaku.setTime(mDanmukuView.getCurrentTime() +1200);
                danmaku.textSize = mSettingView.getMTextSize()*(mParser.getDisplayer().getDensity()-0.6f);
                danmaku.textColor = Color.argb(mSettingView.getMAlpha(), mDanmuTextR, mDanmuTextG, mDanmuTextB);
                mDanmukuView.addDanmaku(danmaku);
            }
        }
    }

    /**
     * Ignored until preparation has finished.
     */
    public void pauseDanmuku(){
        if(mDanmukuView!=null && mDanmukuView.isPrepared()){
            mDanmukuView.pause();
        }
    }


    /**
     * Resumes only a prepared view that is actually paused.
     */
    public void resumDanmuku(){
        if(mDanmukuView!=null && mDanmukuView.isPrepared() && mDanmukuView.isPaused()){
            mDanmukuView.resume();
        }
    }

    /**
     * Stops playback, destroys the video surface, cancels the cover animation, recycles the
     * loading GIF, breaks the repeating message-100 loop and releases the comment view. None of
     * these are rebuilt, so the instance cannot play again afterwards.
     */
    public void onDestroy() {
        if(mPlayer!=null){
            mPlayer.stopPlay(false);
        }
        if(mCloudView!=null){
            mCloudView.onDestroy();
        }

        if(mRotateAnimate!=null){
            mRotateAnimate.cancel();
        }

        if(mLoadingDrawable!=null){
            mLoadingDrawable.stop();
            mLoadingDrawable.recycle();
        }

        if(mHandler!=null){
            mHandler.removeMessages(100);
        }

        if(mDanmukuView!=null){
            mDanmukuView.clear();
            mDanmukuView.release();
        }
    }

    /**
     * Progress passed to onPausePlay and onEndPlay is in milliseconds taken from the seek bar.
     * onPlayingCallback and onDanmuSend use whole seconds.
     */
    public interface PlayerCallback{
        void onStartPlay();
        void onResumePlay();
        void onPausePlay(int progress);
        void onEndPlay(int progress);
        void onErrorPlay();
        //播放进度回调，时间单位为秒
        void onPlayingCallback(String currentTimeStr,int time,int duration);

        void onScreenHandle(boolean isFullMode);

        //发送弹幕
        void onDanmuSend(int second);
        void onDragSeekBar();
    }
    /**
     * One buffer and formatter, reused for every progress event's time strings.
     */
    private StringBuilder formatBuilder = new StringBuilder();
    private Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    /**
     * Only one listener is held. Setting a new one replaces the previous.
     */
    public void setMediaPlayListener(PlayerCallback callback) {
        this.mCallback = callback;
    }


    /**
     * Created without a Looper, so it runs on the thread that constructs the view.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Hides the controls and then posts message 100 again, so they are hidden every
                // five seconds until removeMessages(100) is called. Pause, end-of-play, a tap and
                // onDestroy remove it.
                if(msg.what == 100){
                    setPortatControllUiState(false);
                    mHandler.sendEmptyMessageDelayed(100,mUiGoneDelayTime);
                }
            }
        };
}
