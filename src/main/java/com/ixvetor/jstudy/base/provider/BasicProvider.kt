package com.ixvetor.jstudy.base.provider

import android.content.Context
import com.ixvetor.jstudy.base.listener.ILoadListDataLinsener
import com.ixvetor.jstudy.dialog.LoadingDialog

open class BasicProvider(var context:Context,var loadListDataLinsener:ILoadListDataLinsener<Any>) {
    var loadingDialog: LoadingDialog?=null

    /**
     * Each call closes any dialog still shown, then builds a new one and keeps it for
     * dismissLoading.
     */
    fun showLoading(msg:String = "...请稍候...") {
        loadingDialog?.dismiss()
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
