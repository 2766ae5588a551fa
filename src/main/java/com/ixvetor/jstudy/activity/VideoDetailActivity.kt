/*
 * Plays one on-demand video, whose address comes from the "url" intent extra, in a full-screen
 * activity built around a TXVodPlayer. onCreate creates the player, binds it to the video view,
 * and registers this activity as listener for player events, clicks and seek-bar changes before it
 * starts playback. Player events in onPlayEvent drive the UI: they hide the loading GIF, swap the
 * play/pause icon, and keep the seek bar and time labels in milliseconds. The seek bar moves the
 * player only when the user releases it. setImagesMargin re-lays out the controls for the current
 * orientation, and the lifecycle methods pause, resume and release the player.
 */
package com.ixvetor.jstudy.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.util.DisplayUtil
import com.ixvetor.jstudy.util.MediaTimeUtil
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView

import java.util.Formatter
import java.util.Locale

import pl.droidsonroids.gif.GifDrawable

class VideoDetailActivity : BaseMvpActivity(), ITXVodPlayListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private var mPlayer: TXVodPlayer? = null
    private var mVideoUrl: String? = null
    private var mLoadingDrawable: GifDrawable? = null
    /**
     * Status bar height in pixels, used as the close button's top margin in both orientations and
     * as a left inset in landscape; a null value falls back to 0 everywhere it is read.
     */
    private var mStatBarHeight: Int? = 0
    /**
     * The same builder and formatter are created once and passed to every MediaTimeUtil call, so
     * each progress event reuses them.
     */
    private var formatBuilder: StringBuilder? = null
    private var formatter: Formatter? = null
    /**
     * Set in onPause only when the video was actually playing, so onResume does not restart a
     * video the user had paused.
     */
    private var mResumeOnReturn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_video_detail)
        mVideoUrl = intent.getStringExtra("url")
        formatBuilder = StringBuilder()
        formatter = Formatter(formatBuilder, Locale.getDefault())
        mStatBarHeight = DisplayUtil.statusBarHeight(this)
        // A failed GIF load is only logged: mLoadingDrawable stays null, the later ?. calls skip
        // it, and the loading image view shows nothing.
        try {
            mLoadingDrawable = GifDrawable(resources, R.drawable.gif_media_loading)
            findViewById<ImageView>(R.id.iv_progress_loading).setImageDrawable(mLoadingDrawable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mPlayer = TXVodPlayer(this)
        mPlayer!!.setPlayerView(findViewById<TXCloudVideoView>(R.id.cloud_video))
        mPlayer!!.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION)
        mPlayer!!.setVodListener(this)
        findViewById<ImageView>(R.id.iv_video_close).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_video_play_status).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_video_screen_change).setOnClickListener(this)
        findViewById<SeekBar>(R.id.seek_media_video).setOnSeekBarChangeListener(this@VideoDetailActivity)
        // Applies the orientation-specific margins once at start, because onConfigurationChanged
        // only runs on a later change.
        setImagesMargin()
        findViewById<SeekBar>(R.id.seek_media_video).systemUiVisibility
        // Playback starts after the listener is registered, so PLAY_EVT_PLAY_BEGIN reaches
        // onPlayEvent.
        mPlayer?.startPlay(mVideoUrl)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_video_close -> {
                finish()
            }
            R.id.iv_video_play_status -> {
                // The icon shows the action the next tap performs: play while paused, pause while
                // playing.
                if (isPlaying()) {
                    mPlayer?.pause()
                    findViewById<ImageView>(R.id.iv_video_play_status).setImageResource(R.mipmap.icon_audio_play)
                } else {
                    mPlayer?.resume()
                    findViewById<ImageView>(R.id.iv_video_play_status)
                            .setImageResource(R.mipmap.icon_pause)
                }
            }
            R.id.iv_video_screen_change -> {
                // Toggles between portrait and landscape from the current orientation; an
                // undefined orientation matches neither branch and leaves it unchanged.
                val t = resources.configuration
                if (t.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else if (t.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
        }
    }

    private fun isPlaying(): Boolean {
        if (mPlayer != null) {
            if (mPlayer!!.isPlaying()) {
                return true
            }
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        // Example: the video is playing, so the flag becomes true and onResume resumes; if the
        // user had paused, the flag is false and the video stays paused.
        mResumeOnReturn = isPlaying()
        mPlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        if (mResumeOnReturn) {
            mResumeOnReturn = false
            mPlayer?.resume()
        }
    }

    override fun onPlayEvent(player: TXVodPlayer?, event: Int, param: Bundle?) {
        when (event) {
            TXLiveConstants.PLAY_EVT_PLAY_BEGIN -> {
                mLoadingDrawable?.stop()
                findViewById<ImageView>(R.id.iv_progress_loading).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_video_play_status)
                        .setImageResource(R.mipmap.icon_pause)
            }
            TXLiveConstants.PLAY_EVT_PLAY_END -> {
                findViewById<ImageView>(R.id.iv_video_play_status)
                        .setImageResource(R.mipmap.icon_audio_play)
            }
            TXLiveConstants.PLAY_EVT_PLAY_PROGRESS -> {
                // A null bundle or a missing key gives 0. Example: progress 90500 and duration
                // 300000 put the thumb at 90500 of a 300000 bar, and the labels get the text for
                // those two millisecond values.
                val progress = param?.getInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS)?:0
                findViewById<SeekBar>(R.id.seek_media_video).secondaryProgress = progress
                val pro = param?.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS)?:0
                findViewById<SeekBar>(R.id.seek_media_video).progress = pro
                val max = param?.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS)?:0
                findViewById<SeekBar>(R.id.seek_media_video).max = max
                val preText = MediaTimeUtil.getStringForTime(formatBuilder, formatter, pro)
                val totalText = MediaTimeUtil.getStringForTime(formatBuilder, formatter, max)
                findViewById<TextView>(R.id.tv_video_time_pre).setText(preText)
                findViewById<TextView>(R.id.tv_video_time_total).setText(totalText)
            }
            // A reconnect warning is handled like playback starting: the spinner is hidden and the
            // pause icon is shown.
            TXLiveConstants.PLAY_WARNING_RECONNECT -> {
                mLoadingDrawable?.stop()
                findViewById<ImageView>(R.id.iv_progress_loading).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_video_play_status)
                        .setImageResource(R.mipmap.icon_pause)
            }
            else -> {
                // do nothing
            }
        }
    }
    override fun onNetStatus(player: TXVodPlayer?, param: Bundle?) {

    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    /**
     * Integer division truncates: a thumb at 90999 ms seeks to second 90.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // progress is in milliseconds, seek expects seconds
        mPlayer?.seek((seekBar?.progress?:0)/1000)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setImagesMargin()
    }

    /**
     * Landscape insets the close and play buttons by the status bar height. Portrait fixes the
     * video's width to about 1.777 times its height and uses small dp-based left margins. The
     * screen-change icon is switched between its shrink and enlarge images.
     */
    private fun setImagesMargin() {
        val t = resources.configuration
        val videoParams = (findViewById<TXCloudVideoView>(R.id.cloud_video)
                .layoutParams) as ConstraintLayout.LayoutParams
        val closeParams = (findViewById<ImageView>(R.id.iv_video_close)
                .layoutParams) as ConstraintLayout.LayoutParams
        val playParams = (findViewById<ImageView>(R.id.iv_video_play_status)
                .layoutParams) as ConstraintLayout.LayoutParams
        if (t.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<ImageView>(R.id.iv_video_screen_change).setImageResource(R.mipmap.custom_shrink)
            closeParams.topMargin = mStatBarHeight?:0
            closeParams.leftMargin = mStatBarHeight?:0
            videoParams.dimensionRatio = "0"
            playParams.leftMargin = mStatBarHeight?:0
        } else if (t.orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById<ImageView>(R.id.iv_video_screen_change).setImageResource(R.mipmap.custom_enlarge)
            videoParams.dimensionRatio = "1.777"
            closeParams.topMargin = mStatBarHeight?:0
            closeParams.leftMargin = DisplayUtil.dip2px(this, 5f)
            playParams.leftMargin = DisplayUtil.dip2px(this, 9f)
        }
        // The edited params objects are assigned back to their views so the new margins and ratio
        // are applied.
        findViewById<TXCloudVideoView>(R.id.cloud_video).layoutParams = videoParams
        findViewById<ImageView>(R.id.iv_video_close).layoutParams = closeParams
        findViewById<ImageView>(R.id.iv_video_play_status).layoutParams = playParams
    }

    override fun onDestroy() {
        // The player is stopped before its view is destroyed and before the GIF is stopped and
        // recycled. super.onDestroy runs last.
        mPlayer?.stopPlay(false)
        findViewById<TXCloudVideoView>(R.id.cloud_video)?.onDestroy()
        mLoadingDrawable?.stop()
        mLoadingDrawable?.recycle()
        super.onDestroy()
    }

}
