/*
 * Declares the methods each side calls: the presenter loads prentices and the view receives them.
 */
package com.zy.mentor.master.work.chooseprentice

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.mentor.bean.Prentice

interface ChoosePrenticeContract {
    interface View : IBaseView {
        fun initData(data: List<Prentice>?)
    }

    interface Presenter : IPresenter {

        fun getPrenticeList()
    }
}
