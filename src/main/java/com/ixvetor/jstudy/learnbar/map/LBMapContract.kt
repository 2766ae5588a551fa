/*
 * Declares the map screen's MVP pair: the presenter fetches zones and hands the list to the view's
 * initLearbarZones.
 */
package com.ixvetor.jstudy.learnbar.map

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.learnbar.LBZones

interface LBMapContract {
    interface View: IBaseView {
        fun initLearbarZones(data: List<LBZones>?)
    }

    interface Presenter: IPresenter {
        fun getLearnBarZones()
    }
}
