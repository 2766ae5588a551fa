/*
 * Defines the launch screen's presenter and view contract. The presenter handles silent login,
 * grade-flag checks, the birthday check and advert clicks. The view receives results through
 * callbacks such as loginSuccess, loginFailure and checkFlagsResult, which decide the next screen.
 */
package com.ixvetor.jstudy.activity.splash

import android.content.Context

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.core.bean.Advert
import com.ixvetor.core.info.UserBaseInfo
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHome

interface SplashContract {

    interface Presenter : IPresenter {
        fun slientLogin(context: Context)

        fun checkHasFlags()

        fun clickAdvert(id: String?)

        fun goToAdvert(context: Context, advert: Advert?)

        fun checkIsBirthday()
    }

    interface View : IBaseView {
        fun initAdvert()

        fun loginSuccess()

        fun loginFailure()

        fun stopCountDownTime()

        fun checkFlagsResult(errorCode: Int?, studyHome: StudyHome?)

        fun initBirthdayView(userInfo: UserBaseInfo)

        fun initBirthdayImage(birthdayImg:String?)
    }
}
