/*
 * Bottom-anchored comment dialog with an emoji board, @-mentions and an optional anonymous toggle,
 * reporting to a CommentCallback. onCreate wires the input field with filters, a span-aware
 * editable factory, a delete-key hook and click handlers. The @ button triggers onAtCallback, and
 * chosen users come back through setAtString, which inserts bound spans at the cursor. Send hands
 * the field's text to onSendComment and dismisses; getAnonymous reports the toggle state.
 */
package com.ixvetor.core.at

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.green.hand.library.EmojiManager
import com.green.hand.library.widget.EmojiBoard
import com.ixvetor.core.R
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.widget.EmojiFilter

/**
 * 评论带@功能的dialog<br></br>
 * 此Dialog增加对评论编辑框的内容监听，输入表情、@功能的实现
 */
class CommentWithAtDialog
/**
 * 构造方法
 * @param context  上下文
 */
(context: Context) : BaseDialog(context, R.style.customdialogstyle), View.OnClickListener {
    private val mEmptyString = ""//空字符串
    // Created on the first @ insert, then shared by every SpannableData built afterwards.
    private var mRect: Rect? = null//绘制范围

    private var mCallback: CommentCallback? = null//评论窗的回调
    // Null until showAnonymousView runs; the anonymous toggle ignores clicks until then.
    private var mShowAnonymous: Boolean? = null//是否显示匿名
    private var mNonString: String? = null//匿名显示的文字

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_dialog_comment_at)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Stretches the window across the screen, sized to its content and pinned to the bottom.
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp?.gravity = Gravity.BOTTOM
        window?.attributes = lp
        //内容
        findViewById<EditText>(R.id.edt_comment_cont).filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(1000))

        findViewById<TextView>(R.id.tv_comment_send).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_comment_emoji).setOnClickListener(this)
        findViewById<ImageView>(R.id.tv_coment_at).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_coment_anynon)?.setOnClickListener(this)
        //表情选择
        findViewById<EmojiBoard>(R.id.ebg_comment_emojis)
                .setItemClickListener(object : EmojiBoard.OnEmojiItemClickListener {
                    override fun onClick(contents: String) {
                        // The board's "/DEL" item becomes a DEL key press, so it goes through the
                        // same key path, including the key listener below. Other items are
                        // inserted as emoji text.
                        if ("/DEL" == contents) {
                            findViewById<EditText>(R.id.edt_comment_cont).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        } else {
                            EmojiManager.setEmojiText(findViewById<EditText>(R.id.edt_comment_cont), contents)
                        }
                    }
                })

        //避免过滤背景
        findViewById<EditText>(R.id.edt_comment_cont)
                .setEditableFactory(NoCopySpanEditableFactory(DirtySpanWatcher({ span -> span is ForegroundColorSpan || span is RemoveOnDirtySpan })))
        //删除key
        findViewById<EditText>(R.id.edt_comment_cont).setOnKeyListener { view, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // Only ACTION_DOWN notifies KeyCodeDeleteHelper, and this happens before the field
                // applies the delete itself.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    KeyCodeDeleteHelper.onDelDown((view as EditText).text)
                }
            }
            // Returning false leaves the key unconsumed, so the normal delete still happens.
            false
        }
        //触摸
        findViewById<EditText>(R.id.edt_comment_cont).setOnTouchListener { view, motionEvent ->
            findViewById<EmojiBoard>(R.id.ebg_comment_emojis).hideBorad()
            // Returning false lets the field still handle the touch after the board is hidden.
            false
        }
    }

    override fun onClick(v: View?) {
        val curId = v?.id
        if (curId == R.id.tv_comment_send) {
            // Trimmed text only decides whether to send; the callback gets the untrimmed content.
            // Blank input does nothing and keeps the dialog open. Non-blank input dismisses even
            // without a callback.
            val text = findViewById<EditText>(R.id.edt_comment_cont).text?.trim()

            if (!text.isNullOrEmpty()) {
                if (mCallback != null) {
                    mCallback?.onSendComment(findViewById<EditText>(R.id.edt_comment_cont).text)
                }

                dismiss()
            }
        } else if (curId == R.id.iv_comment_emoji) {

            //键盘先要消失
            findViewById<ImageView>(R.id.iv_comment_emoji).postDelayed({ findViewById<EmojiBoard>(R.id.ebg_comment_emojis).showBoard() }, 100)

            // The board is posted 100 ms later while the keyboard is hidden right away, so the
            // board appears after the keyboard starts closing.
            val v1 = window?.peekDecorView()
            if (v1 != null) {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v1.windowToken, 0)
            }

        } else if (curId == R.id.tv_coment_anynon) {
            // Toggles selection and colour only after showAnonymousView; getAnonymous reads this
            // selected state.
            if (mShowAnonymous == true && v != null) {
                v.isSelected = !v.isSelected

                if (v.isSelected) {
                    findViewById<TextView>(R.id.tv_coment_anynon).setTextColor(Color.parseColor("#30B871"))
                } else {
                    findViewById<TextView>(R.id.tv_coment_anynon).setTextColor(Color.parseColor("#757575"))
                }
            }
        } else if (curId == R.id.tv_coment_at) {
            mCallback?.onAtCallback()
        }
    }


    override fun show() {
        super.show()
        // Runs after super.show, which creates the views on the first show, so every opening
        // starts with an empty field.
        findViewById<EditText>(R.id.edt_comment_cont)?.setText(mEmptyString)
    }

    /**
     * 设置@的提醒按钮<br></br>
     * 按钮不可见时，调用此方法，显示
     */
    fun showAt() {
        // Only an INVISIBLE button is made visible; a GONE one is left as it is.
        if (findViewById<ImageView>(R.id.tv_coment_at) != null
                && findViewById<ImageView>(R.id.tv_coment_at).visibility == View.INVISIBLE) {
            findViewById<ImageView>(R.id.tv_coment_at)?.visibility = View.VISIBLE
        }
    }

    /**
     * 设置@的用户名加入到文本框<br></br>
     * 插入到光标位置，光标在末尾时追加到后面
     *
     * @param userNames 里面的数据结构  格式 <userId,userName>
     */
    fun setAtString(userNames: Map<String, String>?) {
        if (userNames != null && !userNames.isEmpty()
                && findViewById<EditText>(R.id.edt_comment_cont) != null) {
            for ((key, value) in userNames) {
                // The cursor is read again for each entry; -1 skips that user.
                val start = findViewById<EditText>(R.id.edt_comment_cont).selectionStart
                if (start != -1) {
                    if (mRect == null) {
                        mRect = Rect()
                    }
                    //组装成要绘制的格式
                    val bindingText = "{@" + value + "," + key + "}"

                    val text = "@" + value
                    val data = SpannableData(bindingText, text, mRect!!, value, key)

                    val editable = findViewById<EditText>(R.id.edt_comment_cont).editableText
                    val span = data.spannedText()
                    val spanString = SpannableString(span)

                    // The data object is attached as a span over the whole mention, exclusive at
                    // both ends, so text typed beside it stays outside.
                    spanString.setSpan(data, 0, spanString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // 插入
                    if (start >= 0 && start < editable.length) {
                        editable.insert(start, spanString)
                    } else {// 添加到后面
                        editable.append(spanString)
                    }
                }
            }
        }
    }

    /**
     * 当前内容显示匿名按钮<br></br>
     * 不调用此方法，不显示
     */
    fun showAnonymousView() {
        mShowAnonymous = true

        if (mShowAnonymous == true) {
            if (null == mNonString) {
                mNonString = "匿"
            }

            findViewById<TextView>(R.id.tv_coment_anynon)?.text = mNonString
            findViewById<TextView>(R.id.tv_coment_anynon)?.setBackgroundResource(R.drawable.common_anon_bg)
        } else {
            findViewById<TextView>(R.id.tv_coment_anynon)?.text = mEmptyString
            findViewById<TextView>(R.id.tv_coment_anynon)?.background = null
        }
    }

    // @JvmName keeps this property's getter from clashing on the JVM with the getAnonymous
    // function it delegates to.
    val anonymous: String? @JvmName("anonymous") get() = getAnonymous()

    fun getAnonymous(): String? {
        // Returns "1" when the toggle is selected and "2" otherwise, including when the view is
        // absent.
        var anonymous: String? = "2"
        if (findViewById<TextView>(R.id.tv_coment_anynon) != null) {
            if (findViewById<TextView>(R.id.tv_coment_anynon).isSelected) {
                anonymous = "1"
            }
        }

        return anonymous
    }

    /**
     * 增加@的监听
     *
     * @param listener 回调
     */
    fun setCommentListener(listener: CommentCallback) {
        // Single listener; a later call replaces the earlier one.
        this.mCallback = listener
    }

    /**
     * 打开的第二层的评论界面的回调<br></br>
     * 1、点击完成的时候返回。<br></br>
     * 2、点击@的时候返回
     */
    interface CommentCallback {
        //发送点击事件
        fun onSendComment(cont: CharSequence)

        //@的点击事件
        fun onAtCallback()
    }

}
