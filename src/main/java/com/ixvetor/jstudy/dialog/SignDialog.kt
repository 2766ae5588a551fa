/*
 * Full-screen dialog announcing a successful sign-in, showing the earned credit as styled text
 * over two decorative images. setContent must be called before the dialog is first shown, because
 * onCreate reads mScro once while building the text. Later calls do not update the view.
 */
package com.ixvetor.jstudy.dialog

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.util.DisplayUtil
import kotlinx.android.synthetic.main.dialog_sign.*

/**
 * 签到成功
 */
class SignDialog(context: Context) : BaseDialog(context, R.style.dialog), View.OnClickListener {

    // Null means no score text is written, and the layout's own text stays.
    private var mScro: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sign)
        val lp = window?.attributes
        // The window takes the full display width and height from DisplayUtil, so the dialog
        // covers the screen.
        lp?.width = DisplayUtil.getDisplayWidth(context)
        lp?.height = DisplayUtil.getDisplayHeight(context)
        window?.attributes = lp

        if (mScro != null) {
            // Example: a score of 5 gives a string of length 4, so the size span covers indices 2
            // to 4 and the bold span covers 0 to 2.
            val string = SpannableString("+$mScro" + "学分")
            // The last two characters, the unit suffix, are drawn at 16 with the dip flag set,
            // making the size density-independent; the plus sign and the number are bolded next.
            string.setSpan(
                AbsoluteSizeSpan(16, true),
                string.length - 2,
                string.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            string
                .setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    string.length - 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            findViewById<TextView>(R.id.tvSignContent)?.text = string
        }

        ImageLoaderUtil.loadImage(context, R.drawable.bg_sun_flower, findViewById<ImageView>(R.id.iv_sing_sun))
        ImageLoaderUtil.loadImage(context, R.mipmap.icon_credit_gold, findViewById<ImageView>(R.id.iv_sing_gold))
        tvSignGo.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSignGo -> {
                dismiss()
            }
        }
    }

    fun setContent(score: Int?) {
        mScro = score
    }

}
