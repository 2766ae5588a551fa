/*
 * Shows a sheet of invite actions and turns each tap into a call on an InvateCallback supplied by
 * the caller. onCreate binds every action view and the cancel text to the same onClick. That
 * handler dismisses the dialog first and then calls the matching callback method, while cancel
 * only dismisses.
 */
package com.ixvetor.jstudy.activity.invatedl

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.jstudy.R

class InvateDownloadDialog(context: Context) : BaseDialog(context,R.style.dialog),View.OnClickListener{

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_invate_download)
        setWidthAndHeight(true)

        findViewById<View>(R.id.v_invate_weixin).setOnClickListener(this)
        findViewById<View>(R.id.v_invate_timeline).setOnClickListener(this)
        findViewById<View>(R.id.v_invate_link).setOnClickListener(this)
        findViewById<View>(R.id.v_invate_save).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_invate_cancel).setOnClickListener(this)
    }

    /**
     * When no listener has been set, mCallback is null and every button just closes the dialog. v
     * may be null, in which case the when matches no branch and nothing happens.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.v_invate_weixin->{
                this.dismiss()
                mCallback?.shareToWeixin()
            }
            R.id.v_invate_timeline->{
                this.dismiss()
                mCallback?.shareToTimeline()
            }
            R.id.v_invate_link->{
                this.dismiss()
                mCallback?.copyLink()
            }
            R.id.v_invate_save->{
                this.dismiss()
                mCallback?.saveToLocal()
            }
            R.id.tv_invate_cancel->{
                this.dismiss()
            }
        }
    }

    /**
     * mCallback is read only at click time, so the listener may be set before or after the dialog
     * is created or shown.
     */
    fun setInvateListener(listener : InvateCallback){
        mCallback = listener
    }

    private var mCallback : InvateCallback? = null

    interface InvateCallback{
        fun shareToWeixin()
        fun shareToTimeline()
        fun copyLink()
        fun saveToLocal()
    }
}
