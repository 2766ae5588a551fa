package com.zy.mentor.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.ImageLoaderUtil
import com.zy.mentor.R
import com.zy.mentor.widget.GrantBtnView

/**
 * 师父欢迎界面提示--开启师父制
 */
class MentorWelComDialog(context: Context) : BaseDialog(context, R.style.callPhoneStyle) {
    private var mCallback: MentorWelComCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_dialog_welcom)
        setWidthAndHeight(false)
        setCancelable(false)
        ImageLoaderUtil.loadImage(context, R.drawable.men_welcom_bg, findViewById(R.id.iv_welcom_flower))
        ImageLoaderUtil.loadImage(context, R.drawable.men_welcom_bee, findViewById(R.id.iv_welcom_bee))
        val note = findViewById<TextView>(R.id.tv_welcome_note)

        note.text = noteString()

        val user = UserContext.getUser()
        // With no logged-in user, headUrl is null and the loader gets no avatar URL.
        ImageLoaderUtil.loadLittleAvatar(context, user?.headUrl, findViewById(R.id.civ_welcom_avatar))
        // A null user or name still yields ",你好!" with no name.
        findViewById<TextView>(R.id.tv_welcome_name).text = (user?.userName ?: "") + ",你好!"
        findViewById<GrantBtnView>(R.id.gbv_open_mentor).setOnClickListener {
            dismiss()
            mCallback?.openMentorCallback()
        }
    }

    interface MentorWelComCallback {
        // 开启师父制度
        fun openMentorCallback()
    }

    fun setMentorListener(listener: MentorWelComCallback) {
        mCallback = listener
    }

    private fun noteString(): CharSequence {
        val noteStr = "所谓“古之学者必有师。\n师者，所以传道授业解惑也”！\n" +
                "加入「师徒制」，与师傅一同传承\n" +
                "云帆传帮带、教叫交的企业文化。"
        val spanStr = SpannableString(noteStr)
        // Keep the 「师徒制」 marker in noteStr. indexOf returns -1 when it is absent, and setSpan
        // rejects a negative start. The +5 covers the three characters plus both brackets.
        val fontStart = noteStr.indexOf("「师徒制」")
        spanStr.setSpan(ForegroundColorSpan(Color.parseColor("#30B871")), fontStart, fontStart + 5, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanStr
    }
}
