/*
 * A publish form header with a title field and a description field, which live-counts title
 * characters, reports focus changes and lets an emoji panel type into whichever field has focus.
 * The title counter is refreshed by a text watcher. Focus on either field calls the registered
 * callback, and emojiItemClick routes each emoji or delete key to the focused field. Callers read
 * both texts back with the getters.
 */
package com.ixvetor.jstudy.postbar.publish

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.green.hand.library.EmojiManager
import com.ixvetor.core.widget.EmojiFilter
import com.ixvetor.jstudy.R

import kotlinx.android.synthetic.main.widget_postbar_header_publish.view.*

class PostBarPublishHeaderView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnFocusChangeListener {

    companion object {
        /**
         * Used both by the counter here and by the presenter's title length check.
         */
        const val MAX_INPUT_NUMBER = 49
    }

    init {

        LayoutInflater.from(context).inflate(R.layout.widget_postbar_header_publish, this)
        // The 1000-character filter lets the title pass MAX_INPUT_NUMBER, so the counter must
        // handle overflow itself.
        edt_pb_edt_title.filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(1000))
        val redSpan = ForegroundColorSpan(Color.parseColor("#EF0000"))
        edt_pb_edt_title.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                // Counts trimmed text, so leading and trailing spaces don't add to the shown
                // count.
                val length = s?.toString()?.trim()?.length ?: 0
                if (length <= MAX_INPUT_NUMBER) {
                    tv_pb_edt_sum.text = "${length}/$MAX_INPUT_NUMBER"
                } else {
                    // Example: 52 characters gives "52/49", and the span below covers indices 0–2,
                    // which is "52".
                    val string = SpannableString("${length}/$MAX_INPUT_NUMBER")

                    // mark the count red, leaving the "/49" suffix uncoloured
                    string.setSpan(redSpan, 0, string.length - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    tv_pb_edt_sum.text = string
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // The same listener serves both fields.
        edt_pb_edt_title.onFocusChangeListener = this

        edt_pb_edt_desc.filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(1000))
        edt_pb_edt_desc.onFocusChangeListener = this
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Nothing happens until setDynamicListener has set mCallback.
        if (hasFocus) mCallback?.hideEmojiBode()
    }

    interface PublishHeaderCallback {

        fun hideEmojiBode()
    }


    fun getPublishTitle(): String? {

        return edt_pb_edt_title?.text?.toString()
    }

    fun getPublishDesc(): String? {

        return edt_pb_edt_desc?.text?.toString()
    }

    fun emojiItemClick(code: String?) {
        // Emojis go to the title only when it holds focus; otherwise the description gets them,
        // even if neither field is focused.
        val et = if (edt_pb_edt_title.hasFocus()) edt_pb_edt_title else edt_pb_edt_desc

		// "/DEL" acts as a backspace key
		if (code.equals("/DEL")) {
			// Only a key-down event is sent, which the field treats as one backspace.
			et?.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
		} else {
			if (et == null) return

			// This stops inserting emojis once the description is past 1000 characters.
			if (edt_pb_edt_desc.hasFocus() && edt_pb_edt_desc.text?.length ?: 0 > 1000) return

            EmojiManager.setEmojiText(et, code)
        }
    }

    private var mCallback: PublishHeaderCallback? = null

    fun setDynamicListener(listener: PublishHeaderCallback) {

        mCallback = listener
    }
}
