/*
 * Shows a scrollable analysis of exam answers passed in through an intent, and answers the
 * adapter's callbacks by opening a video screen or by playing, pausing and stopping audio on one
 * shared MediaPlayer. The answer list is read once in onCreate and captured by two event-bus
 * observers, which clear the isPlaying flags of audio items (media type "3") on a background
 * thread and refresh the list on the main thread. The player and its current URL persist between
 * calls, so playing the same URL again resumes it. onPause pauses playback, and onDestroy drops
 * pending work and releases the player.
 */
package com.ixvetor.jstudy.activity.study.exam

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.VideoDetailActivity
import com.ixvetor.jstudy.adapter.exam.ExamAnalysisAdapter
import com.ixvetor.jstudy.adapter.exam.ExamAnalysisAdapter.ExamAnalysisCallback
import com.ixvetor.jstudy.bean.exam.ExamAnswerInfo

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 试卷解析界面
 */
class PaperAnalysisActivity : BaseMvpActivity(), ExamAnalysisCallback {

    companion object {
        /**
         * The list travels under the key "answers", which onCreate reads back, so both keys must
         * stay equal.
         */
        fun startThisActivity(context: Context, answerInfos: java.util.ArrayList<ExamAnswerInfo>?) {
            val intent = Intent(context, PaperAnalysisActivity::class.java)
            intent.putParcelableArrayListExtra("answers", answerInfos)
            context.startActivity(intent)
        }
    }

    /**
     * Created lazily by the first playAudio call and reused for every later track.
     */
    private var mAudioPlayer: MediaPlayer? = null
    /**
     * URL currently loaded in the player, or null when nothing can be resumed.
     */
    private var mAudioUrl: String? = null
    private var mDispose: CompositeDisposable? = null
    private var mAdapter: ExamAnalysisAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paper_analysis)

        // Both observers below capture this list and change the flags of its items in place.
        val answerInfos = intent.getParcelableArrayListExtra<ExamAnswerInfo>("answers")
        findViewById<RecyclerView>(R.id.rv_paper_analysis).layoutManager = LinearLayoutManager(this)
        mAdapter = ExamAnalysisAdapter(this)
        mAdapter?.setExamAnalyListener(this)
        findViewById<RecyclerView>(R.id.rv_paper_analysis).adapter = mAdapter
        mAdapter?.refreshData(answerInfos)

        // 接收暂停所有媒体播放的事件
        LiveEventBus.get().with("exam_analysis_pause_all_media", Any::class.java).observe(this, Observer {
            // A null exemption means every audio item in the list is stopped.
            pauseAudioStatus(answerInfos, null)
        })

        LiveEventBus.get().with("exam_analysis_pause_other_media", ExamAnswerInfo::class.java).observe(this, Observer {
            // The item carried by the event is exempt, so it keeps playing while all others are
            // cleared.
            pauseAudioStatus(answerInfos, it)
        })
    }

    /**
     * 打开视频播放界面
     */
    override fun showVideo(videoUrl: String?, shareView: View) {
        val intent = Intent(this, VideoDetailActivity::class.java)
        intent.putExtra("url", videoUrl)
        // The shared-element transition needs API 21; "videoCover" must match the transition name
        // used by the target screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, shareView, "videoCover").toBundle())
        } else {
            startActivity(intent)
        }
    }

    /**
     * 播放音频
     */
    override fun playAudio(audioUrl: String?, isPlaying: Boolean) {
        mAudioPlayer = mAudioPlayer ?: MediaPlayer()
        // Resume only applies to the same non-null URL: pausing URL A and then playing A calls
        // start without preparing again.
        if (isPlaying && mAudioUrl != null && mAudioUrl == audioUrl) {
            // 续播
            mAudioPlayer!!.start()
            return
        }

        // Three stop cases. If nothing is playing, the player is reset and the URL forgotten. If
        // the same URL is playing, it is paused and the URL kept for resuming. If another URL is
        // playing, it is stopped and forgotten.
        if (!isPlaying) {
            // 停止当前音频播放
            if (!mAudioPlayer!!.isPlaying) {
                mAudioPlayer!!.reset()
                mAudioUrl = null
            } else if (mAudioUrl != null && mAudioUrl == audioUrl) {
                mAudioPlayer!!.pause()
            } else {
                mAudioPlayer!!.stop()
                mAudioUrl = null
            }
            return
        }

        mAudioUrl = audioUrl
        if (audioUrl.isNullOrEmpty()) {
            ToastUtil.showCustomToast("播放地址出错!")
            return
        }

        // 重置播放器并设置音频地址
        try {
            // reset returns the player to the idle state, so setDataSource is accepted even after
            // earlier playback.
            mAudioPlayer?.reset()
            mAudioPlayer?.setDataSource(audioUrl)
        } catch (e: Exception) {
            // A failed source is retried once on a fresh player; a second failure clears the URL
            // and shows the error toast.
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

        // Playback begins only after asynchronous preparation finishes.
        mAudioPlayer?.setOnPreparedListener {
            it.start()
        }
        mAudioPlayer?.prepareAsync()
    }

    override fun onPause() {
        super.onPause()
        // Only pauses and keeps mAudioUrl, so a later play of the same URL resumes.
        mAudioPlayer?.let {
            if (it.isPlaying) {
                it.pause()
            }
        }
    }

    /**
     * 停止其他[ExamAnswerInfo]序列化列表的播放状态,除[otherExam]
     * @param answerInfos 需要停止播放状态的考试序列化列表
     * @param otherExam 其他序列化,播放继续
     */
    private fun pauseAudioStatus(answerInfos: MutableList<ExamAnswerInfo>?, otherExam: ExamAnswerInfo?) {
        if (answerInfos.isNullOrEmpty()) {
            return
        }
        if (mDispose == null) {
            mDispose = CompositeDisposable()
        }
        // The map step runs on the io scheduler over each item and its initAnswerInfo() entries.
        // It yields true once any flag was cleared and null otherwise.
        mDispose?.add(Flowable.just(answerInfos).observeOn(Schedulers.io()).map {
            var isStop : Boolean? = null
            it.forEach { answerInfo ->
                if (answerInfo != otherExam) {
                    if (answerInfo.mediaType == "3" && answerInfo.isPlaying) {
                        answerInfo.isPlaying = false
                        if (isStop == null) {
                            isStop = true
                        }
                    }
                    answerInfo.initAnswerInfo().forEach { load ->
                        if (load.ansMediaType == "3" && load.isPlaying) {
                            load.isPlaying = false
                            if (isStop == null) {
                                isStop = true
                            }
                        }
                    }
                }
            }
            isStop
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            // The list is refreshed only when some flag actually changed.
            if (it != null && it) {
                mAdapter?.notifyDataSetChanged()
            }
        }, {
            it?.printStackTrace()
        }))
    }

    override fun onDestroy() {
        // Clearing disposes pending pause work, so no refresh reaches the adapter after
        // destruction.
        mDispose?.clear()
        mAudioPlayer?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.release()
        }
        super.onDestroy()
    }
}
