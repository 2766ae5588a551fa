/*
 * Declares a paged work list: the presenter fetches by start number, and the view takes the total,
 * the items and a completion signal.
 */
package com.zy.mentor.master.work

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.mentor.bean.MasterWork

interface MasterWorkContract {

    interface Presenter : IPresenter{

        fun getWorkList(startNum : Int)

    }

    interface View : IBaseView{

        fun initData(totalCount : Int?, data : List<MasterWork>?)

        fun refreshComplete()

    }

}
