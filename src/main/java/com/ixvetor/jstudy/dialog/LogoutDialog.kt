/*
 * Shows a logout prompt with confirm and cancel as a DialogFragment. The caller supplies the
 * action through setLogoutListener, and cancel only dismisses.
 */
package com.ixvetor.jstudy.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ixvetor.jstudy.R

/**
 * Asks before logging out. Confirm closes the dialog, then calls LogoutCallback.logout.
 */
class LogoutDialog : DialogFragment() {

    interface LogoutCallback {
        fun logout()
    }

    /**
     * Read at tap time, so it may be set any time before confirm is tapped. It is kept only in
     * this field, and when it is null, confirm just closes the dialog.
     */
    private var mCallback: LogoutCallback? = null

    fun setLogoutListener(callback: LogoutCallback?) {
        mCallback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_logout, container, false)
        view.findViewById<View>(R.id.tv_logout_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.tv_logout_confirm).setOnClickListener {
            dismiss()
            mCallback?.logout()
        }
        return view
    }
}
