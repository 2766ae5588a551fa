/*
 * Shows a new-version prompt sized to 80% of the screen width, filled with the version name and
 * scrollable change log from the version passed to setVersionInfo. Tapping update hands the
 * download URL to UpdateCallback and locks the button until resetDownloadBtnInfo restores it. When
 * mustUpdate is true, both close controls are hidden and the dialog cannot be cancelled.
 */
package com.ixvetor.jstudy.dialog

import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.version.AppNewVersion
import com.ixvetor.jstudy.util.DisplayUtil

class UpdateDialog(context: Context, private val mustUpdate: Boolean) : BaseDialog(context, R.style.update_dialog) {

    private var mCallback: UpdateCallback? = null

    private var mVersion: AppNewVersion? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update_version)

        //改变 dialog 的大小
        val dialogWindow = window
        val params = dialogWindow.attributes
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT

        //get the screen width
        params.width = (DisplayUtil.getDisplayWidth(context) * 0.8).toInt()
        dialogWindow.attributes = params


        findViewById<View>(R.id.tv_update_cancel).setOnClickListener { dismiss() }

        findViewById<View>(R.id.iv_update_close).setOnClickListener { dismiss() }

        findViewById<View>(R.id.tv_update_now).setOnClickListener {
            // The button is disabled after the callback, so further taps are ignored while
            // downloading; a null version passes a null URL.
            mCallback?.update(mVersion?.downUrl)
            findViewById<TextView>(R.id.tv_update_now).isEnabled = false
            findViewById<TextView>(R.id.tv_update_now).text = "下载中.."
        }

        findViewById<TextView>(R.id.tv_update_desc).movementMethod = ScrollingMovementMethod.getInstance()
        // onCreate reads mVersion only once, so setVersionInfo must be called before the dialog is
        // first shown; with no version the text reads "Vnull".
        findViewById<TextView>(R.id.tv_update_version).text = "V" + mVersion?.versionName
        findViewById<TextView>(R.id.tv_update_desc).text = mVersion?.updateLog

        if (mustUpdate) {
            findViewById<TextView>(R.id.tv_update_cancel).visibility = View.GONE
            findViewById<View>(R.id.iv_update_close).visibility = View.GONE
            setCancelable(false)
        }
    }

    fun setVersionInfo(version: AppNewVersion?) {
        mVersion = version
    }

    fun resetDownloadBtnInfo(msg: String) {
        // Safe calls let this run even when the button is not found.
        findViewById<TextView>(R.id.tv_update_now)?.text = msg
        findViewById<TextView>(R.id.tv_update_now)?.isEnabled = true
    }

    fun setUpdateListener(listener: UpdateCallback) {
        this.mCallback = listener
    }

    interface UpdateCallback {
        fun update(downloadUrl: String?)
    }
}
