package com.zy.growtree.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The watering button. When watering is allowed it shows the energy a watering gives; otherwise it counts down
 * to the next watering time ("yyyy-MM-dd HH:mm:ss") and shows the energy again when that time has come.
 */
class TreeWaterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    private val mFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    private var mNextTime = 0L
    private var mLabel: String = ""

    private val mTicker = object : Runnable {
        override fun run() {
            val left = (mNextTime - System.currentTimeMillis()) / 1000
            if (left <= 0) {
                showLabel(true)
            } else {
                text = String.format(Locale.getDefault(), "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60)
                postDelayed(this, 1000)
            }
        }
    }

    fun setWaterValue(nextWaterTime: String?, label: String, canWater: Boolean) {
        removeCallbacks(mTicker)
        mLabel = label
        if (canWater) {
            showLabel(true)
            return
        }
        mNextTime = try {
            mFormat.parse(nextWaterTime ?: "")?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
        if (mNextTime > System.currentTimeMillis()) {
            alpha = 0.6f
            mTicker.run()
        } else {
            showLabel(false)
        }
    }

    private fun showLabel(canWater: Boolean) {
        alpha = if (canWater) 1f else 0.6f
        text = "浇水 $mLabel"
    }

    fun destory() {
        removeCallbacks(mTicker)
    }
}
