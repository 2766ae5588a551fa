/*
 * Shows a welcome card sized from the screen width that greets the user by name and shows the
 * entry day count, with both values highlighted. The close icon only dismisses it; the open button
 * dismisses it and starts LevelChooseActivity.
 */
package com.ixvetor.jstudy.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.WelcomeBean
import com.ixvetor.jstudy.growth.levelchoose.LevelChooseActivity
import com.ixvetor.jstudy.util.DisplayUtil
import kotlinx.android.synthetic.main.dialog_welcome.*

class WelcomeDialog(context: Context, val welcome: WelcomeBean) : BaseDialog(context, R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_welcome)

        window?.let {
            val lp = it.attributes

            //get screen width
            val windowWidth = DisplayUtil.getDisplayWidth(context)

            var paddingW = DisplayUtil.dip2px(context, 37f)

            lp.width = windowWidth - paddingW
            // Keeps a 337:401 width-to-height ratio after trimming 37 dip; a 1080 px screen with
            // 111 px of padding gives 969 px wide and 969*401/337 = 1153 px high by integer
            // division.
            lp.height = lp.width * 401 / 337

            it.attributes = lp
        }


        ImageLoaderUtil.loadImage(context,R.mipmap.icon_welcom_dialog_bg, iv_welcome_bg)

        findViewById<View>(R.id.iv_welcome_close).setOnClickListener { dismiss() }
        findViewById<RoundBgTextView>(R.id.rtv_welcome_open).setOnClickListener { view ->
            dismiss()
            LevelChooseActivity.startThisActivity(context)
        }

        // A null userName becomes empty, which makes the name spans zero-length.
        val name = welcome.userName?:""
        val days = welcome.entryDays.toString()
        val info1 = SpannableString("Hello，${name} 伙伴，欢迎你来到尽学")
        val info2 = SpannableString("第 $days 天")
        // Index 6 is where the name starts, after the six characters of the greeting prefix; for
        // the name "Tom" the green bold span covers 6 to 9.
        info1.setSpan(ForegroundColorSpan(Color.parseColor("#30B871")), 6, 6 + name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        info1.setSpan(StyleSpan(Typeface.BOLD), 6, 6 + name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_welcome_title.text = info1
        // Index 2 skips the day prefix and its space, so for 12 days the green span covers 2 to 4.
        info2.setSpan(ForegroundColorSpan(Color.parseColor("#30B871")), 2, 2 + days.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_note3.text = info2

    }
}
