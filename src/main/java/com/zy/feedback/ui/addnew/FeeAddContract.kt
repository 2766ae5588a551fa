/*
 * Defines the two sides of adding feedback: the presenter's submit call and the view's success
 * callback.
 */
package com.zy.feedback.ui.addnew

import android.content.Context

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter

interface FeeAddContract {

    interface View : IBaseView {
        fun addSuccess()
    }

    interface Presenter : IPresenter {
        fun addNewPro(context: Context, infoId: String, content: String, images: List<String>?)
    }
}
