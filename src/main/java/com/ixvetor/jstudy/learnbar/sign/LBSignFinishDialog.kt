/*
 * Dialog at 80% width shown when sign-in finishes. It greets the current user by name, shows their
 * avatar and the course title in 「」 brackets, and forwards its button tap to
 * SignFinishCallback.goUploadImage.
 */
package com.ixvetor.jstudy.learnbar.sign

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R

class LBSignFinishDialog(context: Context) : BaseDialog(context, R.style.dialog) {

    private var mTitle: String? = null
    private var mCallback: SignFinishCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_lb_sign_finish)
        setWidthRatio(0.8f)
        // Back press and outside touches do not close this dialog.
        setCancelable(false)
        ImageLoaderUtil.loadImage(context,R.drawable.icon_lb_sign_finish,findViewById<ImageView>(R.id.iv_lb_sign_mark))
        val userInfo = UserContext.getUser()
        findViewById<TextView>(R.id.tv_lb_sign_finish_name)?.apply {
            // When there is no user or no name, only the greeting suffix is shown.
            text = "${userInfo?.userName ?: ""},你好!"
        }
        ImageLoaderUtil.loadLittleAvatar(context,userInfo?.headUrl,findViewById<CircleImageView>(R.id.civ_lb_sign))
        mTitle?.let {
            findViewById<TextView>(R.id.tv_lb_sign_title).apply { text = "「$it」" }
        }


        findViewById<RoundBgTextView>(R.id.rtv_lb_sign_mark).setOnClickListener{ mCallback?.goUploadImage() }
    }

    /**
     * Sets only the title, wrapped in 「」. Call it after show(), because the lookup needs the
     * content view from onCreate.
     */
    fun setUserInfo(title: String?){
        findViewById<TextView>(R.id.tv_lb_sign_title)?.apply { text = "「$title」" }
    }

    /**
     * Until this is called mCallback is null, and a tap on the button does nothing.
     */
    fun setSignFinisListener(listener: SignFinishCallback){
        mCallback = listener
    }

    interface SignFinishCallback{
        fun goUploadImage()
    }

}
