/*
 * Defines the calls between the master-list screen and its presenter: loading by start position,
 * with results sent back through initData and refreshComplete.
 */
package com.zy.mentor.prentice.mymaster

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.mentor.bean.MasterList

interface MyMasterContract {

    interface View: IBaseView {
        /**
         * data is null when the response carries no list.
         */
        fun initData(data: List<MasterList>?)
        fun refreshComplete()
    }

    interface Presenter: IPresenter {
        fun getMyMasterList(startNum: Int)
    }
}
