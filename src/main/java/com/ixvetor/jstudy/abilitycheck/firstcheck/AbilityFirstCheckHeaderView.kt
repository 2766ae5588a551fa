/*
 * Header for the first-check screen. It shows the user name, a title whose post-name prefix is
 * coloured with a fixed span, and a status image loaded from a URL.
 */
package com.ixvetor.jstudy.abilitycheck.firstcheck

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.ability.AbilityDetail

class AbilityFirstCheckHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr) {

    private val mForegroundSpan = ForegroundColorSpan(Color.parseColor("#31B871"))

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_ability_first_check_header, this)
    }

    fun setHeaderViewData(userName: String?) {
        // A null name leaves just the "姓名：" label.
        findViewById<TextView>(R.id.tv_fcheck_name).text = ("姓名：" + (userName?: ""))
    }

    fun setHeaderTitle(title: AbilityDetail?) {
        title?.run {
            // With postName "A" and title "B" the text is "A B". A null postName leaves a leading
            // space.
            val tip = "${title.postName ?: ""} ${title.title}"
            SpannableString(tip).run {
                // The span runs from 0 to the postName length, so only the prefix is coloured. A
                // null postName gives an empty 0..0 span. The same span object is reused on every
                // call.
                setSpan(mForegroundSpan, 0, title.postName?.length ?: 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.tv_fcheck_title).text = this
            }
        }
    }

    fun setStatusImage(statusUrl: String?) {
        ImageLoaderUtil.loadImage(context, statusUrl, findViewById<ImageView>(R.id.iv_first_status))
    }
}
