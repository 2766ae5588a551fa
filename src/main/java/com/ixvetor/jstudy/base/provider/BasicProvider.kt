package com.ixvetor.jstudy.base.provider

import android.content.Context
import com.ixvetor.jstudy.base.listener.ILoadListDataLinsener
import com.ixvetor.jstudy.dialog.LoadingDialog

open class BasicProvider(var context:Context,var loadListDataLinsener:ILoadListDataLinsener<Any>) {
    var loadingDialog: LoadingDialog?=null

    /**
     * Each call builds a new dialog and keeps only the latest, so dismissLoading closes only that
     * one.
     */
    fun showLoading(msg:String = "...请稍候...") {
        loadingDialog  = LoadingDialog.Builder(context)
                .setMessage(msg)
                .setCancelOutside(false)
                .create()
        loadingDialog?.show()
    }
    /**
     * Does nothing if showLoading was never called.
     */
    fun dismissLoading() {
        loadingDialog?.dismiss()
    }

}
