/*
 * Declares the MVP contract for the "me" screen. The Presenter exposes query and check methods for
 * user, feedback, sign, shop, entrance, background, score and version data. The View exposes the
 * init and show callbacks that such results can be delivered to.
 */
package com.ixvetor.jstudy.fragment.me

import android.content.Context

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.bean.UserHomePageInfo
import com.ixvetor.jstudy.bean.menu.MeFunData
import com.ixvetor.jstudy.bean.score.ScoreRecord
import com.ixvetor.jstudy.bean.version.AppNewVersion

interface MeContract {

    interface View : IBaseView {

        fun showUserInfo(data: UserHomePageInfo?)

        fun initFeedBackCount(wtfk: Int, xsxz: Int)

        fun initShopUrl(data: SystemBean?)

        fun initEntrances(entrance: List<MeFunData>?)

        fun initBackground(data: SystemBean?)

        fun initSignAnimation(data: ScoreRecord?)

        fun initShopPermission(data: SystemBean?)

        fun showMyScoreTotal(score: Int?)

        fun checkNewVersionSuccess(data: AppNewVersion?)
    }

    interface Presenter : IPresenter {

        fun getFeedBackCount()

        fun queryHasSign()

        fun queryUserInfo()

        fun queryShopUrl()

        fun queryEntrances()

        fun queryMyBackground()

        /**
         * These three presenter methods take a Context, unlike the other queries in this contract.
         */
        fun checkGrowthPermission(context: Context)

        fun mentorRecognise(context: Context)

        fun queryShopPermission()

        fun queryScoreTotal()

        fun checkNewVersion(context: Context)
    }


}
