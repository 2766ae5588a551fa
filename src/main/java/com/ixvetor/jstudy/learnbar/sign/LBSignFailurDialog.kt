/*
 * Dialog at two thirds of the screen width that shows a sign-in failure image and a reason text,
 * and closes when its confirm button is tapped.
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

class LBSignFailurDialog(context: Context) : BaseDialog(context, R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_lb_sign_failure)
        setWidthRatio(0.666f)
        ImageLoaderUtil.loadImage(context, R.drawable.icon_lb_sign_failure, findViewById<ImageView>(R.id.iv_lb_sign_failure))
        findViewById<RoundBgTextView>(R.id.rgv_lb_sign_failure_confirm).setOnClickListener{  dismiss() }
    }

    /**
     * The lookup needs the content view set in onCreate, so call this after show(); earlier, the
     * view is not found and the reason is dropped.
     */
    fun setFailureReason(errorMsg: String?){
        findViewById<TextView>(R.id.tv_lb_sign_reason)?.apply { text = errorMsg }
    }

}
