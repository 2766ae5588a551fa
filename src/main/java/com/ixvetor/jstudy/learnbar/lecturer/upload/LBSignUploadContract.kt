/*
 * Defines the view's upload-finished callback and the presenter call that takes image paths, a
 * course id and a context.
 */
package com.ixvetor.jstudy.learnbar.lecturer.upload

import android.content.Context
import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter

interface LBSignUploadContract {

    interface View : IBaseView{
        fun uploadSuccess()
    }

    interface Presenter : IPresenter{

        fun uploadImages(imgs: List<String>?, offine: String?, context: Context)

    }

}
