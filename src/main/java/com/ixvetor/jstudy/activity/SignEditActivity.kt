/*
 * Edits one short text value and returns it to the caller. nav starts the screen for a result and
 * passes the title, the current value and a hint as extras. Save sends the edited text back under
 * the same "value" key with RESULT_OK. Leaving through back sets no result.
 */
package com.ixvetor.jstudy.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View

import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.core.widget.EmojiFilter
import com.ixvetor.jstudy.R

import kotlinx.android.synthetic.main.activity_sign_edit.*

/**
 * 编辑文本并返回结果
 */
class SignEditActivity : BaseMvpActivity() {
    companion object {

        /**
         * The default request code used when the caller gives none. The caller matches it in
         * onActivityResult.
         */
        const val REQUEST_CODE: Int = 10011

        fun nav(context: Activity, title: String, value: String, hint: String, code: Int = REQUEST_CODE) {
            val intent = Intent(context, SignEditActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("value", value)
            intent.putExtra("hint", hint)
            context.startActivityForResult(intent, code)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_edit)
        navTitleBar.setTitle(intent.getStringExtra("title"))
            .setLeftBack(View.OnClickListener {
                onBackPressed()
            })
            .setRight("保存", View.OnClickListener {
                onSave()
            })
        // Emoji are filtered out and input is capped at 20 characters. This cap also applies to
        // the preset value set just below.
        editText.filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(20))
        editText.hint = intent.getStringExtra("hint")
        editText.setText(intent.getStringExtra("value"))
    }

    // The result uses the same "value" key as the input extra, so the caller reads back whatever
    // text is in the field, including unchanged or empty text.
    fun onSave() {
        val data = Intent()
        data.putExtra("value", editText.text.toString())
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
