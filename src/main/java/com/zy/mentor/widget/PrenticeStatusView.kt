package com.zy.mentor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ixvetor.core.util.ImageLoaderUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zy.mentor.R
import com.zy.mentor.bean.PrenticeInfo
import kotlinx.android.synthetic.main.men_widget_pren_status.view.*

/**
 * The prentice's relation state in the home header, when no countdown runs: an icon in the
 * state's colour and a line telling what it means; while applying, a control that cancels the application.
 */
class PrenticeStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.men_widget_pren_status, this)
        tv_pren_status_cancel.setOnClickListener { LiveEventBus.get().with("mentor_cancel_apply").post(0) }
    }

    fun initStatus(data: PrenticeInfo) {
        val (icon, note) = when (data.status) {
            "0" -> R.drawable.men_ms_status_green to "拜师申请已发出，等待导师同意"
            "1" -> R.drawable.men_ms_status_green to "学习中，跟着导师好好学习吧"
            "3" -> R.drawable.men_ms_status_orange to "恭喜你顺利出师"
            "4" -> R.drawable.men_ms_status_gray to "师徒关系已解除"
            "5" -> R.drawable.men_ms_status_gray to "很遗憾，本次出师失败"
            "6" -> R.drawable.men_ms_status_green to "学习期已满，等待导师考核"
            else -> R.drawable.men_ms_status_gray to "你还没有导师，快去拜师吧"
        }
        ImageLoaderUtil.loadImage(context, icon, iv_pren_status)
        tv_pren_status_note.text = note
        tv_pren_status_cancel.visibility = if (data.status == "0") View.VISIBLE else View.GONE
    }
}
