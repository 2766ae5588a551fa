package com.ixvetor.jstudy.push.interact

import android.content.Context

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.push.PushInfoList
import com.zy.mentor.bean.IdentityInfo

interface InteractContract {

    interface Presenter : IPresenter {
        /**
         * One page of the messages of a type (InteractActivity.TYPE_MSG_*), from startNum on.
         */
        fun getPushInfoList(type: String?, startNum: Int)

        /**
         * Opens the growth screen the user may enter: level choice, or the splash when not joined yet.
         */
        fun checkGrowthPermission(context: Context)

        /**
         * Asks whether the user is a master or an apprentice; the answer goes to recogniseResult.
         */
        fun mentorRecognise()
    }

    interface View : IBaseView {
        fun initData(data: List<PushInfoList>?)

        fun refreshComplete()

        fun recogniseResult(data: IdentityInfo?)
    }
}
