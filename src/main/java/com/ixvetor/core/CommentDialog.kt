/*
 * Bottom-anchored comment input dialog that collects text, optionally with emoji picked from an
 * EmojiBoard, and hands it to an InputListener. onCreate sizes the window, filters the edit text,
 * opens the soft keyboard after a short delay and wires the click handlers. Opening the emoji
 * board hides the keyboard, and touching the edit text hides the board. The anonymous toggle only
 * reacts after showAnonymousView has set mShowAnonymous, and getAnonymous reads that toggle's
 * selected state.
 */
package com.ixvetor.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import com.green.hand.library.EmojiManager
import com.green.hand.library.widget.EmojiBoard
import com.green.hand.library.widget.EmojiEdittext
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.core.util.SoftInputUtil
import com.ixvetor.core.widget.EmojiFilter

/**
 * hint is read only in onCreate, so changing it after the dialog has first been created does not
 * update the field.
 */
class CommentDialog(context: Context, var hint: String = "") :
    Dialog(context, R.style.customdialogstyle) {

    /**
     * Stays null until showAnonymousView runs; while null, taps on the anonymous view are ignored,
     * so getAnonymous keeps returning "2".
     */
    private var mShowAnonymous: Boolean? = null

    //用于控制是否显示匿名选择
    fun showAnonymousView() {
        mShowAnonymous = true
        if (mShowAnonymous != null && mShowAnonymous!!) {
            // Labels and styles the anonymous view; if findViewById returns null, the safe call
            // makes this a no-op.
            findViewById<TextView>(R.id.tvInputanoymas)?.let {
                it.text = "匿"
            }
            findViewById<TextView>(R.id.tvInputanoymas)?.let {
                it.setBackgroundResource(R.drawable.common_anon_bg)
            }
        } else {
            findViewById<TextView>(R.id.tvInputanoymas)?.let {
                it.text = null
            }
            findViewById<TextView>(R.id.tvInputanoymas)?.let {
                it.background = null
            }
        }
    }

    /**
     * Property form of getAnonymous, exposed to Java callers as anonymous().
     */
    val anonymous: String? @JvmName("anonymous") get() = getAnonymous()

    //获取是否匿名,"1" 为匿名 "2" 为非匿名。
    fun getAnonymous(): String? {
        // Falls back to "2" when no view with that id is found.
        return if (findViewById<TextView>(R.id.tvInputanoymas) == null) {
            "2"
        } else {
            if (findViewById<TextView>(R.id.tvInputanoymas).isSelected) "1" else "2"
        }
    }

    private var mInputListener: InputListener? = null

    interface InputListener {
        fun over(text: String)
    }

    fun setInputListener(inputListener: InputListener) {
        this.mInputListener = inputListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_input_dialog)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window = window
        // Pins the dialog to the bottom edge at full width, with the height following the content.
        window!!.setGravity(Gravity.BOTTOM)
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params
        findViewById<EmojiEdittext>(R.id.inputCustom).hint = hint
        // Replaces any filters from the layout with EmojiFilter plus a 1000-character cap, so text
        // beyond 1000 characters is not accepted.
        findViewById<EmojiEdittext>(R.id.inputCustom).filters =
            arrayOf<InputFilter>(EmojiFilter(), InputFilter.LengthFilter(1000))

        //延迟显示输入框
        findViewById<EmojiEdittext>(R.id.inputCustom).postDelayed({
            // Delayed by 200 ms so the keyboard request runs after the dialog window is up.
            SoftInputUtil.showInput(context, findViewById(R.id.inputCustom))
        }, 200)


        //提交评论
        findViewById<TextView>(R.id.commit).setOnClickListener {
            // The commit and emoji buttons share lastClickTime, so a tap within 500 ms of a tap on
            // either one is ignored.
            if (System.currentTimeMillis() - lastClickTime > 500) {
                // Whitespace-only input such as "   " neither calls the listener nor dismisses; "
                // hi " passes the check and is delivered untrimmed.
                if (!findViewById<EmojiEdittext>(R.id.inputCustom).text?.trim().isNullOrEmpty()) {
                    mInputListener?.over(findViewById<EmojiEdittext>(R.id.inputCustom).text.toString())
                    dismiss()
                }
                // Updated even when the text was empty, so a second attempt must also wait 500 ms.
                lastClickTime = System.currentTimeMillis()
            }
        }
        //小表情
        findViewById<ImageView>(R.id.emoji).setOnClickListener {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                // The board appears 100 ms later, after the keyboard hide below has already been
                // requested.
                findViewById<ImageView>(R.id.emoji).postDelayed({
                    findViewById<EmojiBoard>(R.id.emojiBoard).showBoard()
                }, 100)
                window.peekDecorView()?.let {
                    val imm: InputMethodManager =
                        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(it.windowToken, 0)
                }
                lastClickTime = System.currentTimeMillis()
            }

        }
        //选择表情
        findViewById<EmojiBoard>(R.id.emojiBoard).setItemClickListener(object :
            EmojiBoard.OnEmojiItemClickListener {
            override fun onClick(iconText: String) {


                // The board's delete item arrives as "/DEL" and is sent to the edit text as a DEL
                // key-down, which removes text the same way a backspace does.
                if (iconText == "/DEL") {
                    findViewById<EmojiEdittext>(R.id.inputCustom).dispatchKeyEvent(
                        KeyEvent(
                            KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_DEL
                        )
                    )
                } else {
                    // Any other item text is inserted through EmojiManager.
                    EmojiManager.setEmojiText(
                        findViewById<EmojiEdittext>(R.id.inputCustom),
                        iconText
                    )
                }
            }
        })
        //点击editText去掉mEmojiBoard
        findViewById<EmojiEdittext>(R.id.inputCustom).setOnTouchListener(View.OnTouchListener { v, event ->
            findViewById<EmojiBoard>(R.id.emojiBoard).hideBorad()
            // Returning false lets the edit text's normal touch handling still run after the board
            // is hidden.
            false
        })

        findViewById<TextView>(R.id.tvInputanoymas)?.let {
            it.setOnClickListener {
                // Toggling requires mShowAnonymous to be non-null and true; the selected state is
                // what getAnonymous reports, and the text colour follows it.
                mShowAnonymous?.let { show ->
                    if (show) {
                        it.isSelected = !it.isSelected
                        if (it.isSelected) {
                            findViewById<TextView>(R.id.tvInputanoymas).setTextColor(Color.parseColor("#30B871"))
                        } else {
                            findViewById<TextView>(R.id.tvInputanoymas).setTextColor(
                                Color.parseColor(
                                    "#757575"
                                )
                            )
                        }
                    } else {
                        Unit
                    }
                }
            }
        }

    }

    fun resetCommentText() {
        // The safe call makes this a no-op when the input view is not found.
        findViewById<EmojiEdittext>(R.id.inputCustom)?.setText("")
    }
}
