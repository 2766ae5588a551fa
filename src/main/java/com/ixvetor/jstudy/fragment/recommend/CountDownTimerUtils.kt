package com.ixvetor.jstudy.fragment.recommend

import android.os.CountDownTimer
import android.widget.TextView

/**
 * Counts down to the end of a limited offer and writes the time left into [textView] every tick,
 * as "d天 HH:mm:ss" (days only when there are any); "已结束" once it is over.
 */
class CountDownTimerUtils(
    millisInFuture: Long,
    countDownInterval: Long,
    private val textView: TextView
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        val seconds = millisUntilFinished / 1000
        val days = seconds / 86400
        val clock = String.format("%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60)
        textView.text = if (days > 0) "${days}天 $clock" else clock
    }

    override fun onFinish() {
        textView.text = "已结束"
    }
}
