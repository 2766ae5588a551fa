/*
 * Shows a bottom input bar for sending short danmu text. Input passes through EmojiFilter and a
 * 25-character limit. Pressing send dismisses the dialog and hands the trimmed text to the
 * registered DanmuSendCallback. The text is not cleared on send, so callers use clearSendText to
 * empty it.
 */
package com.ixvetor.jstudy.dialog

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.widget.EditText

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.util.DisplayUtil
import com.ixvetor.core.widget.EmojiFilter
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R

class DanmuCommentDialog(context: Context) : BaseDialog(context, R.style.BottomDialogTheme) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
      setContentView(R.layout.dialog_danmu_comment)

        val lp = window?.attributes
        lp?.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
        // Converts the 50dp bar height to pixels for the current screen density.
        lp?.height = DisplayUtil.dp2px(context, 50f).toInt()
        lp?.gravity = Gravity.BOTTOM

        window?.attributes = lp
        setCancelable(true)
        val edt: EditText =findViewById(R.id.edt_danmu)
        edt.filters = arrayOf(EmojiFilter(),InputFilter.LengthFilter(25))
        findViewById<RoundBgTextView>(R.id.rtv_danmu_send).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                dismiss()

                // The text is read after dismiss. Input that is empty or only whitespace is sent
                // as an empty string, because no emptiness check is made.
                mCallback?.onSendDanmuCallback(findViewById<EditText>(R.id.edt_danmu).text.toString().trim())
            }
        })
    }

    /**
     * 清空发送内容
     */
    fun clearSendText(){
        findViewById<EditText>(R.id.edt_danmu)?.setText("")

    }

    private var mCallback:DanmuSendCallback? = null

    fun setDanmuSendListener(listener: DanmuSendCallback){
        mCallback = listener
    }

    interface DanmuSendCallback{
        fun onSendDanmuCallback(comment:String?)
    }

}
