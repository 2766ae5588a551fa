/*
 * Inflates the header of the publish screen, which holds the post's text box. Input passes through
 * EmojiFilter and a 1000-character length cap. Any touch on the box asks the DynamicHeaderCallback
 * to hide the emoji panel. emojiItemClick feeds a picked emoji or a delete into the box,
 * setNewsInfo switches the header to show a shared news item, and getPublishContent reads the text
 * back.
 */
package com.ixvetor.jstudy.activity.dynamic.publish

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.green.hand.library.EmojiManager
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.EmojiFilter
import com.ixvetor.jstudy.R
import kotlinx.android.synthetic.main.widget_public_dynamic_header.view.*

class PublicDynamicHeaderView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var mCallback: DynamicHeaderCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_public_dynamic_header, this)
        // The filters run in array order on every edit, and the length filter cuts input that
        // would exceed 1000 characters.
        edt_dy_public.filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(1000))
        edt_dy_public.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                mCallback?.hideEmojiBode()
                // Returning false leaves the touch unconsumed, so the EditText still handles focus
                // and cursor placement.
                return false
            }
        })
    }

    // This gives null if the box or its text is null, otherwise the current text, which may be "".
    fun getPublishContent(): String? {
        return edt_dy_public?.text?.toString()
    }

    /**
     * 设置动态分享资讯标题
     */
    fun setNewsInfo(newsTitle: String?, newsCover: String?) {
        // The news group is shown and the note hidden only when needed, so calling this twice
        // leaves the same state.
        if (gp_dy_publish != null && gp_dy_publish.visibility == View.GONE) {
            gp_dy_publish?.visibility = View.VISIBLE
        }
        if (tv_dy_header_note != null && tv_dy_header_note.visibility == View.VISIBLE) {
            tv_dy_header_note?.visibility = View.GONE
        }
        edt_dy_public?.hint = "说说你的看法…"
        ImageLoaderUtil.loadRoundCourseCover(context, newsCover, iv_dy_header_cover)
        tv_dy_header_title?.text = newsTitle
    }

    /**
     * emoji表情点击
     */

    fun emojiItemClick(code: String?) {
        if (code == "/DEL") {
            // A KEYCODE_DEL down event makes the box delete as a backspace key would.
            edt_dy_public?.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        } else {
            edt_dy_public?.let {
                // Any other code, including null, is handed to EmojiManager.setEmojiText.
                EmojiManager.setEmojiText(it,code)
            }
        }
    }

    /**
     * 设置回调
     */
    fun setDynamicListener(listener: DynamicHeaderCallback) {
        // Until this is set, touching the box does not hide the emoji panel.
        mCallback = listener
    }

    /**
     * 接口回调
     */
    interface DynamicHeaderCallback {
        fun hideEmojiBode()
    }
}
