/*
 * Shows a full-width dialog that the user cannot cancel. One phrase in its instruction text is
 * drawn in a fixed colour. The dialog closes only through its close icon or through a choose
 * button, and the choose button also opens CategoryActivity.
 */
package com.ixvetor.jstudy.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.zy.mentor.category.CategoryActivity

class CategrayUnRecoDialog(context: Context) : BaseDialog(context, R.style.dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_categray_unrecognise)
        // Back presses and outside taps no longer close the dialog, so only the two buttons below
        // can close it.
        setCancelable(false)
        // The window attributes are read, changed to full width and wrap height, and then assigned
        // back so that they take effect. The safe calls skip all of this if there is no window.
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
        initTextStyle()
        findViewById<ImageView>(R.id.iv_categray_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }

        })
        findViewById<RoundBgTextView>(R.id.rgv_choose_categray).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
                // Dismisses first, then opens CategoryActivity, passing true to its starter.
                CategoryActivity.startThisActivity(context,true)
            }
        })

    }

    /**
     * Colours the first occurrence of the target phrase inside the text that the layout already
     * holds.
     */
    private fun initTextStyle() {
        val tv = findViewById<TextView>(R.id.tv_categray_instruct)
        val text = tv.getText().toString()
        val ssb = SpannableString(text)
        val targetText = "重新选择"
        // The layout text must contain the phrase; if it does not, start is -1 and setSpan throws.
        val start = ssb.indexOf(targetText);
        val color = Color.parseColor("#30b871")
        ssb.setSpan(ForegroundColorSpan(
                color),
                start,
                start + targetText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        val tv1 = findViewById<TextView>(R.id.tv_categray_instruct);
        tv1.setText(ssb);
    }
}
