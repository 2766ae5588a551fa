/*
 * A dialog reporting a failed sign-out, with a fixed failure image, a reason text and one button
 * that closes it.
 */
package com.ixvetor.jstudy.learnbar.sign

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R

/**
 * Describe:扫码失败，签退返回的错误
 */
class LBSignOutFailurDialog(context: Context) : BaseDialog(context, R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_lb_sign_out_failure)
        setWidthRatio(0.666f)

        ImageLoaderUtil.loadImage(context, R.drawable.icon_lb_sign_out_failure, this.findViewById<ImageView>(R.id.iv_lb_sign_out_failure))

        this.findViewById<RoundBgTextView>(R.id.rtv_lb_out_confirm).setOnClickListener {
            this.dismiss()
        }
    }

    /**
     * The text is set only if the view is found; the layout holding it is set in onCreate, which
     * runs on the first show(), so call this after show().
     */
    fun setFailureReason(errorMsg: String?) {
        this.findViewById<TextView>(R.id.tv_lb_sign_out_title_failure)?.text = errorMsg
    }

}
