/*
 * Declares the study home contract: the presenter's methods start requests, and the view's
 * callbacks receive the loaded study data, failures and loading states, and the growth and shop
 * system settings.
 */
package com.ixvetor.jstudy.fragment.study.home

import android.content.Context

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHome

interface StudyHomeContract {
    interface View:IBaseView{
        fun showErrorPage(errorMsg: String?, errorCode: Int?)
        fun initStudyInfo(studyHome: StudyHome?)
        /**
         * The presenter calls this from reloadData only when that request fails with error code
         * 1029.
         */
        fun notSingle()
        fun showLoadingPage()
        fun refreshComplete()
        fun initGrowthPermission(isShowGrowth: String?)
        //店铺入口
        fun initShopPermission(data: SystemBean?)
        fun initShopUrl( data: SystemBean?)
    }

    interface Presenter:IPresenter{
        fun getStudyIndex(showLoading: Boolean)
        fun reloadData()
        fun checkGrowthPermission(context: Context)
        fun mentorRecognise(context: Context)

        fun queryGrowthPermission()
        fun queryShopPermission()
        fun queryShopUrl()
    }
}
