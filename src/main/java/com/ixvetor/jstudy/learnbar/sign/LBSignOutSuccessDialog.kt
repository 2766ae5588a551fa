/*
 * A sign-out success dialog showing a fixed image, the course title in corner brackets and one
 * button whose tap goes to the SignOutCallback set by setSignOutListener. Unlike the buttons in
 * the other dialogs, this tap does not dismiss the dialog here.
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
 * Describe:签退成功
 */
class LBSignOutSuccessDialog(context: Context) : BaseDialog(context,R.style.dialog){

     private var mCallback : SignOutCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_lb_sign_out_suc)
        setWidthRatio(0.666f)
        ImageLoaderUtil.loadImage(context,R.drawable.icon_lb_sign_out_suc,this.findViewById<ImageView>(R.id.iv_lb_sign_out_suc))

        this.findViewById<RoundBgTextView>(R.id.rtv_lb_out_score).setOnClickListener {
            mCallback?.signOutSuCallback()
        }
    }
    interface SignOutCallback{
        fun signOutSuCallback()
    }
    /**
     * A null title leaves the layout's own text; otherwise a title such as Java is shown as
     * 「Java」. Like the other view lookups, this needs the layout set in onCreate.
     */
    fun setCourseTitle(title :String?){
        if (title != null)
            this.findViewById<TextView>(R.id.tv_lb_sign_out_title)?.text = "「"+title+"」"
    }
    fun setSignOutListener(listener: SignOutCallback){
        this.mCallback = listener
    }
}
