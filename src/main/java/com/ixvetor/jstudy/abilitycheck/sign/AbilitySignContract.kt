/*
 * Declares the add-signature MVP pair: the presenter takes a drawn Bitmap with a Context, and the
 * view gets a nullable signPath and a localPath.
 */
package com.ixvetor.jstudy.abilitycheck.sign

import android.content.Context
import android.graphics.Bitmap

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter

interface AbilitySignContract {
    interface View:IBaseView{
        fun addSuccess(signPath:String?,localPath:String)
    }

    interface Presenter:IPresenter{
        fun addNewSign(bitmap: Bitmap, context: Context)
    }
}
