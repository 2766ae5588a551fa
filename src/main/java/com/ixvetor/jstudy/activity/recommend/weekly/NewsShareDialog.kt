/*
 * A dialog with four share actions and a cancel button, all routed through one click handler. Each
 * share action closes the dialog and then calls the matching method on the registered
 * InvateCallback. Cancel only closes the dialog. If no callback has been registered, every tap
 * just closes the dialog.
 */
package com.ixvetor.jstudy.activity.recommend.weekly

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.jstudy.R

class NewsShareDialog(context: Context) : BaseDialog(context, R.style.dialog), View.OnClickListener {

    /**
     * Holds the single listener set through setInvateListener. It stays null until then, so the
     * safe calls below do nothing.
     */
    private var mCallback: InvateCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.dialog_news_share)
        setWidthAndHeight(true)
        // All five views share this instance as their listener, so onClick tells them apart by
        // view id.
        findViewById<View>(R.id.v_invate_weixin).setOnClickListener(this)
        findViewById<View>(R.id.v_invate_timeline).setOnClickListener(this)
        findViewById<View>(R.id.v_invate_link).setOnClickListener(this)
        findViewById<View>(R.id.v_invate_save).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_invate_cancel).setOnClickListener(this)
    }

    /**
     * A null view, or an id outside these five, matches no branch, so nothing happens.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.v_invate_weixin -> {
                // The dialog is dismissed before the callback runs, so the callback never sees it
                // still on screen.
                dismiss()
                mCallback?.shareToWeixin()
            }
            R.id.v_invate_timeline -> {
                dismiss()
                mCallback?.shareToTimeline()
            }
            R.id.v_invate_link -> {
                dismiss()
                mCallback?.copyLink()
            }
            R.id.v_invate_save -> {
                dismiss()
                mCallback?.saveToLocal()
            }
            R.id.tv_invate_cancel -> dismiss()
        }
    }

    interface InvateCallback {
        fun shareToWeixin()
        fun shareToTimeline()
        fun copyLink()
        fun saveToLocal()
    }

    /**
     * A later call replaces the earlier listener, because only one is kept.
     */
    fun setInvateListener(listener: InvateCallback) {
        mCallback = listener;
    }
}
