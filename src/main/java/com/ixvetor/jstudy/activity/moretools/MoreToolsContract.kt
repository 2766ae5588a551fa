/*
 * Defines the presenter requests the more-tools screen makes and the view callbacks that return
 * menu groups, a shop address and a mentor identity to it.
 */
package com.ixvetor.jstudy.activity.moretools

import android.content.Context

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.menu.MenuGroup
import com.zy.mentor.bean.IdentityInfo

interface MoreToolsContract {

    interface Presenter : IPresenter {

        fun getAllMenus()

        fun getShopUrl()

        fun mentorRecognise()

        fun checkGrowthPermission(context: Context)
    }

    interface View : IBaseView {
        fun initData(data: List<MenuGroup>?)

        fun goShopping(url: String)

        fun recogniseResult(data: IdentityInfo?)
    }
}
