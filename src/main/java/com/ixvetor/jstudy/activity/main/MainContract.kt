/*
 * Pairs MainActivity with its presenter. The Presenter side starts requests such as the version
 * check and the user, welcome and advert loads. The View side receives their results to show the
 * dynamic dot, the welcome dialog or the advert.
 */
package com.ixvetor.jstudy.activity.main

import android.app.Activity
import android.content.Context
import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.core.bean.Advert
import com.ixvetor.jstudy.bean.WelcomeBean

interface MainContract{
    interface View:IBaseView{
        fun showNewDymicDot()
        fun showWelcomeInfo(data: WelcomeBean?)
        fun showAdvert(advert: Advert?)
    }

    interface Presenter: IPresenter{
        fun checkNewVersion(context: Activity)
        fun acquireMedal()
        fun queryEnableScreenShot()
        fun queryNewDynamicTime()
        fun getUserInfo()
        fun getWelcomeInfo(context: Context)
        fun getAdvertInfo(context: Context)
        fun showAdvertDialog()
        fun goToAdvert(context: Context, advert: Advert?)
        fun hitAdvert(id:String?)
    }
}
