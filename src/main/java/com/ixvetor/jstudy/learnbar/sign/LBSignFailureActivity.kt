/*
 * Screen shown when sign-in fails. It renders the "msg" extra with parts marked by {} in bold
 * black, followed by a fixed hint to switch company in settings or contact an administrator.
 * Tapping the change text asks the SettingPresenter for the unit list, and initUnitList opens
 * ChangeCompActivity with it. A "unit_change_recom" event on LiveEventBus closes both
 * LBSignActivity and this screen.
 */
package com.ixvetor.jstudy.learnbar.sign

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.StackActivitys
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.setting.SettingContract
import com.ixvetor.jstudy.activity.setting.SettingPresenter
import com.ixvetor.jstudy.activity.setting.UnitInfo
import com.ixvetor.jstudy.activity.setting.change.ChangeCompActivity

import java.util.regex.Pattern

class LBSignFailureActivity : MvpActvity<SettingPresenter>(), SettingContract.View, View.OnClickListener {

    override fun createPresenter(): SettingPresenter? {
        return SettingPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lb_sign_failure)
        val errorMsg = intent.getStringExtra("msg")
        findViewById<TextView>(R.id.tv_lb_sign_change).setOnClickListener(this)
        ImageLoaderUtil.loadImage(applicationContext, R.mipmap.icon_empty_bee, findViewById<ImageView>(R.id.iv_lb_sign_error))
        errorMsg?.let {str->
            var msg = str
            // Turns literal backslash-n sequences in the message into real line breaks before the
            // braces are parsed.
            msg = msg.replace("\\n", "\n")

            // text wrapped in {} is shown bold and black
            val parentString = SpannableStringBuilder()
            // The lazy match pairs each brace separately: "a{b}c{d}" gives groups "b" and "d",
            // with "a" and "c" appended as plain text. An unclosed brace stays plain text.
            val matcher = Pattern.compile("\\{(.*?)\\}").matcher(msg)
            var start = 0
            while (matcher.find()) {
                val group = matcher.group(1)
                parentString.append(msg.subSequence(start, matcher.start()))
                val spans = SpannableString(group)
                spans.setSpan(
                    StyleSpan(Typeface.BOLD), 0, group.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spans.setSpan(
                    ForegroundColorSpan(
                        Color.BLACK
                    ), 0, group.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                parentString.append(spans)
                // start moves past the closing brace, so the next plain segment begins after it.
                start = matcher.end()

            }

            // Appends the text after the last match, or the whole message when there are no
            // braces.
            parentString.append(msg.subSequence(start, msg.length))
            parentString.append("\n请")

            // The same green colours both action phrases; the word joining them keeps the default
            // colour.
            val color = Color.parseColor("#30B871")
            val spans = SpannableString("前往设置中切换企业")
            spans.setSpan(
                ForegroundColorSpan(
                    color
                ), 0, spans.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            parentString.append(spans)

            parentString.append("或")
            val spans1 = SpannableString("联系管理员")
            spans1.setSpan(
                ForegroundColorSpan(
                    color
                ), 0, spans1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            parentString.append(spans1)

            findViewById<TextView>(R.id.tv_lb_sign_msg).apply { text = parentString}

        }

        // Observing with this activity as owner ties the subscription to its lifecycle. The
        // payload is ignored: any event finishes the sign screen tracked by StackActivitys, then
        // this one.
        LiveEventBus.get().with("unit_change_recom", Any::class.java).observe(
            this,
            Observer { item ->
                StackActivitys.getInstance().finishActivity(LBSignActivity::class.java)
                finish()
            })
    }

    override fun initUnitList(units: java.util.ArrayList<UnitInfo>?) {
        val intent = Intent(this,ChangeCompActivity::class.java)
        intent.putParcelableArrayListExtra("units",units)
        startActivity(intent)
    }

    /**
     * The change text is the only view given this listener, so v is not checked.
     */
    override fun onClick(v: View?) {
        presenter?.getUnitList(true)
    }
}
