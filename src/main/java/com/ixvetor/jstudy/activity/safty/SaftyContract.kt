/*
 * Pairs the security screen's presenter, whose getDeviceInfo loads account data, with a view that
 * receives it through initData.
 */
package com.ixvetor.jstudy.activity.safty

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.SaftyInfoBean

interface SaftyContract {
    interface View : IBaseView {
        fun initData(data: SaftyInfoBean?)
    }

    interface Presenter : IPresenter {
        fun getDeviceInfo()
    }
}
