/*
 * Shows a read-only review of exam answers: the ExamAnswerInfo passed as "data" and the "position"
 * extra go into an ExamVideoAnswerAdapter that is set as not editable, and this activity answers
 * the adapter's callbacks. Video taps open VideoDetailActivity. Audio taps drive one MediaPlayer
 * that is kept across calls together with mAudioUrl, the URL last handed to it. onPause pauses
 * that player, and onDestroy stops and releases it.
 */
package com.ixvetor.jstudy.activity.study.exam

import android.app.ActivityOptions
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.VideoDetailActivity
import com.ixvetor.jstudy.adapter.exam.ExamVideoAnswerAdapter
import com.ixvetor.jstudy.bean.exam.ExamAnswerInfo
import kotlinx.android.synthetic.main.activity_exam_look_wrong.*

/**
 * 看错题
 */
class ExamLookWrongActivity : BaseMvpActivity(), ExamVideoAnswerAdapter.AnswerCallback {
    // Created on the first playAudio call and reused after that; it is replaced by a new one only
    // when reset or setDataSource throws.
    private var mAudioPlayer: MediaPlayer? = null
    // The URL whose data source is set on mAudioPlayer; null means nothing is loaded, so the next
    // play request prepares from scratch.
    private var mAudioUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exam_look_wrong)
        //取件传递过来的值
        val examInfo = intent.getParcelableExtra<ExamAnswerInfo>("data")
        // Defaults to 0 when the extra is absent.
        val poi = intent.getIntExtra("position", 0)

        with(rv_exam_look) {
            layoutManager = LinearLayoutManager(this@ExamLookWrongActivity)
            val examVideoAnswerAdapter = ExamVideoAnswerAdapter(this@ExamLookWrongActivity)
            examVideoAnswerAdapter.setAnswerListener(this@ExamLookWrongActivity)
            examVideoAnswerAdapter.setNotEditable(true)
            adapter = examVideoAnswerAdapter
            if (null != examInfo)
                examVideoAnswerAdapter.setExamInfo(examInfo, poi, true)
        }
    }

    override fun showVideo(videoUrl: String?, shareView: View) {
        val intent = Intent(this, VideoDetailActivity::class.java)
        intent.putExtra("url", videoUrl)
        // The shared-element transition needs API 21, so older devices get a plain start; the
        // tapped view is tied to the transition name "videoCover".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val options =
                ActivityOptions.makeSceneTransitionAnimation(this, shareView, "videoCover")
            startActivity(intent, options.toBundle())
        } else
            startActivity(intent)
    }

    override fun answerCallback() {

    }

    override fun fillBlankCallback(blank: String?, hasFillAll: Boolean) {

    }

    // isPlaying is the requested action. True resumes the player when the URL matches the last one
    // loaded. False pauses it for the same URL or stops it for another URL, or while it is not
    // playing. Any other play request loads audioUrl from scratch.
    override fun playAudio(audioUrl: String?, isPlaying: Boolean) {
        if (mAudioPlayer == null) {
            mAudioPlayer = MediaPlayer()
        }
        if (isPlaying) {
            if (mAudioUrl != null && mAudioUrl == audioUrl) {
                mAudioPlayer!!.start()
                return
            }
        } else if (mAudioPlayer!!.isPlaying) {
            if (mAudioUrl != null && mAudioUrl == audioUrl) {
                mAudioPlayer!!.pause()
            } else {
                mAudioPlayer!!.stop()
                mAudioUrl = null
            }
            return
        } else {
            // Still preparing, or the clip has finished: the request stops it.
            mAudioPlayer!!.reset()
            mAudioUrl = null
            return
        }
        // Reached only for a play request when no URL is loaded or a different one is. The URL is
        // stored before the empty check.
        mAudioUrl = audioUrl
        if (audioUrl.isNullOrEmpty()) {
            ToastUtil.showCustomToast("播放地址出错!")
            return
        }
        // If reset or setDataSource throws, the player is released and a fresh one is tried once;
        // a second failure clears mAudioUrl so the next request starts over.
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
        // prepareAsync returns before the source is ready, so playback starts in the prepared
        // listener.
        mAudioPlayer?.setOnPreparedListener { mp ->
            mp.start()
        }
        mAudioPlayer?.prepareAsync()
    }

    override fun onPause() {
        super.onPause()
        val player = mAudioPlayer
        // Only pauses and keeps mAudioUrl, so a later play request for the same URL resumes
        // through start().
        if (player != null && player.isPlaying) {
            player.pause()
        }
    }

    override fun onDestroy() {
        val player = mAudioPlayer
        if (player != null) {
            if (player.isPlaying) {
                player.stop()
            }
            player.release()
        }
        super.onDestroy()
    }
}
