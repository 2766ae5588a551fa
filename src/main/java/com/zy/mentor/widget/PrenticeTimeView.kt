/*
 * Shows a countdown of days and hours until an end time, then tells a listener that time is up.
 * initCountDownTime takes the end time as passTime plus totalDays and starts a once-per-second
 * Flowable that runs on the io scheduler and is observed on the main thread. Each tick writes the
 * remaining days and hours as digit pairs through initTime. When the stream completes, or when the
 * time has already passed, it sets status to "6" and calls waitingAnswer. Every subscription lives
 * in the shared CompositeDisposable, which waitingAnswer and onDestroy clear, so the listener
 * should be set before the countdown can finish.
 */
package com.zy.mentor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.ixvetor.core.util.ImageLoaderUtil
import com.zy.mentor.R
import com.zy.mentor.bean.PrenticeInfo

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.men_widget_pren_time_view.view.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Description: 倒计时VIEW
 */
class PrenticeTimeView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr) {

    private var mDisposiable: CompositeDisposable? = CompositeDisposable()
    private var mCallback: PrenticeTimeCallback? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflates the layout into this LinearLayout first, so that the synthetic iv_pren_day views
     * exist before their backgrounds are loaded.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.men_widget_pren_time_view, this)
        ImageLoaderUtil.loadImage(context, R.drawable.men_pren_time_bg, iv_pren_day1)
        ImageLoaderUtil.loadImage(context, R.drawable.men_pren_time_bg, iv_pren_day2)
        ImageLoaderUtil.loadImage(context, R.drawable.men_pren_time_bg, iv_pren_day3)
        ImageLoaderUtil.loadImage(context, R.drawable.men_pren_time_bg, iv_pren_day4)

    }

    /**
     * A passTime that cannot be parsed or a null totalDays throws here, and the empty catch
     * swallows it. In that case no countdown starts and the callback never fires.
     */
    fun initCountDownTime(data: PrenticeInfo) {

        val reTime = data.passTime
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val durantion = data.totalDays?.toInt()
            val date = sdf.parse(reTime)
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar.add(Calendar.DATE, durantion!!)
            val endTime = calendar.timeInMillis
            val currentTime = Date().time
            // Adds 3,600,000 ms to the raw difference. For example, an end time two days ahead
            // gives 172,800,000 + 3,600,000 = 176,400,000 ms, which is 176,400 ticks.
            var lastTime = endTime - currentTime + 3600000
            if (lastTime > 0) {
                // ticks once per second; lastTime / 1000 is the remaining time in seconds
                mDisposiable?.add(Flowable.intervalRange(0, lastTime/1000, 0, 1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { l -> initTime(lastTime / 1000 - l) }
                        .doOnComplete { data.status = "6"
                            waitingAnswer() }
                        .subscribe({ }, { t -> t?.printStackTrace() })
                )
            } else {
                data.status = "6"
                waitingAnswer()
            }
        } catch (e: Exception ) { }
    }


    /**
     * For t = 176,400 s, day = 2 and hour = 49 % 24 = 1, so the four text views show 0, 2, 0, 1.
     */
    private fun initTime(t : Long?) {
        t?.let {
            val seconds = t
            val day = seconds/ 60 / 60 / 24
            val hour = seconds / 60 / 60 % 24

            tv_pren_day1?.text = "${day / 10}"
            tv_pren_day2?.text = "${day  % 10 }"
            tv_pren_hour1?.text = "${hour/10}"
            tv_pren_hour2?.text = "${hour%10}"
        }
    }


    /**
     * Clears before calling back, which disposes the finished or pending ticks so that no later
     * tick overwrites the view.
     */
    private fun waitingAnswer() {
        mDisposiable?.clear()
        mCallback?.prenticeCallback()
    }

    /**
     * clear() rather than dispose() keeps the container usable, so a later initCountDownTime can
     * still add a new countdown.
     */
    fun onDestroy() {
        mDisposiable?.clear()
    }

    interface PrenticeTimeCallback {
        fun prenticeCallback()
    }

    fun setPrenticeTimeListener(listener: PrenticeTimeCallback?) {
        mCallback = listener
    }

}
