/*
 * Inflates a footer whose top button passes clicks on to a WeeklyFooterCallback. The host list
 * registers the callback through setWeeklyListener, and until it does, clicks do nothing.
 */
package com.ixvetor.jstudy.activity.weeklyRecom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R

class WeeklyFooterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private var mCallback: WeeklyFooterCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_weekly_footer, this)
        //置顶
        findViewById<RoundBgTextView>(R.id.rtv_weekly_top).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Only the top button registers this listener, so every click here means go to top.
        if (mCallback != null) {
            mCallback!!.goTop()
        }
    }

    fun setWeeklyListener(listener: WeeklyFooterCallback) {
        mCallback = listener
    }

    interface WeeklyFooterCallback {
        //返回顶部
        fun goTop()
    }
}
