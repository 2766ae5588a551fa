/*
 * Header for the second-check list. It shows the user's name, a title made of the post name plus
 * the check title, and a status image loaded from a URL. Each setter updates only its own view, so
 * the setters can be called in any order.
 */
package com.ixvetor.jstudy.abilitycheck.secheck

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.ability.AbilityDetail

class AbilitySecheckHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_ability_second_check_header, this)
    }
    /**
     * One span is created per header and reused each time setHeaderTitle runs. It is set up after
     * the init block, which does not use it.
     */
    private val mForegroundSpan = ForegroundColorSpan(Color.parseColor("#31B871"))
    fun setHeaderViewData(userName: String?) {
        findViewById<TextView>(R.id.tv_fcheck_name).text = "姓名：$userName"
    }

    fun setHeaderTitle(title: AbilityDetail?) {
        if (title != null) {
            val postName = title.postName ?: ""
            val s = SpannableString("$postName ${title.title}")
            // Only the post-name prefix is colored. For example, post name "AB" with title "X"
            // gives "AB X", and only its first two characters turn green. When postName is null
            // the prefix is empty.
            s.setSpan(mForegroundSpan, 0, postName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_fcheck_title).text = s
        }
    }

    fun setStatusImage(statusUrl: String?) {
        ImageLoaderUtil.loadImage(context, statusUrl, findViewById<ImageView>(R.id.iv_sec_status))
    }
}
