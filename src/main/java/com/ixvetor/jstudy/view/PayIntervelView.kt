package com.ixvetor.jstudy.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Payment countdown shown as "剩余支付时间 mm:ss". At zero the listener is told once.
 */
class PayIntervelView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface IntervalCallback {
        fun intervalCallback()
    }

    private val mHandler = Handler(Looper.getMainLooper())
    private var mCallback: IntervalCallback? = null
    private var mSecondsLeft = 0

    private val mTick = object : Runnable {
        override fun run() {
            mSecondsLeft--
            showLeft()
            if (mSecondsLeft <= 0) {
                mCallback?.intervalCallback()
            } else {
                mHandler.postDelayed(this, 1000)
            }
        }
    }

    fun setIntervalListener(callback: IntervalCallback) {
        mCallback = callback
    }

    fun startIntervel(seconds: Int) {
        mHandler.removeCallbacks(mTick)
        mSecondsLeft = seconds
        showLeft()
        if (mSecondsLeft <= 0) {
            mCallback?.intervalCallback()
        } else {
            mHandler.postDelayed(mTick, 1000)
        }
    }

    /**
     * Stops the countdown; the listener is not told.
     */
    fun destory() {
        mHandler.removeCallbacks(mTick)
    }

    private fun showLeft() {
        val left = if (mSecondsLeft < 0) 0 else mSecondsLeft
        text = String.format("剩余支付时间 %02d:%02d", left / 60, left % 60)
    }
}
