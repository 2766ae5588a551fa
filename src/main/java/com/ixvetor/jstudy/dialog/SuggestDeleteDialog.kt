/*
 * Shows a confirmation dialog whose cancel button only closes it, while the other button closes it
 * and then calls the registered callback's deleteSug.
 */
package com.ixvetor.jstudy.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.jstudy.R

class SuggestDeleteDialog(context: Context) : BaseDialog(context, R.style.dialog) {

    private var mCallback: SuggestDeleteCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_suggest_delete)

        setWidthAndHeight(true)

        findViewById<View>(R.id.tv_sug_cancel).setOnClickListener { dismiss() }

        findViewById<View>(R.id.tv_sug_change).setOnClickListener {
            dismiss()
            mCallback?.deleteSug()
        }
    }


    /**
     * With no listener set, the second button only dismisses the dialog.
     */
    fun setSuggestListener(listener: SuggestDeleteCallback) {
        this.mCallback = listener
    }

    interface SuggestDeleteCallback {
        fun deleteSug()
    }
}
