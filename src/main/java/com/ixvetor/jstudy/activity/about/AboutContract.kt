/*
 * Links the about screen to its presenter: the presenter's checkVersion request ends in a call to
 * the view's initVersionInfo with the result.
 */
package com.ixvetor.jstudy.activity.about

import android.content.Context

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.version.AppNewVersion

interface AboutContract {

    interface View :IBaseView{
        fun initVersionInfo(appVersion:AppNewVersion?)
    }

    interface Presenter :IPresenter{
        fun checkVersion(context: Context,showLoading:Boolean)
    }

}
